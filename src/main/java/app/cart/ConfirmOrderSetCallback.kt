/*
 * Handles the default-address lookup on the confirm-order screen: with code 200, an empty list
 * shows the not-set hint and a non-empty list hides it; any other code shows the server message in
 * an error toast.
 */
package app.cart

import android.view.View
import android.widget.TextView
import app.ui.ids.ViewIds
import app.base.BaseActivity
import app.media.ToastUtils
import app.network.subscriber.RequestSubscriber
import cn.belreren.base.bean.RespMsg
import com.brinonia.distribution.R
import com.brinonia.distribution.activity.cart.ConfirmOrderActivity

internal class ConfirmOrderSetCallback(
    private val confirmOrderActivity: ConfirmOrderActivity,
    activity: BaseActivity
) :
        RequestSubscriber<RespMsg<*>>(activity) {

    override fun onNext(msg: RespMsg<*>) {
        if (msg.code == 200) {
            // Data must be a list here; null or other types make the cast throw.
            if ((msg.data as List<*>).size == 0) {
                //没有默认地址
                confirmOrderActivity.findViewById<TextView>(ViewIds.confirm_order_set_tv).visibility = View.VISIBLE
                confirmOrderActivity.findViewById<TextView>(ViewIds.confirm_order_set_tv).text = "未设置"
            } else {
                confirmOrderActivity.findViewById<TextView>(ViewIds.confirm_order_set_tv).visibility = View.GONE
            }
        } else {
            ToastUtils.showErrorToast(R.drawable.ic_toast_error, msg.message.toString())
        }
    }
}
