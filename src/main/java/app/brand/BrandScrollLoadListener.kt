/*
 * Loads the next product page when the brand screen's scroll view reaches its bottom.
 */
package app.brand

import android.view.View
import androidx.core.widget.NestedScrollView
import com.brinonia.distribution.activity.brand.BrandHomeActivity

/**
 * NestedScrollView滑动下拉加载
 */
internal class BrandScrollLoadListener constructor(
    private val brandActivity: BrandHomeActivity
) : NestedScrollView.OnScrollChangeListener {

    override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        val contentView: View = v.getChildAt(0)
        // The largest possible scrollY: content 2400 px tall in a 1600 px viewport gives 800.
        val bottomPadding = contentView.measuredHeight - v.measuredHeight
        // The check is exact equality, so only landing on the bottom offset triggers paging, and
        // reachedEnd stops further requests once it is set.
        if (scrollY == bottomPadding) {
            if (!brandActivity.reachedEnd) {
                brandActivity.pageNumber += 1
                val selectedTab = brandActivity.selectedTab
                if (selectedTab != null) {
                    brandActivity.loadProducts(selectedTab)
                }
            }
        }

    }

}
