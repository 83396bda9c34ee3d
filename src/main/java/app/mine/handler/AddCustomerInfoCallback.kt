/*
 * Handles the add-customer reply by toasting success and closing the form, or passing the failed
 * reply to ResponseHelper for an error toast.
 */
package app.mine.handler

import app.base.BaseActivity
import app.media.ToastUtils
import app.network.subscriber.RequestSubscriber
import app.ui.LoadingDialogHelper
import app.util.ResponseHelper
import cn.belreren.base.bean.RespMsg
import com.brinonia.distribution.R
import com.brinonia.distribution.activity.mine.AddCustomerInfoActivity

/**
 * Only a reply with code 200 counts as added; any other code shows the server's message.
 */
internal class AddCustomerInfoCallback(
        private val activity: AddCustomerInfoActivity,
        baseActivity: BaseActivity,
        loadingDialog: LoadingDialogHelper
): RequestSubscriber<Any?>(baseActivity, loadingDialog) {
    override fun onSuccess(data: Any) {
        val respMsg = data as RespMsg<*>
        if (respMsg.code == 200) {
            ToastUtils.showCenter(R.drawable.ic_toast_correct, "添加成功")
            // Submitting is switched off before finish, so the button stays disabled while the
            // screen closes.
            activity.setSubmitEnabled(false)
            activity.finish()
        } else {
            ResponseHelper.showMessage(respMsg, ToastUtils, R.drawable.ic_toast_error)
        }
    }
}
