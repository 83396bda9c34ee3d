package app.classify.filter

import android.view.Gravity
import app.base.BaseActivity
import app.network.subscriber.RequestSubscriber
import app.ui.ids.ViewIds
import androidx.recyclerview.widget.RecyclerView
import cn.belreren.base.bean.RespMsg

/**
 * On a 200 reply clears the cart, refreshes the list on the next frame, reloads the cart and
 * badge, and toasts the server message either way.
 */
class ShoppingCartCallback(
    val fragment: CartFragment,
    activity: BaseActivity
) : RequestSubscriber<Any>(activity) {

    override fun onSuccess(data: Any) {
        val result = data as RespMsg<*>
        super.onSuccess(result)
        if (result.code == 200) {
            // Clearing now but notifying via post means the list briefly holds stale rows until
            // the posted refresh runs.
            fragment.cartAdapter?.items?.clear()
            (fragment
                .findCachedView(
                    ViewIds.shopping_cart_rl
                ) as RecyclerView)
                .post(
                    CartRefreshRunnable(
                        this
                    )
                )
            CartFragment.reloadCartFromPost(fragment)
            fragment.updateCartBadge()
            val message = result.message
            fragment.showToastWithGravity(message, Gravity.CENTER)
        } else {
            val message = result.message
            fragment.showToastWithGravity(message, Gravity.CENTER)
        }
    }
}
