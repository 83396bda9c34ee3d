/*
 * Dismisses the account info screen's bottom dialog on click; that dialog must already exist.
 */
package app.mine.handler

import android.view.View
import com.brinonia.distribution.activity.mine.AccountInfoActivity

class DialogDismissClickListener(private val activity: AccountInfoActivity): View.OnClickListener {
    override fun onClick(v: View?) {
        activity.bottomDialog!!.dismiss()
    }

}
