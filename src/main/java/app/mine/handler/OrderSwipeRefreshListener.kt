/*
 * Pull-to-refresh handler; each refresh gesture calls OrderActivity.showLoading with the activity.
 */
package app.mine.handler

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.brinonia.distribution.activity.mine.OrderActivity

/**
 * 订单页面下拉刷新监听器
 */
class OrderSwipeRefreshListener(val activity: OrderActivity): SwipeRefreshLayout.OnRefreshListener {

    override fun onRefresh() {
        OrderActivity.showLoading(activity)
    }
}
