/*
 * Click handler that closes the given dialog if it is still showing, then calls
 * OrderDetailActivity.cancelOrder with the activity it holds.
 */
package app.mine.handler

import android.view.View
import app.ui.BaseDialog
import com.brinonia.distribution.activity.mine.OrderDetailActivity

/**
 * 取消订单点击监听器
 */
class CancelOrderClickListener(val activity: OrderDetailActivity, val dialog: BaseDialog) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (dialog.isShowing) {
            dialog.dismiss()
        }
        // 执行取消订单操作
        OrderDetailActivity.cancelOrder(activity)
    }
}
