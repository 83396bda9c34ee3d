/*
 * Keeps the follow list's ViewPager in step with the selected tab and tells the pages' fragments
 * about the switch. The new page's fragment gets onLoaded, the page recorded in activity.tabIndex
 * gets onLoading, then tabIndex moves to the new position. pagerAdapter must be set before any tab
 * is selected.
 */
package app.mine.handler

import app.classify.StateListener
import app.ui.ids.ViewIds
import androidx.viewpager.widget.ViewPager
import com.brinonia.distribution.activity.mine.MineFollowActivity
import com.google.android.material.tabs.TabLayout

/**
 * 关注列表品牌标签切换监听器
 */
class FollowTabListener(val activity: MineFollowActivity) : TabLayout.OnTabSelectedListener {

    override fun onTabSelected(tab: TabLayout.Tab?) {
        val pager = activity.findViewById<ViewPager>(ViewIds.vp_follow)
        pager.currentItem = tab!!.position

        // 通知新选中的Fragment
        val currentFragment = activity.pagerAdapter!!.getItem(tab.position) as StateListener
        currentFragment.onLoaded()

        // 通知之前选中的Fragment
        val previousFragment = activity.pagerAdapter!!.getItem(activity.tabIndex) as StateListener
        previousFragment.onLoading()

        // Must stay last, since the previous-fragment lookup above reads the old tabIndex.
        activity.tabIndex = tab.position
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {}

    override fun onTabReselected(tab: TabLayout.Tab?) {}
}
