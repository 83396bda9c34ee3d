/*
 * Binds order-detail products into rows whose layout depends on how many products the order has.
 * The header/footer base class takes the row count from getDataCount and item holders from
 * onCreateItemViewHolder. onBindViewHolder fills only OrderProductHolder instances. A single
 * product gets a wide row with image, name and number, while several products get compact,
 * image-only rows. In both modes the promotion icon is governed by the stored login userType and
 * the product's showActIcon flag.
 */
package app.order.adapter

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
import app.media.AppUtils
import app.ui.ids.ViewIds
import com.brinonia.distribution.R
import com.brinonia.distribution.bean.order.DsOrderDetail
import app.util.AppHolder

/**
 * 订单商品适配器
 */
class OrderProductAdapter(
    context: Context,
    var details: List<DsOrderDetail>
) : BaseHeaderFooterAdapter(context) {
    /**
     * Counts only product rows; header and footer rows are left to the base class.
     */
    override fun getDataCount(): Int {
        return details.size
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(
            R.layout.item_order_priduct,
            parent,
            false
        )
        return OrderProductHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is OrderProductHolder) {
            val item = details[position]
            // Read from stored login data on every bind; the value 4 hides the promotion icon in
            // both layout modes.
            val userType = AppHolder.getInt("login", "userType")
            // A detail without edsProduct gets nothing bound at all.
            item.edsProduct?.let {
                // The mode depends on the size of the whole list, not on the position, so every
                // row in a list shares one mode.
                if (details.size <= 1) {
                    //变大
                    val rootView = holder.item.findViewById<ConstraintLayout>(ViewIds.rl_root)
                    val layoutParams = rootView.layoutParams
                    // The width is the screen width minus 120dp; for example, a 1080px-wide screen
                    // at density 3 gives 1080 - 360 = 720px. The change is made on the view's
                    // existing params object.
                    layoutParams.width = AppUtils.getScreenWidth() - AppUtils.dpToPx(120f)
                    //需要显示标题
                    ImageLoader.loadThumbnail(
                        holder.item.findViewById(ViewIds.iv_product),
                        item.edsProduct?.skuImagePath
                    )
                    // Set visible explicitly because the compact branch hides these views, and a
                    // holder may have been bound in that mode before.
                    holder.item.findViewById<TextView>(ViewIds.tv_name).visibility = View.VISIBLE
                    holder.item.findViewById<TextView>(ViewIds.tv_spec).visibility = View.VISIBLE
                    holder.item.findViewById<TextView>(ViewIds.tv_name).text =
                        item.edsProduct!!.productName
                    holder.item.findViewById<TextView>(ViewIds.tv_spec).text =
                        item.edsProduct!!.productNum
                    if (userType==4){
                        holder.item.findViewById<ImageView>(ViewIds.order_icon_im).visibility =
                            View.GONE
                    }else{

                        item.edsProduct?.apply{
                            // When showActIcon is null, the icon's visibility is left as it was,
                            // in this branch and in the compact one.
                            if (showActIcon!=null){

                                // In the wide mode the icon is shown whenever the flag is 1, and
                                // its image is loaded only if actIconImg is non-null.
                                if (showActIcon==1){//展示icon
                                    holder.item.findViewById<ImageView>(ViewIds.order_icon_im).visibility =
                                        View.VISIBLE
                                    if (item.edsProduct?.actIconImg!=null){
                                        ImageLoader.loadThumbnail(
                                            holder.item.findViewById(ViewIds.order_icon_im),
                                            item.edsProduct?.actIconImg
                                        )
                                    }
                                }else{
                                    holder.item.findViewById<ImageView>(ViewIds.order_icon_im).visibility =
                                        View.GONE
                                }
                            }
                        }
                    }

                } else {
                    //变小
                    if (item.edsProduct!!.skuImagePath == null) {
                        ImageLoader.loadThumbnail(
                            holder.item.findViewById(ViewIds.iv_product),

                            "",
                        )
                    }else{
                        ImageLoader.loadThumbnail(
                            holder.item.findViewById(ViewIds.iv_product),
                            item.edsProduct!!.skuImagePath
                        )
                    }
                    if (userType==4){
                        holder.item.findViewById<ImageView>(ViewIds.order_icon_im).visibility =
                            View.GONE
                    }else{

                        item.edsProduct?.apply{
                            if (showActIcon!=null){

                                if (showActIcon==1){//展示icon
                                    // Unlike the wide mode, here the icon becomes visible only
                                    // when actIconImg is also present.
                                    if (item.edsProduct?.actIconImg!=null){
                                        holder.item.findViewById<ImageView>(ViewIds.order_icon_im).visibility =
                                            View.VISIBLE
                                        ImageLoader.loadThumbnail(
                                            holder.item.findViewById(ViewIds.order_icon_im),
                                            item.edsProduct?.actIconImg
                                        )
                                    }
                                }else{
                                    holder.item.findViewById<ImageView>(ViewIds.order_icon_im).visibility =
                                        View.GONE
                                }
                            }
                        }
                    }

                    // Compact rows keep only the product image and the icon, hiding both text
                    // views.
                    holder.item.findViewById<TextView>(ViewIds.tv_name).visibility = View.GONE
                    holder.item.findViewById<TextView>(ViewIds.tv_spec).visibility = View.GONE
                }
            }
        }
    }

    /**
     * Keeps the root view as item, and children are found by id on every bind.
     */
    class OrderProductHolder(val item: View) : RecyclerView.ViewHolder(item)
}
