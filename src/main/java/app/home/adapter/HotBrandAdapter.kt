/*
 * Shows hot brands as logo-and-name items inside the header/footer adapter base, which it supplies
 * with the item count and the holder to build. Data lives in brands, which setNewData refreshes in
 * place, and taps go to the base class's onItemClickListener with the bound position.
 */
package app.home.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.adapter.BaseHeaderFooterAdapter
import app.glide.ImageLoader
import com.brinonia.distribution.R
import com.brinonia.distribution.bean.home.HotBrand
import kotlinx.android.synthetic.main.item_home_hot_brand.view.*

class HotBrandAdapter(mContext: Context, list: MutableList<HotBrand>) : BaseHeaderFooterAdapter(mContext) {
    var brands: MutableList<HotBrand> = list

    fun setNewData(list: List<HotBrand>) {
        // brands is the same list object passed to the constructor, so clearing and refilling it
        // also changes the caller's list; notifyDataSetChanged then rebinds every item.
        brands.clear()
        brands.addAll(list)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is BrandHolder) {
            holder.item.apply {
                ImageLoader.loadImage(
                    iv_navigation,
                    brands[position].brandLogo,
                    ImageLoader.defaultOptions
                )
                tv_name.text = brands[position].brandName
                ll_root_hot_brand.setOnClickListener{
                    // The position is captured at bind time, so the listener reports the index of
                    // the brand this holder showed when last bound.
                    onItemClickListener.onItemClick(it, position, null)
                }
            }
        }

    }

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return BrandHolder(
            LayoutInflater.from(mContext).inflate(R.layout.item_home_hot_brand, parent, false)
        )
    }

    override fun getDataCount(): Int {
        return brands.size
    }

    class BrandHolder(val item: View) : RecyclerView.ViewHolder(item)
}
