/*
 * Shows followed products as rows with a name, a picture, a retail price, a wholesale price and,
 * depending on the user type and the product's activity fields, an activity price with an icon.
 * onCreateItemViewHolder inflates rows, getDataCount counts products, and onBindViewHolder fills
 * each row from the edsProduct of the item at its position and sets a click handler. A tap opens
 * the product detail page only once listener is set, and it reaches the hosting fragment through
 * that listener. The user type is read on every bind, so a change to it shows when rows are next
 * bound.
 */
package app.follow.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.ids.ViewIds
import app.follow.ui.FollowProductItemListener
import app.adapter.BaseHeaderFooterAdapter
import app.glide.ImageLoader
import com.bumptech.glide.Glide
import com.brinonia.distribution.R
import com.brinonia.distribution.activity.product.ProductDetailActivity
import com.brinonia.distribution.bean.mine.FavoriteProduct
import app.util.AppHolder

class ProductAdapter(
    mContext: Context,
    mDataList: MutableList<FavoriteProduct>
) : BaseHeaderFooterAdapter(mContext) {
    /**
     * Null by default, and while it is null row taps do nothing. Once set, it must be a
     * FollowProductItemListener, because the click handler casts it to that type.
     */
    internal var listener: ProductClickListener? = null
    /**
     * Holds the same list instance passed to the constructor, not a copy.
     */
    var products: MutableList<FavoriteProduct> = mDataList

    class ProductHolder(internal val item: View) : RecyclerView.ViewHolder(item) {
    }

    override fun onCreateItemViewHolder(group: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(context)
        return ProductHolder(layoutInflater.inflate(R.layout.item_follow_product, group, false))
    }

    override fun getDataCount(): Int {
        return products.size
    }


    /**
     * The lint warning is suppressed because each price label is built by joining a fixed prefix
     * and a value with string concatenation.
     */
    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ProductHolder) {
            // Read on each bind with the keys "login" and "userType"; the value decides below
            // whether activity views can appear at all.
            val role = AppHolder.getInt("login", "userType")
            val product = products[position].edsProduct
            holder.item.findViewById<ConstraintLayout>(ViewIds.product_rl_ll)
                .setOnClickListener {
                    if (null != listener) {
                        // Opens the detail page of the clicked product
                        val fragment = (listener as FollowProductItemListener).fragment
                        if (fragment.context != null) {
                            val intent = Intent(fragment.context, ProductDetailActivity::class.java)
                            intent.putExtra(
                                "product_id",
                                fragment.followProductAdapter.products[position].edsProduct.productId
                            )
                            fragment.startActivity(intent)
                        }
                    }
                }
            // With a null name the text view is not touched.
            if (product.productName != null) {
                holder.item.findViewById<TextView>(ViewIds.product_name_tv).text =
                    product.productName
            }
            if (product.productPicUrls != null) {
                val pic = product.productPicUrls

                val urls: List<String> = pic
                val count = pic.size

                // Every URL is loaded into the same image view in turn, so each load replaces the
                // one before it. An empty string loads the group placeholder instead, and an empty
                // list leaves the view as it was.
                for (index in 0 until count) {
                    val url = urls[index]
                    if (url.equals("")) {
                        ImageLoader.loadImage(
                            holder.itemView.findViewById(ViewIds.product_im),
                            R.drawable.group,
                            ImageLoader.defaultOptions
                        )
                    } else {
                        Glide.with(context).load(url)
                            .into(holder.itemView.findViewById<ImageView>(ViewIds.product_im))
                    }
                }
            } else {
                // A null URL list shows the group placeholder.
                ImageLoader.loadImage(
                    holder.itemView.findViewById(ViewIds.product_im),
                    R.drawable.group,
                    ImageLoader.defaultOptions
                )
            }
            // The prices keep their fraction and drop only trailing zeros: 19.99 is shown as 19.99,
            // 3299.0 as 3299.
            val original: String = product.productPrice.toBigDecimal().stripTrailingZeros().toPlainString()
            holder.item.findViewById<TextView>(ViewIds.tv_original_price).text =
                "零售价 ￥" + original
            // Same trimming as the retail price, so a wholesale price of 80.0 is shown as 80 and
            // 150.5 as 150.5.
            val wholesale: String = product.dealerPurchasePrice.toBigDecimal().stripTrailingZeros().toPlainString()
            holder.item.findViewById<TextView>(ViewIds.tv_wholesale_price).text =
                "批发价 ￥" + wholesale

            // User type 4 is shown no activity price
            if (role == 4) {
                holder.item.findViewById<ImageView>(ViewIds.product_act_icon_im).visibility =
                    View.GONE
                holder.item.findViewById<TextView>(ViewIds.follow_product_act_price_tv).visibility =
                    View.GONE
            } else {

                // A recycled row starts with both activity views hidden, so an inactive product (0),
                // or any value other than 1, shows none of the earlier row's activity views.
                holder.item.findViewById<ImageView>(ViewIds.product_act_icon_im).visibility =
                    View.GONE
                holder.item.findViewById<TextView>(ViewIds.follow_product_act_price_tv).visibility =
                    View.GONE
                // Only 1 goes on to actStatus. For 0, or for an actStatus other than 0, 1 or 2,
                // both views stay in the hidden state set just above.
                if (product.eGoodsIsActive == 0) {
                } else if (product.eGoodsIsActive == 1) {
                    when (product.actStatus) {
                        // Status 0 shows neither the price text nor the icon.
                        0 -> {
                            holder.item.findViewById<TextView>(ViewIds.follow_product_act_price_tv).visibility =
                                View.GONE
                        }
                        1 -> {
                            // When showActIcon is not 1 neither the price text nor the icon shows.
                            if (product.showActIcon == 1) {
                                holder.item.findViewById<TextView>(ViewIds.follow_product_act_price_tv).visibility =
                                    View.VISIBLE
                                // actPrice is appended as it is, without the trailing-zero
                                // trimming applied to the other two prices.
                                holder.item.findViewById<TextView>(ViewIds.follow_product_act_price_tv).text =
                                    "活动价 ¥" + (product.actPrice)
                                // The icon is shown only when actIconImg is non-null; the price
                                // text stays visible either way.
                                if (product.actIconImg != null) {
                                    holder.item.findViewById<ImageView>(ViewIds.product_act_icon_im).visibility =
                                        View.VISIBLE
                                    ImageLoader.loadThumbnail(
                                        holder.item.findViewById(ViewIds.product_act_icon_im),
                                        product.actIconImg
                                    )
                                } else {
                                    holder.item.findViewById<ImageView>(ViewIds.product_act_icon_im).visibility =
                                        View.GONE
                                }
                            } else {
                                holder.item.findViewById<ImageView>(ViewIds.product_act_icon_im).visibility =
                                    View.GONE
                            }
                        }
                        2 -> {
                            if (product.showActIcon == 1) {
                                // Status 2 sets a masked price text. Unlike status 1, the text is
                                // made visible only together with the icon, so a null actIconImg
                                // leaves the text set but hidden.
                                holder.item.findViewById<TextView>(ViewIds.follow_product_act_price_tv).text =
                                    "活动价 ¥ ???"
                                if (product.actIconImg != null) {
                                    holder.item.findViewById<TextView>(ViewIds.follow_product_act_price_tv).visibility =
                                        View.VISIBLE
                                    holder.item.findViewById<ImageView>(ViewIds.product_act_icon_im).visibility =
                                        View.VISIBLE
                                    ImageLoader.loadThumbnail(
                                        holder.item.findViewById(ViewIds.product_act_icon_im),
                                        product.actIconImg
                                    )
                                } else {
                                    holder.item.findViewById<ImageView>(ViewIds.product_act_icon_im).visibility =
                                        View.GONE
                                }
                            } else {
                                holder.item.findViewById<ImageView>(ViewIds.product_act_icon_im).visibility =
                                    View.GONE
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Has no members; it serves only as the declared type of listener, which the click handler
     * casts on to FollowProductItemListener.
     */
    internal interface ProductClickListener {

    }

}
