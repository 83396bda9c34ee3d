/*
 * Reacts to the brand screen's app bar offset: it passes false to the status bar style update only
 * at offset 0 and true for any other offset, and gates pull-to-refresh.
 */
package app.brand

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ui.ids.ViewIds
import com.brinonia.distribution.activity.brand.BrandHomeActivity
import com.google.android.material.appbar.AppBarLayout

class BrandAppBarOffsetListener constructor(
    private val brandActivity: BrandHomeActivity
) : AppBarLayout.OnOffsetChangedListener {

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        if (verticalOffset == 0) {
            BrandHomeActivity.updateStatusBarStyle(brandActivity, false)
        } else {
            BrandHomeActivity.updateStatusBarStyle(brandActivity, true)
        }
        // Offset 0 means fully expanded; once the bar collapses the offset turns negative and
        // pull-to-refresh is disabled.
        brandActivity.findViewById<SwipeRefreshLayout>(ViewIds.srl_main).isEnabled = verticalOffset >= 0
    }
}
