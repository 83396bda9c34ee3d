/*
 * Handles the create-logistics-company reply: code 200 shows a centred success toast and closes
 * the form, while any other code hands the reply to ResponseHelper with the error icon. A loading
 * dialog is passed to the base subscriber.
 */
package app.mine.handler

import app.base.BaseActivity
import app.media.ToastUtils
import app.network.subscriber.RequestSubscriber
import app.ui.LoadingDialogHelper
import app.util.ResponseHelper
import cn.belreren.base.bean.RespMsg
import com.brinonia.distribution.R
import com.brinonia.distribution.activity.mine.AddLogisticsActivity

internal class AddLogisticsCallback(
        private val activity: AddLogisticsActivity,
        baseActivity: BaseActivity,
        loadingDialog: LoadingDialogHelper
): RequestSubscriber<Any>(baseActivity, loadingDialog) {
    override fun onSuccess(data: Any) {
        val respMsg = data as RespMsg<*>
        if (respMsg.code == 200) {
            ToastUtils.showCenter(R.drawable.ic_toast_correct, "新建物流公司信息成功")
            activity.finish()
        } else {
            ResponseHelper.showMessage(respMsg, ToastUtils, R.drawable.ic_toast_error)
        }
    }
}
