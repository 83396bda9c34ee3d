/*
 * Runs logout from the settings confirmation dialog: the click starts the logout request, and a
 * successful reply clears the stored token and restarts at the login screen in a fresh task.
 */
package app.mine.handler

import android.content.Intent
import android.view.View
import app.media.ToastUtils
import app.network.subscriber.RequestSubscriber
import app.ui.BaseDialog
import app.util.AppHolder
import cn.belreren.base.bean.RespMsg
import com.brinonia.distribution.R
import com.brinonia.distribution.activity.index.LoginActivity
import com.brinonia.distribution.activity.mine.SettingActivity
import io.reactivex.android.schedulers.AndroidSchedulers

class LogoutClickListener(
        private val activity: SettingActivity,
        private val dialog: BaseDialog
): View.OnClickListener {
    override fun onClick(v: View?) {
        // activity.loadingDialog is passed to doOnSubscribe, which calls it when the request is
        // subscribed, and to the base subscriber; userService must be set.
        activity.userService!!.logout().doOnSubscribe(activity.loadingDialog)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(object : RequestSubscriber<Any?>(activity.activity, activity.loadingDialog) {
                    override fun onSuccess(data: Any) {
                        val respMsg = data as RespMsg<*>
                        super.onSuccess(data)
                        if (respMsg.code == 200) {
                            val message = respMsg.message
                            ToastUtils.showCenter(R.drawable.ic_toast_correct, message)
                            AppHolder.saveValue("login", "token", "")
                            val intent = Intent()
                            intent.setClass(activity, LoginActivity::class.java)
                            // CLEAR_TASK with NEW_TASK removes every activity in the current task,
                            // so Back cannot return to settings after logout.
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                            activity.startActivity(intent)
                        }
                        this@LogoutClickListener.dialog.dismiss()
                    }

                    override fun onError(t: Throwable) {
                        super.onError(t)
                        this@LogoutClickListener.dialog.dismiss()
                    }
                })
        // The dialog closes right after subscribing, before any reply arrives; the dismiss calls
        // in onSuccess and onError then repeat it.
        dialog.dismiss()
    }
}
