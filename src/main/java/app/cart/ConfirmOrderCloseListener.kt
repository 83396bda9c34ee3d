/*
 * Closes the confirm-order screen when its back button is clicked, by finishing the activity.
 */
package app.cart

import android.view.View
import com.brinonia.distribution.activity.cart.ConfirmOrderActivity

/**
 * 返回按钮监听
 */
internal class ConfirmOrderCloseListener(
        private val confirmOrderActivity: ConfirmOrderActivity
) : View.OnClickListener {

    override fun onClick(v: View) {
        confirmOrderActivity.finish()
    }
}
