/*
 * Binds a list of image URLs to a RecyclerView, with one item_product_image row per URL, each
 * loaded with full-size options.
 */
package app.product.list

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import app.adapter.BaseHeaderFooterAdapter
import app.glide.ImageLoader
import k.b.a.holder.BaseViewHolder
import app.ui.ids.ViewIds

import com.brinonia.distribution.R

class ProductImageAdapter(context: Context, private val imageUrls: List<String>)
    : BaseHeaderFooterAdapter(context) {

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(context).inflate(R.layout.item_product_image, parent, false)
        return BaseViewHolder(v)
    }

    /**
     * The data count is the URL count. Any header or footer rows are left to
     * BaseHeaderFooterAdapter.
     */
    override fun getDataCount(): Int {
        return imageUrls.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders of other types are skipped, so only rows from onCreateItemViewHolder get an
        // image.
        if (holder !is BaseViewHolder) return

        val imageUrl = imageUrls[position]
        val view = holder.itemView
        ImageLoader.loadImage(
                view.findViewById<ImageView>(ViewIds.iv_detail_image),
                imageUrl,
                ImageLoader.fullSizeOptions
        )
    }
}
