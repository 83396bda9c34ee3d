/*
 * Runnable, posted by ShoppingCartCallback, that redraws the fragment's cart adapter when one
 * exists.
 */
package app.classify.filter

internal class CartRefreshRunnable(
    private val callback: ShoppingCartCallback
) : Runnable {
    override fun run() {
        callback.fragment.cartAdapter?.notifyDataSetChanged()
    }
}
