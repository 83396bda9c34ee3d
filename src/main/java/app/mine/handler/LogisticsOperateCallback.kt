/*
 * Handles the server reply to an operation on a logistics entry, whose data may be null. A code of
 * 200 shows a success toast and refreshes LogisticsSelectActivity. Any other code hands the reply
 * to the toast extension with the error icon.
 */
package app.mine.handler

import app.base.BaseActivity
import app.media.ToastUtils
import app.network.subscriber.RequestSubscriber
import app.ui.LoadingDialogHelper
import cn.belreren.base.bean.RespMsg
import com.brinonia.distribution.R
import com.brinonia.distribution.activity.mine.LogisticsSelectActivity
import app.util.toast

/**
 * 物流列表操作回调
 */
class LogisticsOperateCallback(
    val activity: LogisticsSelectActivity, context: BaseActivity, loadingDialogHelper: LoadingDialogHelper
) : RequestSubscriber<RespMsg<String?>>(context, loadingDialogHelper) {

    override fun onResponse(result: RespMsg<String?>) {
        if (result.code == 200) {
            ToastUtils.showToast(R.drawable.ic_toast_correct, "操作成功")
            LogisticsSelectActivity.refresh(activity)
        } else {
            result.toast(ToastUtils, R.drawable.ic_toast_error)
        }
    }
}
