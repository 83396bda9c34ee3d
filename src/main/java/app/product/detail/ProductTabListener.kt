package app.product.detail

import com.google.android.material.tabs.TabLayout

/**
 * Forwards the selected tab's index to presenter2.
 */
class ProductTabListener(private val fragment: ProductDetailFragment) : TabLayout.d {

    override fun c(tab: TabLayout.g) {
        // Nothing is forwarded while presenter2 is null.
        fragment.presenter2?.accept(tab.e)
    }

    override fun a(tab: TabLayout.g) {}

    override fun b(tab: TabLayout.g) {
    }
}
