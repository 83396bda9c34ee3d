/*
 * Handles an address-list operation reply: code 200 toasts success and reloads the list through
 * AddressSelectActivity.refresh, leaving the screen open; other codes go to ResponseHelper as an
 * error toast.
 */
package app.mine.handler

import app.base.BaseActivity
import app.media.ToastUtils
import app.network.subscriber.RequestSubscriber
import app.util.ResponseHelper
import cn.belreren.base.bean.RespMsg
import com.brinonia.distribution.R
import com.brinonia.distribution.activity.mine.AddressSelectActivity

internal class AddressOperationCallback(
        private val activity: AddressSelectActivity,
        baseActivity: BaseActivity
): RequestSubscriber<Any>(baseActivity) {
    override fun onSuccess(data: Any) {
        val respMsg: RespMsg<*> = data as RespMsg<*>
        if (respMsg.code == 200) {
            ToastUtils.showCenter(R.drawable.ic_toast_correct, "操作成功")
            AddressSelectActivity.refresh(activity)
        } else {
            ResponseHelper.showMessage(respMsg, ToastUtils, R.drawable.ic_toast_error)
        }
    }
}
