/*
 * Handles a cart-change response. On code 200 it empties and redraws the cart list, posts a second
 * redraw, reloads the cart through CartFragment and refreshes the badge. On any code it shows the
 * server message as a centred toast.
 */
package app.classify.filter

import android.view.Gravity
import app.base.BaseActivity
import app.network.subscriber.RequestSubscriber
import app.ui.ids.ViewIds
import androidx.recyclerview.widget.RecyclerView
import cn.belreren.base.bean.RespMsg

class ShoppingCartCallback(
    val fragment: CartFragment,
    activity: BaseActivity
) : RequestSubscriber<Any>(activity) {

    override fun onSuccess(data: Any) {
        val result = data as RespMsg<*>
        super.onSuccess(result)
        if (result.code == 200) {
            // The list is told of the clear at once, so no layout or scroll pass before the posted
            // refresh binds rows that are gone.
            fragment.cartAdapter?.items?.clear()
            fragment.cartAdapter?.notifyDataSetChanged()
            (fragment
                .findCachedView(
                    ViewIds.shopping_cart_rl
                ) as RecyclerView)
                .post(
                    CartRefreshRunnable(
                        this
                    )
                )
            // The reload starts after the clear, so reloaded items fill an emptied list.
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
