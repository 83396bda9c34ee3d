/*
 * Redraws the whole cart list when run; does nothing while the cart adapter is null.
 */
package app.classify.filter

import app.classify.filter.CartFragment.QuantityChangeListener

class NotifyRunnable(private val listener: QuantityChangeListener) : Runnable {

    override fun run() {
        listener.cartFragment.cartAdapter?.notifyDataSetChanged()
    }
}
