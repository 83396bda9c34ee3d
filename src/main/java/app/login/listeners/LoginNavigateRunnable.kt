/*
 * Opens the home screen from the login activity held by the callback; LoginResponseCallback posts
 * it after a successful login.
 */
package app.login.listeners

import android.content.Intent
import com.brinonia.distribution.activity.home.HomeActivity

internal class LoginNavigateRunnable(
        private val callback: LoginResponseCallback
): Runnable {
    override fun run() {
        val intent = Intent(callback.activity, HomeActivity::class.java)
        callback.activity.startActivity(intent)
    }
}
