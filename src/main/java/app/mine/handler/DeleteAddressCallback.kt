/*
 * Handles the delete-address reply: on code 200 it toasts success, empties the adapter's list and
 * redraws it, then reloads addresses through AddressSelectActivity.refresh; other codes go to
 * ResponseHelper.
 */
package app.mine.handler

import app.base.BaseActivity
import app.media.ToastUtils
import app.network.subscriber.RequestSubscriber
import app.util.ResponseHelper
import cn.belreren.base.bean.RespMsg
import com.brinonia.distribution.R
import com.brinonia.distribution.activity.mine.AddressSelectActivity

internal class DeleteAddressCallback(
        private val activity: AddressSelectActivity,
        baseActivity: BaseActivity
): RequestSubscriber<Any>(baseActivity) {
    override fun onSuccess(data: Any) {
        val respMsg = data as RespMsg<*>
        if (respMsg.code == 200) {
            ToastUtils.showCenter(R.drawable.ic_toast_correct, "删除成功")
            // Clearing first removes the deleted row at once instead of waiting for the reload; a
            // null adapter or list skips both steps.
            activity.addressAdapter?.addresses?.clear()
            activity.addressAdapter?.notifyDataSetChanged()
            AddressSelectActivity.refresh(activity)
        } else {
            ResponseHelper.showMessage(respMsg, ToastUtils, R.drawable.ic_toast_error)
        }
    }
}
