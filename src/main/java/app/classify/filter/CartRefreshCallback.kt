package app.classify.filter

import androidx.recyclerview.widget.RecyclerView
import app.base.BaseActivity
import app.ui.ids.ViewIds
import app.network.subscriber.RequestSubscriber
import app.classify.filter.CheckAllRunnable
import app.classify.filter.CartNotifyRunnable
import cn.belreren.base.bean.RespMsg

/**
 * Cart refresh response handler that posts follow-up UI work onto the cart list instead of running
 * it inline.
 */
class CartRefreshCallback(
    val cartFragment: CartFragment,
    activity: BaseActivity
) : RequestSubscriber<RespMsg<*>>(activity) {

    override fun onNext(msg: RespMsg<*>) {
        super.onNext(msg)
        if (msg.code == 200) {
            // A pendingIndex other than -1 means a delete confirmed in the cart dialog is in flight,
            // so that dialog is closed before the emptied cart is reloaded.
            if (cartFragment.pendingIndex != -1) {
                cartFragment.loadingDialog?.dismiss()
                cartFragment.requireView().run {
                    // Posting to the RecyclerView defers the work until after its current layout
                    // pass.
                    findViewById<RecyclerView>(ViewIds.shopping_cart_rl).post(CheckAllRunnable(this@CartRefreshCallback))
                }
            } else {
                cartFragment.requireView().run {
                    findViewById<RecyclerView>(ViewIds.shopping_cart_rl).post(CartNotifyRunnable(this@CartRefreshCallback))
                }
            }
        }
    }
}
