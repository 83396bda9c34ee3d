package app.product.detail

import com.google.android.material.tabs.TabLayout

class RecommendTabListener(private val fragment: RecommendFragment) : TabLayout.d {

    override fun c(tab: TabLayout.g) {
        fragment.tabSelectedListener?.accept(tab.e)
    }

    override fun a(tab: TabLayout.g) {}

    override fun b(tab: TabLayout.g) {}
}
