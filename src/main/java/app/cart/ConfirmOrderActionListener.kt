package app.cart

import app.cart.adapter.ConfirmOrderAdapter
import app.main.ui.page.cart.ConfirmOrderRemarkListener
import com.brinonia.distribution.activity.cart.ConfirmOrderActivity

/**
 * adapter                 回调接口
 */
internal class ConfirmOrderActionListener(
        override val activity: ConfirmOrderActivity
) : ConfirmOrderAdapter.ConfirmOrderListener, ConfirmOrderRemarkListener
