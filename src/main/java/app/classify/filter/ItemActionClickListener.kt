package app.classify.filter

import app.classify.filter.CartFragment.QuantityChangeListener

import android.view.View

class ItemActionClickListener(
    private val holder: QuantityChangeListener,
    private val text: String
) : View.OnClickListener {

    /**
     * Adds the item identified by text to the favorites.
     */
    override fun onClick(v: View?) {
        holder.cartFragment.addToCollectAsync(text)
    }
}
