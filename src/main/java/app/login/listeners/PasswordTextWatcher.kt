/*
 * Mirrors the account watcher for the password field: stores its length, shows the delete icon
 * only when text is present, and re-evaluates the login button from both lengths.
 */
package app.login.listeners

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import app.ui.ids.ViewIds
import com.brinonia.distribution.activity.index.LoginActivity

class PasswordTextWatcher(private var activity: LoginActivity): TextWatcher {
    override fun afterTextChanged(s: Editable?) {}

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // For example, a six-character password stores 6; null text stores 0.
        activity.passwordStatus = s?.length ?: 0
        if (s?.length == 0) {
            activity.findViewById<ImageView>(ViewIds.iv_delete_password).visibility = View.GONE
        } else {
            activity.findViewById<ImageView>(ViewIds.iv_delete_password).visibility = View.VISIBLE
        }
        activity.updateLoginButton(activity.accountStatus, activity.passwordStatus)
    }
}
