/*
 * Click handler that dismisses the cart fragment's loading dialog, if one is set.
 */
package app.classify.filter

import app.classify.filter.CartFragment.QuantityChangeListener

import android.view.View

class CloseDialogClickListener(private val listener: QuantityChangeListener) : View.OnClickListener {

    override fun onClick(v: View?) {
        listener.cartFragment.loadingDialog?.dismiss()
    }

}
