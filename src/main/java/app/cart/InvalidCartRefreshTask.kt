/*
 * Notifies the invalid-cart adapter that its whole data set changed, and is posted from the delete
 * callback.
 */
package app.cart

import com.brinonia.distribution.activity.cart.CartInvalidActivity

internal class InvalidCartRefreshTask(private val callback: InvalidCartDeleteCallback) : Runnable {

    override fun run() {
        CartInvalidActivity.getAdapter(callback.cartInvalidActivity).notifyDataSetChanged()
    }
}
