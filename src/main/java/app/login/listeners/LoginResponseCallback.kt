/*
 * Handles the login reply: the server message is toasted whatever the code, and only a code-200
 * reply saves the account, stores the user's fields in the "login" store and, 200 ms later, opens
 * the home screen.
 */
package app.login.listeners

import android.widget.EditText
import app.base.BaseActivity
import app.ui.ids.ViewIds
import app.network.subscriber.RequestSubscriber
import app.ui.LoadingDialogHelper
import cn.belreren.base.bean.RespMsg
import com.brinonia.distribution.R
import com.brinonia.distribution.activity.index.LoginActivity
import com.brinonia.distribution.bean.user.LoginData
import app.media.ToastUtils
import app.util.AppHolder

internal class LoginResponseCallback(
         val activity: LoginActivity,
        baseActivity: BaseActivity,
        loadingDialog: LoadingDialogHelper
): RequestSubscriber<Any?>(baseActivity, loadingDialog) {
    override fun onSuccess(data: Any ) {
        val respMsg = data as RespMsg<*>
        super.onSuccess(data)
        val message = respMsg.message
        ToastUtils.showCenter(R.drawable.ic_toast_correct, message)
        if (respMsg.code == 200) {
            // A code-200 reply must carry LoginData; a null or other data type throws at these
            // casts.
            activity.saveAccount(respMsg.data as LoginData)
            AppHolder.saveValue("login", "userAccount", (respMsg.data as LoginData?)!!.userAccount)
            AppHolder.saveValue("login", "userName", (respMsg.data as LoginData?)!!.userName)
            val userType = (respMsg.data as LoginData?)!!.userType
            // userType is written as an int straight into the private "login" preferences (mode 0)
            // rather than through AppHolder.saveValue.
            val sharedPreferences = AppHolder.context.getSharedPreferences("login", 0)
            val edit = sharedPreferences.edit()
            edit.putInt("userType", userType)
            edit.apply()
            edit.commit()
            AppHolder.saveValue("login", "parentId", (respMsg.data as LoginData?)!!.parentId)
                AppHolder.saveValue("login","token",(respMsg.data as LoginData).token)
            AppHolder.saveValue("login", "vipUser", (respMsg.data as LoginData?)!!.vipUser.toString())
            // Posting through the account field runs LoginNavigateRunnable on the main thread
            // after 200 ms.
            activity.findViewById<EditText>(ViewIds.et_account).postDelayed(LoginNavigateRunnable(this), 200)
        }
    }
}
