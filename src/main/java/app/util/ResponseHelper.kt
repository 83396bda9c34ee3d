package app.util

import app.media.ToastUtils
import cn.belreren.base.bean.RespMsg

object ResponseHelper {
    /** Shows the reply's message in a toast with the given icon. */
    fun showMessage(resp: RespMsg<*>, toast: ToastUtils, iconRes: Int) = toast.showToast(iconRes, resp.message)
}

/**
 * Lets the same toast be written as resp.toast(toast, icon).
 */
fun RespMsg<*>.toast(toast: ToastUtils, iconRes: Int) = ResponseHelper.showMessage(this, toast, iconRes)
