/*
 * Draws the values of one specification row as buttons styled from each value's isSelect flag. For
 * unselected values, it also checks SkuSingleton.getState with this row's proid.
 */
package app.product.list

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.ui.ids.ViewIds
import k.b.a.holder.BaseViewHolder
import com.brinonia.distribution.R
import com.brinonia.distribution.bean.product.ProductDetail
import com.brinonia.distribution.bean.product.SkuSingleton

class SpuAdapter(
    context: Context,
    val items: List<ProductDetail.DetailBean.SkusBean.TitlesBean.DataBean>,
    var proid: String
) :
    app.adapter.BaseHeaderFooterAdapter(context) {
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is BaseViewHolder) {
            val bean = items[position]
            val tvSpu = holder.itemView.findViewById<TextView>(ViewIds.tv_spu)!!
            // 1 marks the chosen value, which is enabled and drawn with the selected background
            // and text color.
            if (bean.isSelect == 1) {
                tvSpu.isEnabled = true
                tvSpu.setBackgroundResource(R.drawable.btn_sku_selected)
                tvSpu.setTextColor(ContextCompat.getColor(context, R.color.color_sku_selected))
            } else if (bean.isSelect == 0) {
                // An unselected value stays enabled when getState reports true for its vid in this
                // row; otherwise it is drawn greyed and disabled.
                if (SkuSingleton.instance.getState(bean.vid, proid)) {
                    tvSpu.isEnabled = true
                    tvSpu.setTextColor(ContextCompat.getColor(context, R.color.main_text))
                    tvSpu.setBackgroundResource(R.drawable.btn_sku_default)
                }else{
                    tvSpu.setTextColor(ContextCompat.getColor(context, R.color.color_sku_disable))
                    tvSpu.setBackgroundResource(R.drawable.btn_sku_default)
                    tvSpu.isEnabled = false
                }
            }
            // Any isSelect other than 1 or 0 skips the styling above, so the view keeps whatever
            // enabled state and colors it already had; only the text is set.
            tvSpu.text = bean.value
        }
    }

    override fun getDataCount(): Int {
        return items.size
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder? {
        return BaseViewHolder(
            LayoutInflater.from(context).inflate(R.layout.item_spu, parent, false)
        )
    }

}
