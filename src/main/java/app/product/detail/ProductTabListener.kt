package app.product.detail

import com.google.android.material.tabs.TabLayout

/**
 * Forwards the selected tab's index to tabSelectedListener.
 */
class ProductTabListener(private val fragment: ProductDetailFragment) : TabLayout.OnTabSelectedListener {

    override fun onTabSelected(tab: TabLayout.Tab) {
        // Nothing is forwarded while tabSelectedListener is null.
        fragment.tabSelectedListener?.accept(tab.position)
    }

    override fun onTabReselected(tab: TabLayout.Tab) {}

    override fun onTabUnselected(tab: TabLayout.Tab) {
    }
}
