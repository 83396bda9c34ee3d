/*
 * Click handler whose only job is to dismiss the dialog it was built with.
 */
package app.mine.handler

import android.view.View
import app.ui.BaseDialog

/**
 * 关闭对话框的点击监听器
 */
class DialogDismissListener(val dialog: BaseDialog) : View.OnClickListener {

    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
