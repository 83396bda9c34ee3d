/*
 * Closes the invalid-cart screen when its close button is clicked, by finishing the activity.
 */
package app.cart

import android.view.View
import com.brinonia.distribution.activity.cart.CartInvalidActivity

/**
 * 退出页面
 */
internal class InvalidCartCloseListener constructor(
        private val cartInvalidActivity: CartInvalidActivity
) : View.OnClickListener {

    override fun onClick(v: View) {
        cartInvalidActivity.finish()
    }
}
