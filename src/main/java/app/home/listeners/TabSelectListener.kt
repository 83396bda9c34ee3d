/*
 * Keeps the home pager in step with the tab bar: a selected tab moves the pager, notifies pages
 * through StateListener, records the new index and refreshes the cart badge.
 */
package app.home.listeners

import app.base.BaseActivity
import app.classify.StateListener
import app.ui.ids.ViewIds
import com.brinonia.distribution.activity.home.HomeActivity
import com.brinonia.distribution.widget.ControllableViewPager
import com.google.android.material.tabs.TabLayout
import io.reactivex.android.schedulers.AndroidSchedulers

internal class TabSelectListener(val activity: HomeActivity): TabLayout.OnTabSelectedListener {
    override fun onTabReselected(tab: TabLayout.Tab?) {
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {

    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        activity.findViewById<ControllableViewPager>(ViewIds.vp_main).currentItem = tab!!.position
        // Notify the newly selected page and the previously selected one
        (activity.pagerAdapter!!.getItem(tab.position) as StateListener).onLoaded()
        // Reads tabIndex before it is overwritten below, so this still names the previous page;
        // every page must implement StateListener or the cast throws.
        activity.pagerAdapter!!.getItem(activity.tabIndex).let {
            (it as StateListener).onLoading()
        }
        activity.tabIndex = tab.position
        activity.cartService.getCartCount().observeOn(AndroidSchedulers.mainThread()).subscribe(CartCountCallback(activity, activity.activity as BaseActivity))
    }

}
