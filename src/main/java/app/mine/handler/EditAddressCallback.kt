/*
 * Handles the edit-address reply: code 200 shows a centred success toast and closes the address
 * form, while any other code passes the reply to ResponseHelper for an error toast.
 */
package app.mine.handler

import app.base.BaseActivity
import app.media.ToastUtils
import app.network.subscriber.RequestSubscriber
import app.util.ResponseHelper
import cn.belreren.base.bean.RespMsg
import com.brinonia.distribution.R
import com.brinonia.distribution.activity.mine.AddAddressActivity

internal class EditAddressCallback(
        private val activity: AddAddressActivity,
        baseActivity: BaseActivity
): RequestSubscriber<Any>(baseActivity) {
    override fun onSuccess(data: Any) {
        val respMsg: RespMsg<*> = data as RespMsg<*>
        if (respMsg.code == 200) {
            ToastUtils.showCenter(R.drawable.ic_toast_correct, "修改地址成功")
            activity.finish()
        } else {
            ResponseHelper.showMessage(respMsg, ToastUtils, R.drawable.ic_toast_error)
        }
    }
}
