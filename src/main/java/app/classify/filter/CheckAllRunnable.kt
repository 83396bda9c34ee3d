/*
 * Empties the cart adapter's items at once. It then posts a refresh to the cart RecyclerView that
 * redraws the list, recalculates the total, reloads cart items, updates the badge and unchecks the
 * select-all box.
 */
package app.classify.filter

import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import app.ui.ids.ViewIds

class CheckAllRunnable(
    private val callback: CartRefreshCallback
) : Runnable {
    override fun run() {
        callback.cartFragment.cartAdapter?.items?.clear()
        val recyclerView = callback.cartFragment.findCachedView(ViewIds.shopping_cart_rl) as RecyclerView
        // The lambda runs later from the view's UI message queue, not inside this run call.
        recyclerView.post {
            callback.cartFragment.cartAdapter?.notifyDataSetChanged()
            callback.cartFragment.updateTotalPrice()
            callback.cartFragment.loadCartItems()
            callback.cartFragment.updateCartBadge()
            val view = callback.cartFragment.findCachedView(ViewIds.shopping_check_all) as CheckBox?
            view?.setChecked(false)
        }
    }
}
