/*
 * Handles the reply that carries a payment link. On code 200 it reads the "payUrl" entry from the
 * reply map and passes it to OrderDetailActivity.payWithAlipay, together with the payParam given
 * at construction. Other codes show the error toast.
 */
package app.mine.handler

import app.base.BaseActivity
import app.network.subscriber.RequestSubscriber
import app.ui.LoadingDialogHelper
import cn.belreren.base.bean.RespMsg
import com.brinonia.distribution.R
import com.brinonia.distribution.activity.mine.OrderDetailActivity
import app.util.toast
import app.media.ToastUtils

/**
 * 获取支付链接回调
 */
class PayUrlCallback(
    val activity: OrderDetailActivity,
    val payParam: String,
    context: BaseActivity,
    loadingDialogHelper: LoadingDialogHelper
) : RequestSubscriber<RespMsg<HashMap<String, String>>>(context, loadingDialogHelper) {

    override fun onResponse(result: RespMsg<HashMap<String, String>>) {
        super.onResponse(result)
        if (result.code == 200) {
            // 获取支付链接
            val payUrl = result.data!!["payUrl"].toString()
            OrderDetailActivity.payWithAlipay(activity, payUrl, payParam)
        } else {
            result.toast(ToastUtils, R.drawable.ic_toast_error)
        }
    }
}
