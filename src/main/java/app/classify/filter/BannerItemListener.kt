package app.classify.filter

import app.util.BannerRouter
import com.bigkoo.convenientbanner.listener.OnItemClickListener

/**
 * Acts on a banner click by its scene: BannerRouter opens the product list, the brand home or the
 * web page the banner names.
 */
class BannerItemListener(private val fragment: HomeFragment) : OnItemClickListener {
    override fun onItemClick(i: Int) {
        // An index past the list throws rather than returning; only a null banner list is skipped.
        val item = fragment.banners?.get(i) ?: return
        BannerRouter.navigate(fragment.requireContext(), item)
    }
}
