/*
 * Renders product search results as cards showing name, retail and wholesale prices, cover image,
 * a video marker, a VIP marker and, depending on the logged-in user's type, activity pricing. Each
 * bind reads userType from AppHolder and the ProductData at that position, then sets each marker's
 * visibility from the product's flags. The product list may be null at construction, but binding
 * and counting both assert that it is non-null.
 */
package app.product.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.adapter.BaseHeaderFooterAdapter
import app.glide.ImageLoader
import app.util.AppHolder
import com.brinonia.distribution.R
import com.brinonia.distribution.bean.product.ProductSearch
import kotlinx.android.synthetic.main.item_product.view.*

/**
 *  @desc  ： 商品列表适配器
 */
class ProductSearchAdapter(
    mContext: Context,
    private var products: MutableList<ProductSearch.ProductData>?
) : BaseHeaderFooterAdapter(mContext) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Read from the login store under userType on every bind; it decides whether activity info
        // may appear.
        val role = AppHolder.getInt("login", "userType")
        //商品列表
        if (holder is ProductViewHolder) {
            // Precondition: products is non-null here, the same assertion getDataCount makes.
            val data = products!![position]
            val productHolder: ProductViewHolder = holder
            productHolder.item.tv_name.text = data.productName
            // The label is the prefix concatenated with the raw field, so a productPrice of 12.5
            // reads as 零售价 ¥12.5.
            productHolder.item.tv_original_price.text =
                    "零售价 ¥" + data.productPrice //零售价
            productHolder.item.tv_wholesale_price.text =
                    "批发价 ¥" + data.dealerPurchasePrice //批发价

            //商品封面
            if (data.productPicUrls != null && data.productPicUrls!!.isNotEmpty()) {
                ImageLoader.loadImage(
                        productHolder.item.iv_product, data.productPicUrls!![0], ImageLoader.defaultOptions
                )
            }

            //视频商品
            if (data.hasVideo == 0) {
                productHolder.item.iv_video.visibility = View.GONE
            } else {
                productHolder.item.iv_video.visibility = View.VISIBLE
            }

            //vip商品
            if (data.isVip == 1) {
                productHolder.item.iv_vip.visibility = View.VISIBLE
                ImageLoader.loadImage(
                        productHolder.item.iv_vip, "",
                        ImageLoader.baseOptions
                )
            } else {
                productHolder.item.iv_vip.visibility = View.GONE
            }
            //活动商品展示
            if (role == 4) {
                productHolder.item.iv_activity_image.visibility = View.GONE
                productHolder.item.product_act_price_tv.visibility = View.GONE
            } else {
                //活动商品
                when (data.eGoodsIsActive) {
                    // When not active the price and the activity icon are hidden.
                    0 -> {
                        productHolder.item.product_act_price_tv.visibility = View.GONE
                        productHolder.item.iv_activity_image.visibility = View.GONE
                    }
                    // For an active product, the icon is shown only when showActIcon is 1 and
                    // actIconImg is non-null. If showActIcon is 1 but the image is null, the
                    // icon's visibility is left as it was. For eGoodsIsActive values other than 0
                    // or 1, neither activity view is changed.
                    1 -> {
                        if (data.showActIcon == 1) {
                            if (data.actIconImg != null) {
                                productHolder.item.iv_activity_image.visibility = View.VISIBLE
                                ImageLoader.loadImage(
                                    productHolder.item.iv_activity_image, data.actIconImg,
                                        ImageLoader.baseOptions
                                )
                            }
                        } else {
                            productHolder.item.iv_activity_image.visibility = View.GONE
                        }
                        // The price view becomes visible for every active product. Its text is set
                        // only for actStatus 1, which shows actPrice, or actStatus 2, which shows
                        // a placeholder. Other statuses leave the text unchanged.
                        productHolder.item.product_act_price_tv.visibility = View.VISIBLE
                        when (data.actStatus) {
                            1 ->
                                productHolder.item.product_act_price_tv.text =
                                        "活动价 ¥" + data.actPrice
                            2 ->
                                productHolder.item.product_act_price_tv.text =
                                        "活动价 ？？？"
                            else -> {
                            }
                        }
                    }
                    else -> {
                    }
                }
            }
        }
    }

    // One layout serves every position; viewType is not used.
    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView: View = LayoutInflater.from(mContext).inflate(
            R.layout.item_product,
            parent, false
        )
        return ProductViewHolder(
            itemView
        )
    }

    // Asserts that products is non-null, so counting throws when the list is null.
    override fun getDataCount(): Int = products?.size!!

    /**
     * 列表页面中的 商品Item
     */
    private class ProductViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        /**
         * Holds the inflated root, the same view as itemView, from which the bind code reads its
         * child views.
         */
        var item: View

        init {
            this.item = item
        }
    }

}
