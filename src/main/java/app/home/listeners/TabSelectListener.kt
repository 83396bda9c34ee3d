package app.home.listeners

import app.base.BaseActivity
import app.classify.StateListener
import app.ui.ids.ViewIds
import com.brinonia.distribution.activity.home.HomeActivity
import com.brinonia.distribution.widget.ControllableViewPager
import com.google.android.material.tabs.TabLayout
import m.a.m.a.a_2

/**
 * Keeps the pager, the page state callbacks and the cart badge in step with the tab the user
 * selects.
 */
internal class TabSelectListener(val activity: HomeActivity): TabLayout.d {
    override fun a(tab: TabLayout.g?) {
    }

    override fun b(tab: TabLayout.g?) {

    }

    override fun c(tab: TabLayout.g?) {
        activity.findViewById<ControllableViewPager>(ViewIds.vp_main).currentItem = tab!!.e
        // Notify the newly selected page and the previously selected one
        (activity.pagerAdapter!!.getItem(tab.e) as StateListener).onLoaded()
        // activity.tabIndex still holds the old index here, so it must be read before it is
        // overwritten below.
        activity.pagerAdapter!!.getItem(activity.tabIndex).let {
            (it as StateListener).onLoading()
        }
        activity.tabIndex = tab.e
        // The cart count is refreshed on every tab change.
        activity.cartService.cartCount().a(a_2.a()).a(CartCountCallback(activity, activity.activity as BaseActivity))
    }

}
