/*
 * Shows a list of brands as rows, each with a name and a logo, and opens a brand's home page when
 * its row is tapped. onCreateItemViewHolder inflates rows, getDataCount counts brands, and
 * onBindViewHolder fills each row and attaches its click handler. A tap does anything only once
 * listener has been set. The handler reaches the hosting fragment through that listener to read
 * the brand id and start the activity. brands is public and mutable, and every bind reads it
 * afresh, so callers can change the list and have rows show the change when they are rebound.
 */
package app.follow.adapter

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
import app.follow.ui.FollowBrandClickListener
import app.adapter.BaseHeaderFooterAdapter
import app.glide.ImageLoader
import com.bumptech.glide.Glide
import com.brinonia.distribution.R
import com.brinonia.distribution.activity.brand.BrandHomeActivity
import com.brinonia.distribution.bean.mine.BrandBean

class BrandAdapter(
    mContext: Context,
    list: MutableList<BrandBean>
) : BaseHeaderFooterAdapter(mContext) {
    /**
     * Null by default, and while it is null row taps do nothing. Once set, it must be a
     * FollowBrandClickListener, because the click handler casts it to that type and a cast of any
     * other type throws.
     */
    internal var listener: BrandClickListener? = null
    /**
     * Holds the same list instance passed to the constructor, not a copy.
     */
    var brands: MutableList<BrandBean> = list

    /**
     * Keeps only the row's root view; the child views are looked up with findViewById on each
     * bind.
     */
    class BrandHolder(internal val item: View) : RecyclerView.ViewHolder(item) {
    }

    override fun onCreateItemViewHolder(group: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(context)
        return BrandHolder(layoutInflater.inflate(R.layout.item_follow_brand, group, false))
    }

    override fun getDataCount(): Int {
        return brands.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders of any other type are left untouched, and position indexes brands directly.
        if (holder is BrandHolder) {
            val brand = brands[position]
            holder.item.findViewById<ConstraintLayout>(ViewIds.brand_rl_ll)
                .setOnClickListener {
                    if (null != listener) {
                        // Opens the home page of the clicked brand
                        val fragment = (listener as FollowBrandClickListener).fragment
                        // Nothing is started while context is null, so a click after the fragment has
                        // detached is ignored.
                        if (fragment.context != null) {
                            val intent = Intent(fragment.context, BrandHomeActivity::class.java)
                            // The id is read at tap time from the fragment's adapter list at the
                            // bound position, not from the brand captured at bind time.
                            intent.putExtra("brandId", fragment.mFollowBrandAdapter.brands[position].brandId)
                            fragment.startActivity(intent)
                        }
                    }
                }
            // A null name clears the text, so a recycled row shows no other brand's name.
            if (brand.brandName != null) {
                holder.item.findViewById<TextView>(ViewIds.brand_name_iv).text = brand.brandName
            } else {
                holder.item.findViewById<TextView>(ViewIds.brand_name_iv).text = ""
            }
            if (brand.brandLogo != null) {
                val url = brand.brandLogo
                // Glide loads the URL asynchronously into the logo view, tied to the adapter's
                // context.
                Glide.with(context)
                    .load(url)
                    .into(holder.itemView.findViewById<ImageView>(ViewIds.brand_logo_iv))
            } else {
                // Without a logo the placeholder replaces whatever the logo view held before.
                ImageLoader.loadImage(
                    holder.itemView.findViewById(ViewIds.brand_logo_iv),
                    R.drawable.brand_bg,
                    ImageLoader.defaultOptions
                )
            }
        }
    }

    /**
     * Has no members; it serves only as the declared type of listener, which the click handler
     * casts on to FollowBrandClickListener.
     */
    internal interface BrandClickListener {

    }
}
