/*
 * Shows products of the same brand in item_product_more rows. An entry flagged isMore becomes a
 * more row that shows only tv_more. Any other entry shows its first picture as a thumbnail, its
 * name and its dealer purchase price. The list is a public nullable property, but counting and
 * binding both assert that it is non-null.
 */
package app.product.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.adapter.BaseHeaderFooterAdapter
import app.glide.ImageLoader
import k.b.a.holder.BaseViewHolder
import com.brinonia.distribution.R
import com.brinonia.distribution.bean.product.ProductDetail
import kotlinx.android.synthetic.main.item_product_more.view.*

/**
 *  @desc  ： 同品牌
 */
class SameBrandAdapter(mContext: Context, val sameBrandBeans: MutableList<ProductDetail.sameBrandBean>?) : BaseHeaderFooterAdapter(mContext) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is BaseViewHolder) {
            // The null assertion below fails if the list is null.
            val bean = sameBrandBeans?.get(position)
            // The isMore flag decides which of the three text views are visible. No thumbnail load
            // is issued for more rows.
            if (bean!!.isMore) {
                holder.itemView.tv_more.visibility = View.VISIBLE
                holder.itemView.tv_name.visibility = View.GONE
                holder.itemView.tv_dealerPurchasePrice.visibility = View.GONE
            } else {
                holder.itemView.tv_more.visibility = View.GONE
                holder.itemView.tv_name.visibility = View.VISIBLE
                holder.itemView.tv_dealerPurchasePrice.visibility = View.VISIBLE
                // Uses the first picture URL; an empty or null productPicUrls list passes null to
                // the loader.
                ImageLoader.loadThumbnail(holder.itemView.iv_product, bean!!.productPicUrls?.firstOrNull())
                holder.itemView.tv_name.text = bean.productName
                // The price is shown through toString with no currency prefix, unlike the labels
                // in the search list.
                holder.itemView.tv_dealerPurchasePrice.text = bean.dealerPurchasePrice.toString()

            }

        }
    }

    // A single layout holds both the product views and the more view, so every position uses one
    // view type.
    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return BaseViewHolder(
                LayoutInflater.from(mContext).inflate(R.layout.item_product_more, parent, false)
        )

    }

    // Throws when sameBrandBeans is null.
    override fun getDataCount(): Int = sameBrandBeans!!.size

}
