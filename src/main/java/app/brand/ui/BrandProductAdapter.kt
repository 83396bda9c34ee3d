/*
 * Shows product search results as RecyclerView rows, extending BaseHeaderFooterAdapter by
 * supplying the data count, the row view holders and the per-row binding. Each bind reads the
 * stored user type and picks which price block to show. User type 4 sees only retail and wholesale
 * prices. Other users see an activity price block and an optional activity icon, depending on the
 * product's activity flags. Row clicks go to onItemClickListener with the bound position.
 */
package app.brand.ui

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
import com.brinonia.distribution.bean.product.ProductSearch

import kotlinx.android.synthetic.main.item_brand_product.view.*

class BrandProductAdapter(
    mContext: Context,
    list: MutableList<ProductSearch.ProductData>
) : BaseHeaderFooterAdapter(mContext) {

    // This holds the same list instance that was passed in, not a copy, and both getDataCount and
    // onBindViewHolder read it.
    var productList = list

    // onBindViewHolder indexes productList with p directly, so the positions it receives must be
    // data positions in the range 0 until this count.
    override fun getDataCount(): Int {
        return productList.size
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(h: RecyclerView.ViewHolder, p: Int) {
        // The user type is re-read on every bind, from key "userType" in the "login" store, and a
        // value of 4 turns off all activity display below.
        val role = AppHolder.getInt("login", "userType")

        // Only ProductViewHolder rows are bound here; holders of any other type pass through
        // untouched.
        if (h is ProductViewHolder) {
            val productData = productList[p]

            h.item.tv_name.text = productData.productName
            // Only the first picture URL is loaded. A null or empty list leaves the image view as
            // it was.
            productData.productPicUrls?.let {
                if (it.isNotEmpty()) ImageLoader.loadImage(h.item.iv_product, it[0], ImageLoader.defaultOptions)
            }
            // Any nonzero hasVideo value shows the video badge.
            if (productData.hasVideo == 0) {
                h.item.iv_video.visibility = View.GONE
            } else {
                h.item.iv_video.visibility = View.VISIBLE
            }
            // Only an isVip value of exactly 1 shows the badge; every other value hides it.
            if (productData.isVip == 1) {
                h.item.iv_vip.visibility = View.VISIBLE
                ImageLoader.loadImage(h.item.iv_vip, "", ImageLoader.baseOptions)
            } else {
                h.item.iv_vip.visibility = View.GONE
            }

            // 用户类型为4时只显示零售价和批发价，不显示活动信息
            if (role == 4) {
                h.item.iv_activity_image.visibility = View.GONE
                h.item.tv_act_price_act.visibility = View.GONE
                h.item.cl_brand_no_act.visibility = View.VISIBLE
                h.item.tv_original_price.text = "零售价 ¥" + productData.productPrice
                h.item.tv_price.text = "批发价 ¥" + productData.dealerPurchasePrice
            }else{
                // If eGoodsIsActive is neither 0 nor 1, this bind sets no price text and no block
                // visibility.
                when (productData.eGoodsIsActive) {
                    0 -> {
                        h.item.tv_act_price_act.visibility = View.GONE
                        h.item.cl_brand_no_act.visibility = View.VISIBLE
                        h.item.cl_brand_have_act.visibility = View.GONE
                        h.item.tv_original_price.text = "零售价 ¥" + productData.productPrice
                        h.item.tv_price.text = "批发价 ¥" + productData.dealerPurchasePrice
                    }
                    1 -> {
                        // actStatus 0 falls back to the plain price block, while 1 and 2 show the
                        // activity block. For example, with actStatus 1 and an actPrice of 9.9,
                        // tv_act_price_act reads "活动价 ¥9.9". Status 2 shows fixed text instead of
                        // a price, and any other status changes nothing.
                        when (productData.actStatus) {
                            0 -> {
                                h.item.cl_brand_no_act.visibility = View.VISIBLE
                                h.item.cl_brand_have_act.visibility = View.GONE
                                h.item.tv_original_price.text = "零售价 ¥" + productData.productPrice
                                h.item.tv_price.text = "批发价 ¥" + productData.dealerPurchasePrice
                            }
                            1 -> {
                                h.item.cl_brand_no_act.visibility = View.GONE
                                h.item.cl_brand_have_act.visibility = View.VISIBLE
                                h.item.tv_act_price_act.visibility = View.VISIBLE
                                h.item.tv_original_price_act.text = "零售价 ¥" + productData.productPrice
                                h.item.tv_price_act.text = "批发价 ¥" + productData.dealerPurchasePrice
                                h.item.tv_act_price_act.text = "活动价 ¥" + productData.actPrice
                            }
                            2 -> {
                                h.item.cl_brand_no_act.visibility = View.GONE
                                h.item.cl_brand_have_act.visibility = View.VISIBLE
                                h.item.tv_act_price_act.visibility = View.VISIBLE
                                h.item.tv_original_price_act.text = "零售价 ¥" + productData.productPrice
                                h.item.tv_price_act.text = "批发价 ¥" + productData.dealerPurchasePrice
                                h.item.tv_act_price_act.text = "活动价¥ ???"
                            }
                        }
                    }
                }

                // The icon shows only when showActIcon is 1 and actIconImg is non-null; every
                // other case hides it.
                when (productData.showActIcon) {
                    1 -> {
                        if (productData.actIconImg != null) {
                            h.item.iv_activity_image.visibility = View.VISIBLE
                            ImageLoader.loadImage(h.item.iv_activity_image, productData.actIconImg, ImageLoader.baseOptions)
                        } else {
                            h.item.iv_activity_image.visibility = View.GONE
                        }
                    }

                    else -> h.item.iv_activity_image.visibility = View.GONE
                }
            }

            // The listener captures p at bind time and passes it with a null third argument.
            h.item.cl_root.setOnClickListener {
                onItemClickListener.onItemClick(it, p, null)
            }
        }
    }

    // The same row layout is inflated for every viewType, using the adapter's context, with the
    // view not yet attached to the parent.
    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val contentView = LayoutInflater.from(context).inflate(R.layout.item_brand_product, parent, false)
        return ProductViewHolder(contentView)
    }

    // The holder keeps the inflated row root, and binding reaches its child views through the
    // synthetic properties on item.
    class ProductViewHolder(val item: View) : RecyclerView.ViewHolder(item)
}
