/*
 * Binds each line of an order's details into a row with the product name, spec, price, count,
 * remark and thumbnail, and shows the brand and delivery date once, on the first row. An activity
 * icon is shown or hidden according to the product's flags and the user type, which is read from
 * preferences on each bind.
 */
package app.order.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.adapter.BaseHeaderFooterAdapter
import app.glide.ImageLoader
import app.util.AppHolder
import com.brinonia.distribution.R
import com.brinonia.distribution.bean.order.DsOrderDetail
import kotlinx.android.synthetic.main.item_order_detail.view.*

class OrderDetailAdapter(
    context: Context,
    val details: List<DsOrderDetail>
) :
    BaseHeaderFooterAdapter(context) {

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_order_detail, parent, false)
        return DetailViewHolder(view)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is DetailViewHolder) {
            // Read from the "login" preferences on every bind; the value 4 hides the activity icon
            // on every row.
            val userType = AppHolder.getPreferenceInt(
                "login",
                "userType"
            )

            val detail = details[position]
            // 品牌名称
            if (position == 0) {
                holder.itemView.tv_brand_name.visibility = View.VISIBLE
                holder.itemView.tv_delivery.visibility = View.VISIBLE
                holder.itemView.tv_brand_name.text = detail.edsProduct!!.brandName
                holder.itemView.tv_delivery.text = detail.edsProduct!!.deliveryDate
            } else {
                holder.itemView.tv_brand_name.visibility = View.GONE
                holder.itemView.tv_delivery.visibility = View.GONE
            }

            // Each detail needs a non-null edsProduct; the !! throws otherwise.
            holder.itemView.tv_product_name.text = detail.edsProduct!!.productName
            holder.itemView.tv_product_spec.text = detail.edsProduct!!.productNum
            holder.itemView.tv_money.text = "￥" + detail.price
            holder.itemView.tv_count.text = "x" + detail.count

            // 如果备注为 null、空白或 "null"，则只显示前缀
            if (detail.remark == null || detail.remark.isNullOrBlank() || detail.remark.equals("null")) {
                holder.itemView.tv_remark.text = "商品备注："
            } else {
                holder.itemView.tv_remark.text = "商品备注：${detail.remark}"
            }

            ImageLoader.loadThumbnail(holder.itemView.iv_product_pic, detail.edsProduct!!.skuImagePath)

            // If userType is 4, the icon is hidden. Otherwise, a showActIcon of 1 shows the icon
            // and loads actIconImg when that is non-null, and any other non-null value hides it. A
            // null showActIcon leaves the icon's visibility as it was.
            if (userType == 4) {
                holder.itemView.product_icon_im.visibility = View.GONE
            } else {
                if (detail.edsProduct?.showActIcon != null){
                    if (detail.edsProduct?.showActIcon == 1){
                        holder.itemView.product_icon_im.visibility = View.VISIBLE

                        if (detail.edsProduct?.actIconImg != null){
                            ImageLoader.loadThumbnail(holder.itemView.product_icon_im, detail.edsProduct?.actIconImg)
                        }
                    } else{
                        holder.itemView.product_icon_im.visibility = View.GONE
                    }
                }
            }
        }
    }

    override fun getDataCount(): Int = details.size

    class DetailViewHolder(var item: View) : RecyclerView.ViewHolder(item)
}
