/*
 * Runnable that redraws the cart list through the adapter of the holder's CartFragment, if
 * present.
 */
package app.classify.filter

class NotifyAdapterRunnable(
    val holder: CartFragment.NotifyAdapterHolder
) : Runnable {
    override fun run() {
        holder.cartFragment.cartAdapter?.notifyDataSetChanged()
    }
}
