/*
 * On a tab change it clears and redraws the product list, resets searchParams to the chosen
 * entry's search name, sets searchContent and loads that entry's products. The tab's Int tag is
 * used as the index into classifyTabs.
 */
package app.classify.filter

import com.google.android.material.tabs.TabLayout

class TabSelectedListener(private val fragment: HomeFragment) : TabLayout.OnTabSelectedListener {

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        fragment.productAdapter?.products?.clear()
        fragment.productAdapter?.notifyDataSetChanged()
        fragment.searchParams?.clear()
        fragment.searchParams!!["search"] = fragment.classifyTabs!![tab!!.tag as Int].searchName
        fragment.searchContent = fragment.classifyTabs!![tab.tag as Int].searchName
        fragment.loadProducts(fragment.classifyTabs!![tab.tag as Int].typeId)
    }
}
