package app.main.ui.page.cart

import com.brinonia.distribution.activity.cart.ConfirmOrderActivity

/**
 * The confirm-order adapter's listener as the remark dialogs need it: the screen they open on.
 */
interface ConfirmOrderRemarkListener {
    /**
     * The remark dialogs open on this screen, so it must be the one that hosts the adapter.
     */
    val activity: ConfirmOrderActivity
}
