/*
 * Click handler that closes the CartFragment's loading dialog and does nothing when no dialog is
 * set.
 */
package app.classify.filter

import android.view.View

class DismissDialogListener(
    private val listener: CartFragment.CartButtonListener
) : View.OnClickListener {
    override fun onClick(v: View?) {
        listener.cartFragment.loadingDialog?.dismiss()
    }
}
