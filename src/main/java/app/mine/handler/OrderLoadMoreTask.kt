package app.mine.handler

import cn.belreren.base.bean.RespMsg
import com.brinonia.distribution.activity.mine.OrderActivity
import com.brinonia.distribution.bean.order.OrDerBean

class OrderLoadMoreTask(val target: OrderActivity.OrderListCallback, val msg: RespMsg<MutableList<OrDerBean>>) : Runnable {

    override fun run() {
        // The list is cleared and then refilled, so the adapter ends up holding only this
        // response's data, not an appended page.
        target.activity.orderAdapter?.orders?.clear()
        target.activity.orderAdapter?.notifyDataSetChanged()
        // The adapter is not notified after the add, so the new rows show only on the next notify.
        target.activity.orderAdapter?.orders?.addAll(msg.data)
        OrderActivity.hideLoading(target.activity, "正在加载更多")
    }

}
