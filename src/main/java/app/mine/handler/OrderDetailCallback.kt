/*
 * Stores an order detail reply in OrderDetailActivity.orderDetail and switches the page's views by
 * order state. Only status 0 is handled. Within it, settleStatus 0 hides the reminder and receipt
 * views and starts a payment countdown. settleStatus 1 shows the seller, payment and date views
 * and hides the pay and cancel buttons. Replies with any other code only show the error toast.
 */
package app.mine.handler

import android.view.View
import android.widget.TextView
import app.base.BaseActivity
import app.media.ToastUtils
import app.network.subscriber.RequestSubscriber
import app.ui.LoadingDialogHelper
import app.ui.ids.ViewIds
import cn.belreren.base.bean.RespMsg
import com.brinonia.distribution.R
import com.brinonia.distribution.activity.mine.OrderDetailActivity
import com.brinonia.distribution.bean.order.OrderDetailBean
import app.util.toast

/**
 * 订单详情数据加载回调
 */
class OrderDetailCallback(
    val activity: OrderDetailActivity,
    context: BaseActivity,
    loadingDialogHelper: LoadingDialogHelper
) : RequestSubscriber<RespMsg<OrderDetailBean>>(context, loadingDialogHelper) {

    override fun onResponse(result: RespMsg<OrderDetailBean>) {
        super.onResponse(result)
        if (result.code == 200) {
            // The checks below read status back from this field, so a null data leaves orderDetail
            // null and no branch runs.
            activity.orderDetail = result.data

            // 根据订单状态显示不同的UI
            when (activity.orderDetail?.eds2Order?.status) {
                // Any status other than 0, or a settleStatus other than 0 or 1, leaves every view
                // as it was.
                0 -> when (activity.orderDetail?.eds2Order?.settleStatus) {
                    0 -> {
                        // 待支付状态
                        activity.findViewById<TextView>(ViewIds.tv_remind).visibility = View.GONE
                        activity.findViewById<TextView>(ViewIds.tv_confirm_receipt).visibility = View.GONE
                        activity.findViewById<TextView>(ViewIds.tv_order_num_str).visibility = View.VISIBLE
                        activity.findViewById<TextView>(ViewIds.tv_order_date).visibility = View.VISIBLE

                        // 计算等待付款剩余时间
                        val systemTimeStamp = activity.orderDetail?.SystemTime
                        // Throws if the reply has no SystemTime; the difference below is divided
                        // by 1000, so both times are taken as milliseconds.
                        val systemTime = systemTimeStamp!!
                        // Subtracted from systemTime, so it must be a numeric timestamp on the
                        // same clock. Example: an order 1,800,000 ms older than systemTime gives
                        // 14400 - 1800 = 12600 seconds left; past four hours the result is
                        // negative.
                        val orderTime = activity.orderDetail!!.eds2Order.addDateString
                        // 计算剩余付款时间（秒）
                        // 4小时 = 14400秒
                        OrderDetailActivity.setCountdownSeconds(activity, 14400 - (systemTime - orderTime) / 1000)
                        // The first tick of countdownTask runs one second after the remaining
                        // seconds are set.
                        activity.postHandler.postDelayed(activity.countdownTask, 1000)
                    }
                    1 -> {
                        // 已付款状态
                        activity.findViewById<TextView>(ViewIds.tv_remind).visibility = View.VISIBLE
                        activity.findViewById<TextView>(ViewIds.tv_confirm_receipt).visibility = View.GONE
                        activity.findViewById<TextView>(ViewIds.tv_contact_seller).visibility = View.VISIBLE
                        activity.findViewById<TextView>(ViewIds.tv_pay_now).visibility = View.GONE
                        activity.findViewById<TextView>(ViewIds.tv_order_cancel).visibility = View.GONE
                        activity.findViewById<TextView>(ViewIds.tv_cancel_order).visibility = View.GONE
                        activity.findViewById<TextView>(ViewIds.tv_order_num_str).visibility = View.VISIBLE
                        activity.findViewById<TextView>(ViewIds.tv_pay_way).visibility = View.VISIBLE
                        activity.findViewById<TextView>(ViewIds.tv_order_date).visibility = View.VISIBLE
                        activity.findViewById<TextView>(ViewIds.tv_pay_date).visibility = View.VISIBLE
                    }
                }
            }
        } else {
            // Non-200 replies leave orderDetail and all views unchanged.
            result.toast(ToastUtils, R.drawable.ic_toast_error)
        }
    }
}
