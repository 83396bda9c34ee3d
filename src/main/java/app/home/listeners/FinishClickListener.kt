/*
 * Closes the user agreement screen by finishing its activity when the attached view is clicked.
 */
package app.home.listeners

import android.view.View
import com.brinonia.distribution.activity.home.UserAgreementActivity

class FinishClickListener(val activity: UserAgreementActivity): View.OnClickListener {
    override fun onClick(v: View?) {
        activity.finish()
    }
}
