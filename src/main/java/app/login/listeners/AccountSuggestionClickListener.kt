/*
 * Fills the login account field from a tapped suggestion row and closes the suggestion popup if it
 * is open.
 */
package app.login.listeners

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.ui.ids.ViewIds
import com.brinonia.distribution.activity.index.LoginActivity

internal class AccountSuggestionClickListener(
        val activity: LoginActivity,
         val recyclerView: RecyclerView
): View.OnClickListener {
    override fun onClick(view: View) {
        val position = recyclerView.getChildAdapterPosition(view)
        if (activity.accountPopup!!.isShowing){
            activity.accountPopup!!.dismiss()
        }
        // The row's adapter position indexes accountList directly, so the adapter must list
        // accounts in that same order.
        activity.findViewById<EditText>(ViewIds.et_account).setText(activity.accountList!![position].userAccount)
    }
}
