/*
 * Lays out navigation entries as icon-and-name tiles whose widths split the screen, feeding the
 * item count and holders to the header/footer adapter base. Each bind recomputes the tile width
 * from the entry count, loads the image as a thumbnail, and forwards taps with the bound position
 * to the base class's listener.
 */
package app.home.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.adapter.BaseHeaderFooterAdapter
import app.glide.ImageLoader
import app.media.AppUtils
import com.brinonia.distribution.R
import com.brinonia.distribution.bean.home.Navigation
import kotlinx.android.synthetic.main.item_home_navigation.view.*

class NavigationAdapter(mContext: Context, list: List<Navigation>) :
    BaseHeaderFooterAdapter(mContext) {
    var navigations: List<Navigation> = list

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is NavigationHolder) {
            holder.item.apply {
                // Up to four entries share the full screen width, e.g. 3 entries on a 1080 px
                // screen get 360 px each.
                if(navigations.size<=4){
                    val layoutParams = ll_root_top_navigation.layoutParams
                    layoutParams.width=AppUtils.getScreenWidth()/navigations.size
                    ll_root_top_navigation.layoutParams = layoutParams
                }else{
                    // Beyond four, each tile is a quarter of the screen, so 6 entries at 270 px
                    // add up to 1620 px and run past a 1080 px screen.
                    val layoutParams = ll_root_top_navigation.layoutParams
                    layoutParams.width=AppUtils.getScreenWidth()/4
                    ll_root_top_navigation.layoutParams = layoutParams
                }

                ImageLoader.loadThumbnail(iv_navigation, navigations[position].image)
                tv_name.text = navigations[position].name
                ll_root_top_navigation.setOnClickListener { onItemClickListener.onItemClick(it, position, null) }
            }
        }

    }

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return NavigationHolder(
            LayoutInflater.from(mContext).inflate(R.layout.item_home_navigation, parent, false)
        )
    }

    override fun getDataCount(): Int {
        return navigations.size
    }

    class NavigationHolder(val item: View) : RecyclerView.ViewHolder(item)
}
