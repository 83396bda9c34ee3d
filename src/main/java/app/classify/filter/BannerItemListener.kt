package app.classify.filter

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.widget.ImageView
import app.ui.ids.ViewIds
import app.adapter.OnItemClickListener
import com.brinonia.distribution.activity.mine.H5Activity
import com.google.android.material.tabs.TabLayout

/**
 * Acts on a banner click by its transType: 0 and 1 open a web page, 2 searches by brand, 3
 * searches by type.
 */
class BannerItemListener(private val fragment: HomeFragment) : OnItemClickListener {
    override fun onItemClick(i: Int) {
        // An index past the list throws rather than returning; only a null banner list is skipped.
        val item = fragment.banners?.get(i) ?: return
        when (item.transType) {
            // Values not starting with "http" open only if URLUtil accepts them; anything else is
            // ignored.
            0, 1 ->
                if (item.transVal.startsWith("http")) {
                    val intent = Intent(fragment.context, H5Activity::class.java)
                    intent.putExtra("url", item.transVal)
                    intent.putExtra("params", "")
                    intent.putExtra("name", "")
                    fragment.startActivity(intent)
                } else if (URLUtil.isValidUrl(item.transVal)) {
                    val intent = Intent(fragment.context, H5Activity::class.java)
                    intent.putExtra("url", item.transVal)
                    intent.putExtra("params", "")
                    intent.putExtra("name", "")
                    fragment.startActivity(intent)
                }
            // Brand search replaces all search params and loads with no type id, then hides the
            // hot-brand section.
            2 -> {
                fragment.searchParams?.clear()
                val params = fragment.searchParams
                params?.put("search", item.transName)
                params?.put("brandId", item.transVal)
                fragment.searchContent = item.transName
                fragment.loadProducts(null)
                fragment.requireView().findViewById<TabLayout>(ViewIds.tl_classify).scrollBy(0, 0)
                fragment.requireView().findViewById<ViewGroup>(ViewIds.rv_hot_brands).visibility = View.GONE
                fragment.requireView().findViewById<ImageView>(ViewIds.iv_hot_brands).visibility = View.GONE
            }
            // Type search keeps only the search term and passes transVal as the type id.
            3 -> {
                fragment.searchParams?.clear()
                val params = fragment.searchParams
                params?.put("search", item.transName)
                fragment.searchContent = item.transName
                fragment.loadProducts(item.transVal)
            }
        }
    }
}
