/*
 * Runnable that, when run, makes the cart adapter reached through the given listener's fragment
 * redraw every row.
 */
package app.classify.filter

import com.brinonia.distribution.bean.cart.ShoppingCartTopData

class ListRefreshTask(private val host: CartFragment.QuantityChangeListener,
                      data: ShoppingCartTopData,
                      add: Boolean) : Runnable {

    override fun run() {
        host.cartFragment.cartAdapter?.notifyDataSetChanged()
    }
}
