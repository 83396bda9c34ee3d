/*
 * Handles the address list response on the confirm-order screen. An empty list hides the receiver
 * name, phone and address fields, shows a prompt and clears the stored address entries, while a
 * non-empty list shows those fields. A non-200 code shows the server message as an error toast.
 */
package app.cart

import android.widget.TextView
import app.ui.ids.ViewIds
import app.base.BaseActivity
import app.media.ToastUtils
import app.network.subscriber.RequestSubscriber
import cn.belreren.base.bean.RespMsg
import com.brinonia.distribution.R
import com.brinonia.distribution.activity.cart.ConfirmOrderActivity
import app.util.AppHolder
import android.view.View

/**
 * 地址回调
 */
internal class ConfirmOrderAddressCallback(
    private val confirmOrderActivity: ConfirmOrderActivity,
    activity: BaseActivity
) :
        RequestSubscriber<RespMsg<*>>(activity) {

    override fun onNext(msg: RespMsg<*>) {
        if (msg.code == 200) {
            // Data must be a list; null or non-list data makes this cast throw.
            if ((msg.data as List<*>).size == 0) {
                confirmOrderActivity.findViewById<TextView>(ViewIds.confirm_order_name_tv).visibility = View.GONE
                confirmOrderActivity.findViewById<TextView>(ViewIds.confirm_order_phone_tv).visibility = View.GONE
                confirmOrderActivity.findViewById<TextView>(ViewIds.confirm_order_address_tv).visibility = View.GONE
                confirmOrderActivity.findViewById<TextView>(ViewIds.confirm_order_null_tv).visibility = View.VISIBLE
                confirmOrderActivity.findViewById<TextView>(ViewIds.confirm_order_null_tv).text =
                        "请填写您的收货地址"
                // Drops the receiver, phone and address values kept under the "address" group so
                // no earlier address stays stored.
                AppHolder.remove("address", "receiver")
                AppHolder.remove("address", "mobilePhone")
                AppHolder.remove("address", "address")
                confirmOrderActivity.showToast("地址是空请填写~~")
                return
            } else {
                // Only visibility changes here; this callback does not set the fields' text.
                confirmOrderActivity.findViewById<TextView>(ViewIds.confirm_order_name_tv).visibility = View.VISIBLE
                confirmOrderActivity.findViewById<TextView>(ViewIds.confirm_order_phone_tv).visibility = View.VISIBLE
                confirmOrderActivity.findViewById<TextView>(ViewIds.confirm_order_address_tv).visibility = View.VISIBLE
                // The empty-address prompt is hidden whenever an address exists.
                confirmOrderActivity.findViewById<TextView>(ViewIds.confirm_order_null_tv).visibility = View.GONE
            }
        } else {
            // A null message prints as "null".
            ToastUtils.showErrorToast(R.drawable.ic_toast_error, msg.message.toString())
        }
    }
}
