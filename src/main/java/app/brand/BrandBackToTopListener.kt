/*
 * Scrolls the brand home scroll view back to the top when the back-to-top button is clicked.
 */
package app.brand

import android.view.View
import androidx.core.widget.NestedScrollView
import app.ui.ids.ViewIds
import com.brinonia.distribution.activity.brand.BrandHomeActivity

/**
 * 回到顶部按钮点击事件
 */
internal class BrandBackToTopListener constructor(
    private val brandHomeActivity: BrandHomeActivity
) : View.OnClickListener {

    override fun onClick(v: View) {
        // A zero-velocity fling stops any fling still running, so it does not fight the smooth
        // scroll.
        brandHomeActivity.findViewById<NestedScrollView>(ViewIds.brand_home_tv).fling(0)
        brandHomeActivity.findViewById<NestedScrollView>(ViewIds.brand_home_tv).smoothScrollTo(0, 0)
    }
}
