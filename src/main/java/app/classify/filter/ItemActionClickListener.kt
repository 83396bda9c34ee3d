package app.classify.filter

import app.classify.filter.CartFragment.QuantityChangeListener

import android.view.View

class ItemActionClickListener(
    private val listener: QuantityChangeListener,
    private val productId: String
) : View.OnClickListener {

    /**
     * Adds the product with productId to the favorites.
     */
    override fun onClick(v: View?) {
        listener.cartFragment.addToCollectAsync(productId)
    }
}
