/*
 * Dismisses the given dialog when the attached view is clicked.
 */
package app.mine.handler

import android.view.View
import app.ui.BaseDialog

class DialogCloseClickListener(private val dialog: BaseDialog): View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
