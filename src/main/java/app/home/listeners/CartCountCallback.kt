/*
 * Shows or hides the home screen's cart badge from a cart-count reply; only a code-200 reply
 * changes the badge, and the count is formatted before the zero check.
 */
package app.home.listeners

import android.view.View
import android.widget.TextView
import app.base.BaseActivity
import app.ui.ids.ViewIds
import app.network.subscriber.RequestSubscriber
import cn.belreren.base.bean.RespMsg
import com.brinonia.distribution.activity.home.HomeActivity
import java.text.DecimalFormat

internal class CartCountCallback(private val activity: HomeActivity, baseActivity: BaseActivity?): RequestSubscriber<Any?>(baseActivity!!) {
    override fun onSuccess(data: Any) {
        val respMsg = data as RespMsg<*>
        super.onSuccess(data)
        if (respMsg.code == 200) {
            val number = DecimalFormat.getInstance()
            // Formatting uses the default locale, so with comma grouping 1234 shows as "1,234";
            // only the exact string "0" hides the badge.
            val s = number.format(respMsg.data)
            // Hide the cart badge when the count is zero
            if (s == "0") {
                activity.findViewById<TextView>(ViewIds.item_shopping_cart_num).visibility = View.GONE
            } else {
                activity.findViewById<TextView>(ViewIds.item_shopping_cart_num).text = s
                activity.findViewById<TextView>(ViewIds.item_shopping_cart_num).visibility = View.VISIBLE
            }
        }
    }
}
