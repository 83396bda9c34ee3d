package app.classify.filter

import app.classify.filter.CartFragment.QuantityChangeListener

class NotifyRunnable(private val holder: QuantityChangeListener) : Runnable {

    /**
     * Redraws the whole cart list, if there is a cart adapter.
     */
    override fun run() {
        holder.cartFragment.cartAdapter?.notifyDataSetChanged()
    }
}
