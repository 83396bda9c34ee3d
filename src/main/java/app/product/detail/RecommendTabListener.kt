/*
 * Passes each newly selected tab's index to the recommend fragment's tabSelectedListener when it
 * is set; reselect and unselect events are ignored.
 */
package app.product.detail

import com.google.android.material.tabs.TabLayout

class RecommendTabListener(private val fragment: RecommendFragment) : TabLayout.OnTabSelectedListener {

    override fun onTabSelected(tab: TabLayout.Tab) {
        fragment.tabSelectedListener?.accept(tab.position)
    }

    override fun onTabReselected(tab: TabLayout.Tab) {}

    override fun onTabUnselected(tab: TabLayout.Tab) {}
}
