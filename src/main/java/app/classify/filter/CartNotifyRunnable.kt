/*
 * Runnable that redraws the cart list by notifying the CartFragment's cart adapter, if one exists.
 */
package app.classify.filter

class CartNotifyRunnable(
    private val callback: CartRefreshCallback
) : Runnable {
    override fun run() {
        callback.cartFragment.cartAdapter?.notifyDataSetChanged()
    }
}
