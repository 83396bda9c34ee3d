package ui.product

import android.view.View
import com.brinonia.distribution.activity.product.ProductDetailActivity

/**
 * The detail toolbar's back arrow: closes the screen.
 */
class BackClickListener(private val activity: ProductDetailActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        // Only finishes the screen. Nothing else happens on back.
        activity.finish()
    }
}
