/*
 * Runnable that notifies the CartFragment's cart adapter of a full data change, if one exists.
 */
package app.classify.filter

class NotifyCartAdapterRunnable(
    private val holder: CartFragment.NotifyCartAdapterHolder
) : Runnable {
    override fun run() {
        holder.cartFragment.cartAdapter?.notifyDataSetChanged()
    }
}
