package app.classify.filter

class NotifyRunnable(private val holder: QuantityChangeListener) : Runnable {

    /**
     * Redraws the whole cart list, if there is a cart adapter.
     */
    override fun run() {
        holder.cartFragment.cartAdapter?.notifyDataSetChanged()
    }
}
