package app.cart

import app.cart.adapter.ConfirmOrderAdapter
import com.brinonia.distribution.activity.cart.ConfirmOrderActivity

/**
 * adapter                 回调接口
 */
internal class ConfirmOrderActionListener(
        private val confirmOrderActivity: ConfirmOrderActivity
) : ConfirmOrderAdapter.ConfirmOrderListener
