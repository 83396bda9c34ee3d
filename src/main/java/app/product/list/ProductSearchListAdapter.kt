/*
 * Binds product search results to item_product_filter rows. Each row gets a title, retail and
 * wholesale prices, a thumbnail and video and VIP badges. The activity area is then chosen in
 * order: first by the user type read through AppHolder, then by eGoodsIsActive, then by actStatus.
 * Views are found again on every bind, so every branch must set the visibility it depends on; a
 * recycled row otherwise keeps its previous state.
 */
package app.product.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import app.adapter.BaseHeaderFooterAdapter
import app.glide.ImageLoader
import app.ui.ids.ViewIds

import com.brinonia.distribution.R
import com.brinonia.distribution.bean.product.ProductSearch

import app.util.AppHolder

/**
 * 商品列表
 */
class ProductSearchListAdapter(context: Context, var products: List<ProductSearch.ProductData>?)
    : BaseHeaderFooterAdapter(context) {

    class ProductViewHolder(val item: View) : RecyclerView.ViewHolder(item)

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_product_filter, parent, false)
        return ProductViewHolder(view)
    }

    /**
     * products has to be non-null whenever the list asks for its count; a null list throws
     * NullPointerException here.
     */
    override fun getDataCount(): Int {
        return products!!.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The user type is read on every bind, before the holder type is checked.
        val sp = "login"
        val userType = AppHolder.getInt(sp, "userType")
        if (holder !is ProductViewHolder) return
        val product = products!![position]
        holder.item.findViewById<TextView>(ViewIds.tv_product_title).text = product.productName
        // Prices are interpolated unformatted, so a productPrice of 12.5 shows as "零售价 ¥12.5".
        holder.item.findViewById<TextView>(ViewIds.tv_original_price).text = "零售价 ¥${product.productPrice}"
        holder.item.findViewById<TextView>(ViewIds.tv_wholesale_price).text = "批发价 ¥${product.dealerPurchasePrice}"

        // Only the first picture is used. With a null or empty list no image is loaded, and the
        // ImageView keeps whatever it last showed.
        if (product.productPicUrls != null && product.productPicUrls!!.isNotEmpty()) {
            val url = product.productPicUrls!![0]
            ImageLoader.loadImage(holder.item.findViewById<ImageView>(ViewIds.iv_product), url, ImageLoader.defaultOptions)
        }

        // A hasVideo of 0 hides the video badge, and any other value shows it.
        if (product.hasVideo == 0) {
            holder.item.findViewById<ImageView>(ViewIds.iv_video).visibility = View.GONE
        } else {
            holder.item.findViewById<ImageView>(ViewIds.iv_video).visibility = View.VISIBLE
        }

        // Only an isVip of exactly 1 shows the VIP badge.
        if (product.isVip == 1) {
            holder.item.findViewById<ImageView>(ViewIds.iv_vip).visibility = View.VISIBLE
            ImageLoader.loadImage(holder.item.findViewById<ImageView>(ViewIds.iv_vip), "", ImageLoader.baseOptions)
        } else {
            holder.item.findViewById<ImageView>(ViewIds.iv_vip).visibility = View.GONE
        }

        // User type 4 hides the activity icon and price but leaves both price blocks as the
        // recycled row had them.
        if (userType == 4) {
            holder.item.findViewById<ImageView>(ViewIds.iv_activity_image).visibility = View.GONE
            holder.item.findViewById<TextView>(ViewIds.tv_activity_price).visibility = View.GONE
        } else if (product.eGoodsIsActive == 0) {              // 无活动 (隐藏价格文本)
            holder.item.findViewById<TextView>(ViewIds.tv_activity_price).visibility = View.GONE
            holder.item.findViewById<ImageView>(ViewIds.iv_activity_image).visibility = View.GONE
            holder.item.findViewById<ConstraintLayout>(ViewIds.cl_no_activity).visibility = View.VISIBLE
            holder.item.findViewById<ConstraintLayout>(ViewIds.cl_have_activity).visibility = View.GONE
        } else  if (product.eGoodsIsActive == 1) {              // 参与活动
            // The icon appears only when showActIcon is 1 and actIconImg is non-null. An
            // eGoodsIsActive other than 0 or 1 changes nothing in this section.
            if (product.showActIcon == 1) {                     // 显示活动图标(1 显示 其他 隐藏)
                if (product.actIconImg != null) {
                    holder.item.findViewById<ImageView>(ViewIds.iv_activity_image).visibility = View.VISIBLE
                    ImageLoader.loadImage(holder.item.findViewById<ImageView>(ViewIds.iv_activity_image), product.actIconImg, ImageLoader.baseOptions)
                } else {
                    holder.item.findViewById<ImageView>(ViewIds.iv_activity_image).visibility = View.GONE
                }
            } else {
                holder.item.findViewById<ImageView>(ViewIds.iv_activity_image).visibility = View.GONE
            }

            // The activity price view is shown for every actStatus, but its text is set only for
            // status 1 or 2. Status 0 keeps the text from the row's earlier bind.
            holder.item.findViewById<TextView>(ViewIds.tv_activity_price).visibility = View.VISIBLE
            if (product.actStatus == 0) {
                holder.item.findViewById<ConstraintLayout>(ViewIds.cl_no_activity).visibility = View.VISIBLE
                holder.item.findViewById<ConstraintLayout>(ViewIds.cl_have_activity).visibility = View.GONE
            } else if (product.actStatus == 1) {
                holder.item.findViewById<ConstraintLayout>(ViewIds.cl_no_activity).visibility = View.GONE
                holder.item.findViewById<ConstraintLayout>(ViewIds.cl_have_activity).visibility =  View.VISIBLE
                // An actPrice of 9.9 shows as "活动价 ¥9.9".
                holder.item.findViewById<TextView>(ViewIds.tv_activity_price).text = "活动价 ¥${product.actPrice}"
            } else if (product.actStatus == 2) {
                holder.item.findViewById<ConstraintLayout>(ViewIds.cl_no_activity).visibility = View.GONE
                holder.item.findViewById<ConstraintLayout>(ViewIds.cl_have_activity).visibility =  View.VISIBLE
                // Status 2 shows the activity block with the price replaced by question marks.
                holder.item.findViewById<TextView>(ViewIds.tv_activity_price).text = "活动价 ？？？"
            }

        }

    }
}
