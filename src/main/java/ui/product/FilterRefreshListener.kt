package ui.product

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.brinonia.distribution.activity.product.ProductFilterActivity

/**
 * 下拉刷新: goes back to the first page of the selected sort and loads it again; the end flag is
 * cleared so paging works again.
 */
class FilterRefreshListener(private val activity: ProductFilterActivity) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        // Cleared first, so a list that ended earlier no longer blocks BottomListener.
        activity.noData = false
        activity.pageNumber = 1
        // selectedTab must be set before a refresh can start, or this throws.
        activity.loadProducts(activity.selectedTab!!)
    }
}
