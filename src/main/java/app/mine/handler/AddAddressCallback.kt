/*
 * Handles the create-address reply: code 200 shows a success toast at the bottom and closes the
 * address form; any other code shows the server message with an error icon.
 */
package app.mine.handler

import app.base.BaseActivity
import app.media.ToastUtils
import app.network.subscriber.RequestSubscriber
import cn.belreren.base.bean.RespMsg
import com.brinonia.distribution.R
import com.brinonia.distribution.activity.mine.AddAddressActivity

internal class AddAddressCallback(
        private val activity: AddAddressActivity,
        baseActivity: BaseActivity
): RequestSubscriber<Any>(baseActivity) {
    override fun onSuccess(data: Any) {
        val respMsg: RespMsg<*> = data as RespMsg<*>
        if (respMsg.code == 200) {
            ToastUtils.showBottom(R.drawable.ic_toast_correct, "新建地址成功")
            activity.finish()
        } else {
            ToastUtils.showBottom(R.drawable.ic_toast_error, respMsg.message.toString())
        }
    }
}
