/*
 * Shows a brand list that mixes letter header rows and brand rows in one RecyclerView. Each
 * Brand's viewType decides both which layout onCreateItemViewHolder inflates and which branch
 * onBindViewHolder takes. Brand rows show a name and a thumbnail logo and are styled by isSelect,
 * while header rows show only the letter. The adapter keeps the list passed in, so callers that
 * change entries or their isSelect flags must notify it to redraw.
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
import com.brinonia.distribution.bean.classify.Brand
import kotlinx.android.synthetic.main.item_brand_title.view.*
import kotlinx.android.synthetic.main.item_filter_content.view.*

/**
 *  @desc  ： 品牌适配器
 */
class BrandAdapter(
    mContext: Context,
    private var list: MutableList<Brand>
) :
    BaseHeaderFooterAdapter(mContext) {
    // Exposes the same list instance the adapter binds from, not a copy, so edits through it
    // change what later binds show.
    val brands: MutableList<Brand> get() = list

    // The view type comes from the bean itself. Brand.ITEM selects the brand row layout and any
    // other value selects the letter header.
    override fun getItemViewType(position: Int): Int = list[position].viewType

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bean = list[position]
        // Any viewType other than Brand.ITEM is treated as a header, and only its letter is set.
        if (list[position].viewType == Brand.ITEM) {
            holder.itemView.tv_brand_name.text = bean.brandName
            ImageLoader.loadThumbnail(holder.itemView.iv_brand_pic, bean.brandLogo)
            //判断选中
            if (bean.isSelect) {
                // Both branches set the background and the text color, so a recycled holder does
                // not keep the previous row's selection styling.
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
        } else {
            holder.itemView.tv_brand_tile.text = bean.letter
        }
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // This must agree with getItemViewType: item_filter_content holds the brand views, and
        // item_brand_title holds tv_brand_tile for the header branch.
        return if (viewType == Brand.ITEM) {
            BaseViewHolder(
                    LayoutInflater.from(mContext).inflate(
                            R.layout.item_filter_content,
                            parent,
                            false
                    )
            )
        } else {
            BaseViewHolder(
                    LayoutInflater.from(mContext).inflate(
                            R.layout.item_brand_title,
                            parent,
                            false
                    )
            )
        }
    }

    override fun getDataCount(): Int = list.size
}
