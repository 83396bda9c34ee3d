package app.classify.filter

import android.view.View

/**
 * Click handler that hands the stored cart id and list position to the cart's asynchronous delete.
 */
class DialogActionListener(
    private val listener: CartFragment.CartButtonListener,
    private val cartId: String,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        CartFragment.deleteCartAsync(
            listener.cartFragment,
            cartId,
            position
        )
    }
}
