/*
 * Renders home product tiles with retail, wholesale and optional activity prices, along with
 * "more" entries that show only a fixed image. The first regular tile bound is measured, and its
 * height is stored in itemHeight so later "more" tiles can match it. Each bind sets the VIP icon,
 * the more image and the activity views explicitly, because a holder can be reused between product
 * and "more" entries.
 */
package app.home.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.util.AppHolder
import app.adapter.BaseHeaderFooterAdapter
import app.glide.ImageLoader
import com.brinonia.distribution.R
import com.brinonia.distribution.bean.home.HomeProduct
import kotlinx.android.synthetic.main.item_product_home.view.*

class ProductAdapter(mContext: Context, list: MutableList<HomeProduct>) :
    BaseHeaderFooterAdapter(mContext) {
    // Zero means not yet measured. It is set once from the first regular tile and never reset,
    // even when products changes.
    var itemHeight = 0
    var products: MutableList<HomeProduct> = list

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Read again on every bind, so a change to the stored user type shows on tiles bound after
        // it.
        val userType = AppHolder.getInt("login", "userType")
        if (holder is ProductHolder) {
            if (!products[position].isMore) {
                products[position].also { bean ->
                    holder.item.apply {
                        tv_name.text = bean.productName
                        tv_original_price.text = StringBuilder("零售价 ¥").append(bean.productPrice).toString()
                        tv_price.text = StringBuilder("批发价 ¥").append(bean.dealerPurchasePrice).toString()

                        ImageLoader.loadImage(
                            iv_product, bean.img,
                            ImageLoader.defaultOptions
                        )

                        // Only an isVip of 1 shows the icon; any other value hides it, so a reused
                        // tile does not keep an earlier VIP icon.
                        if (bean.isVip == 1) {
                            iv_vip.visibility = View.VISIBLE
                            ImageLoader.loadImage(
                                iv_vip, bean.vipIco,
                                ImageLoader.defaultOptions
                            )
                        } else {
                            iv_vip.visibility = View.GONE
                        }

                        // Hides the image left over when this holder last showed a "more" entry.
                        iv_more.visibility = View.GONE
                        cl_root_product.setOnClickListener {
                            onItemClickListener.onItemClick(it, position, null)
                        }
                    }
                    // 只测量一次商品项高度，"更多"项沿用此高度
                    if (0 == itemHeight) {
                        // Measuring with no size limit gives the tile's natural content height,
                        // whatever its parent's size.
                        val w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                        val h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                        holder.item.cl_root_product.measure(w, h)
                        itemHeight = holder.item.cl_root_product.measuredHeight
                    }

                    // Type 4 users never see the activity icon or price.
                    if (userType == 4) {// 隐藏活动图标和活动价
                        holder.item.home_icon_im.visibility=View.GONE
                        holder.item.tv_actPrice.visibility = View.GONE
                    } else {
                        // A reused tile starts as a fresh one: the price shown and empty, so only
                        // the branches below that have a price fill it.
                        holder.item.tv_actPrice.visibility = View.VISIBLE
                        holder.item.tv_actPrice.text = ""
                        // With showActIcon 1 and an icon image, actStatus picks the price text: 1
                        // shows actPrice, 2 shows fixed text without it, and 0 or any other value
                        // keeps the empty text set above. Without an icon image, the price view is
                        // hidden.
                        if(bean.showActIcon==1){
                            if (null != bean.actIconImg) {
                                holder.item.home_icon_im.visibility = View.VISIBLE
                                ImageLoader.loadThumbnail(holder.itemView.home_icon_im, bean.actIconImg)
                                when (bean.actStatus) {
                                    0 -> {
                                    }
                                    1 -> {
                                        holder.item.tv_actPrice.text = StringBuilder("活动价 ¥").append(bean.actPrice).toString()
                                    }
                                    2 -> {
                                        holder.item.tv_actPrice.text = StringBuilder("活动价 ¥").append("???").toString()
                                    }
                                }
                            } else
                                holder.item.tv_actPrice.visibility = View.GONE
                        }else{
                            // When the flag is not 1, only the icon is hidden; the price view
                            // stays visible with empty text.
                            holder.item.home_icon_im.visibility=View.GONE
                        }
                    }
                }
            } else {
                // If no product tile has been measured yet, the "more" tile keeps its layout's own
                // height.
                if (0 != itemHeight) {
                    val layoutParams = holder.item.cl_root_product.layoutParams
                    layoutParams.height = itemHeight
                    holder.item.cl_root_product.layoutParams = layoutParams
                }
                holder.item.apply {
                    iv_more.visibility = View.VISIBLE
                    cl_root_product.setOnClickListener {
                        onItemClickListener.onItemClick(it, position, null)
                    }
                    // The image is a bundled drawable, not data from the bean.
                    ImageLoader.loadImage(
                        iv_more,
                        R.drawable.bg_item_product_more,
                        ImageLoader.defaultOptions
                    )
                }
            }
        }

    }


    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ProductHolder(
            LayoutInflater.from(mContext).inflate(R.layout.item_product_home, parent, false)
        )
    }

    override fun getDataCount(): Int {
        return products.size
    }

    class ProductHolder(val item: View) : RecyclerView.ViewHolder(item)
}
