package app.mine.handler

import androidx.core.widget.NestedScrollView
import com.brinonia.distribution.activity.mine.OrderActivity

/**
 * 订单列表滚动监听器 - 实现上拉加载更多
 */
class OrderScrollListener(val activity: OrderActivity) : NestedScrollView.OnScrollChangeListener {

    override fun onScrollChange(
        v: NestedScrollView,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) {
        val childView = v.getChildAt(0)
        val contentHeight = childView.measuredHeight
        val scrollViewHeight = v.measuredHeight
        // Maximum scroll offset, for example content 3000 minus viewport 1800 gives 1200.
        val scrollDistance = contentHeight - scrollViewHeight

        // 滚动到底部时加载更多
        if (scrollY == scrollDistance && !activity.noMoreData) {
            // The page number rises before the request; loadOrders takes it back if the page fails.
            activity.pageNum = activity.pageNum + 1
            activity.loadOrders()
        }
    }
}
