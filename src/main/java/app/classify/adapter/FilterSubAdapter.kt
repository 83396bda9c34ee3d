/*
 * Binds a flat list of FilterSub entries into rows of item_filter_content, the same layout used
 * for brand rows. Each row shows the entry's name, a thumbnail taken from its extend field, and a
 * background and text color chosen by isSelect. There is one view type, so every row is created
 * and bound the same way.
 */
package app.classify.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.adapter.BaseHeaderFooterAdapter
import app.glide.ImageLoader
import k.b.a.holder.BaseViewHolder
import com.brinonia.distribution.R
import com.brinonia.distribution.bean.classify.FilterSub
import kotlinx.android.synthetic.main.item_filter_content.view.*

/**
 *  @desc  ：子分类
 */
class FilterSubAdapter(
    mContext: Context,
    private var list: MutableList<FilterSub>
) : BaseHeaderFooterAdapter(mContext) {
    // Returns the live backing list. Toggling isSelect on its entries takes effect only after the
    // adapter is notified.
    val subs: MutableList<FilterSub> get() = list

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders that are not BaseViewHolder are skipped and left unbound.
        if (holder is BaseViewHolder) {
            val bean = list[position]
            holder.itemView.tv_brand_name.text = bean.name
            // The extend field is what the loader receives as the thumbnail address.
            ImageLoader.loadThumbnail(holder.itemView.iv_brand_pic, bean.extend)
            //判断选中
            if (bean.isSelect) {
                // Each state sets both background and color, so a recycled row is reset whichever
                // state it had before.
                holder.itemView.iv_brand_pic.setBackgroundResource(
                    R.drawable.bg_classify_content
                )
                holder.itemView.tv_brand_name.setTextColor(ContextCompat.getColor(mContext, R.color.dominant_color))
            } else {
                holder.itemView.iv_brand_pic.setBackgroundResource(
                    R.drawable.bg_classify_type_transparent
                )
                holder.itemView.tv_brand_name.setTextColor(ContextCompat.getColor(mContext, R.color.default_color))
            }
        }
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return BaseViewHolder(
                LayoutInflater.from(mContext).inflate(R.layout.item_filter_content, parent, false)
        )
    }

    override fun getDataCount(): Int = list.size
}
