/*
 * Maps each order tab position to the number passed to OrderActivity.resetAndLoad. Position 0
 * gives 99, positions 1 to 3 give 0 to 2, and 4 and 5 give themselves. A null tab or any other
 * position does nothing, and reselecting a tab does not reload.
 */
package app.mine.handler

import com.brinonia.distribution.activity.mine.OrderActivity
import com.google.android.material.tabs.TabLayout

class OrderTabListener(val activity: OrderActivity) : TabLayout.OnTabSelectedListener {

    override fun onTabSelected(tab: TabLayout.Tab?) {
        when (tab?.position) {
            0 -> OrderActivity.resetAndLoad(activity, 99)
            1 -> OrderActivity.resetAndLoad(activity, 0)
            2 -> OrderActivity.resetAndLoad(activity, 1)
            3 -> OrderActivity.resetAndLoad(activity, 2)
            4 -> OrderActivity.resetAndLoad(activity, 4)
            5 -> OrderActivity.resetAndLoad(activity, 5)
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {}

    override fun onTabReselected(tab: TabLayout.Tab?) {}
}
