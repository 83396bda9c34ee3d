/*
 * Restarts the order list from the first page. It empties the adapter's rows at once. On the
 * RecyclerView's next post, it resets pageNum to 1, clears noMoreData, shows the loading view,
 * notifies the adapter and calls loadOrders.
 */
package app.mine.handler

import androidx.recyclerview.widget.RecyclerView
import app.ui.ids.ViewIds
import com.brinonia.distribution.activity.mine.OrderActivity

class OrderRefreshTask(val target: OrderActivity.CancelOrderCallback) : Runnable {

    override fun run() {
        target.activity.orderAdapter?.orders?.clear()
        val rv_order = target.activity.findViewById<RecyclerView>(ViewIds.rv_order)
        rv_order.post {
            target.activity.pageNum = 1
            target.activity.noMoreData = false
            OrderActivity.getLoadingView(target.activity).showLoading()
            target.activity.orderAdapter?.notifyDataSetChanged()
            target.activity.loadOrders()
        }
    }

}
