/*
 * Pull-to-refresh resets paging to the first page and reloads both the brand info and the selected
 * tab's products.
 */
package app.brand

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.brinonia.distribution.activity.brand.BrandHomeActivity

/**
 * SwipeRefreshLayout刷新监听
 */
internal class BrandRefreshListener constructor(
    private val brandActivity: BrandHomeActivity
) : SwipeRefreshLayout.OnRefreshListener {

    override fun onRefresh() {
        brandActivity.reachedEnd = false
        brandActivity.pageNumber = 1
        brandActivity.loadBrandInfo()
        // A tab must already be selected; a null selectedTab throws here.
        brandActivity.loadProducts(brandActivity.selectedTab!!)
    }
}
