/*
 * Builds the home category tabs from the response. On code 200 it stores the list, adds one
 * TabLayout tab per entry tagged with its index, and picks scrollable or fixed mode. It then draws
 * dividers between tabs, attaches TabSelectedListener and loads products for the first entry.
 * TabSelectedListener reads the tag back as the index, so the tags and classifyTabs must keep the
 * same order.
 */
package app.classify.filter

import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import app.base.BaseActivity
import app.network.subscriber.RequestSubscriber
import app.ui.ids.ViewIds
import cn.belreren.base.bean.RespMsg
import com.brinonia.distribution.R
import com.brinonia.distribution.bean.home.TabClassify
import com.google.android.material.tabs.TabLayout

class TabClassifyCallback(
    private val fragment: HomeFragment,
    activity: BaseActivity
) : RequestSubscriber<Any>(activity) {

    override fun onSuccess(data: Any) {
        val result = data as RespMsg<MutableList<TabClassify>>
        super.onSuccess(result)
        if (result.code == 200) {
            fragment.classifyTabs = result.data
            // A null or empty list stops here, before any tab or listener is added and before any
            // products load.
            if (fragment.classifyTabs == null || fragment.classifyTabs?.size == 0) return

            val tabCount = fragment.classifyTabs?.size ?: 0
            for (i in 0 until tabCount) {
                val tab = (fragment.findCachedView(ViewIds.tl_classify) as TabLayout)
                    .newTab()
                // The tag holds the tab's index in classifyTabs
                tab.setTag(i)
                (fragment.findCachedView(ViewIds.tl_classify) as TabLayout)
                    .addTab(tab.setText(fragment.classifyTabs!![i].searchName))
            }

            // More than five tabs scroll; five or fewer share the width.
            if (fragment.classifyTabs!!.size > 5) {
                (fragment.findCachedView(ViewIds.tl_classify) as TabLayout).setTabMode(TabLayout.MODE_SCROLLABLE)
            } else {
                (fragment.findCachedView(ViewIds.tl_classify) as TabLayout).setTabMode(TabLayout.MODE_FIXED)
            }

            if (!fragment.classifyTabs?.isEmpty()!!) {
                fragment.searchContent = fragment.classifyTabs!![0].searchName
            }

            val tabLayout = fragment.findCachedView(ViewIds.tl_classify) as TabLayout
            // The first child of the TabLayout is cast to the LinearLayout strip that holds the
            // tab views. Dividers are drawn on it with a padding of 30.
            val mTabStrip = tabLayout.getChildAt(0) as LinearLayout
            mTabStrip.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE)
            mTabStrip.setDividerDrawable(
                ContextCompat.getDrawable(fragment.context!!, R.drawable.bg_line)
            )
            mTabStrip.setDividerPadding(30)

            tabLayout.addOnTabSelectedListener(TabSelectedListener(fragment))

            // The first load uses the first entry's search name and typeId. searchParams must
            // already exist, or the !! throws.
            fragment.searchParams!!["search"] = fragment.classifyTabs!![0].searchName
            fragment.loadProducts(fragment.classifyTabs!![0].typeId)
        }
    }
}
