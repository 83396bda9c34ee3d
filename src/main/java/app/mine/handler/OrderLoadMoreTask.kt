package app.mine.handler

import cn.belreren.base.bean.RespMsg
import com.brinonia.distribution.activity.mine.OrderActivity
import com.brinonia.distribution.bean.order.OrDerBean

class OrderLoadMoreTask(val target: OrderActivity.OrderListCallback, val msg: RespMsg<MutableList<OrDerBean>>) : Runnable {

    override fun run() {
        // The next page is appended to the rows already loaded, and the adapter is notified after it.
        target.activity.orderAdapter?.orders?.addAll(msg.data)
        target.activity.orderAdapter?.notifyDataSetChanged()
        OrderActivity.hideLoading(target.activity, "正在加载更多")
    }

}
