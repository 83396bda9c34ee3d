/*
 * Closes the dialog it was built with whenever its view is clicked.
 */
package app.classify.filter

import android.view.View
import app.ui.BaseDialog

class DismissClickListener(private val dialog: BaseDialog) : View.OnClickListener{
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
