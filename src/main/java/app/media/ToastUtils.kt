package app.media

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import app.util.AppHolder
import cn.belreren.base.bean.RespMsg
import com.brinonia.distribution.R

/**
 * The app's one toast: an icon and a message (view_toast_pic), or another toast layout.
 */
object ToastUtils {
    /**
     * Read through AppHolder, so AppHolder.application must be set before any toast is shown.
     */
    val mContext: Context
        get() = AppHolder.context

    val instance: ToastUtils
        get() = this

    var layoutId = 0
    var toastView: View? = null
    var message: String? = null
    /**
     * A single Toast is created lazily and reused, so each call changes and re-shows the same
     * toast.
     */
    private var toast: Toast? = null

    fun getToast(): Toast? {
        if (toast == null) {
            toast = Toast(mContext)
        }
        return toast
    }

    /** Shows the message in the given toast layout, with the icon if one is given. */
    fun showToast(layoutRes: Int, msg: String?, icon: Drawable?, gravity: Int?, duration: Int) {
        val toast = getToast()!!
        // The layout view is inflated only when the layout changes or none exists yet; otherwise
        // the old view is reused. An image left by an earlier call therefore stays when the next
        // call passes no icon.
        if (layoutId != layoutRes || toastView == null) {
            toastView = View.inflate(mContext, layoutRes, null)
            layoutId = layoutRes
        }
        // Safe calls mean a layout without toast_text or iv_toast_image is shown as inflated.
        toastView!!.findViewById<TextView>(R.id.toast_text)?.text = msg
        if (icon != null) {
            toastView!!.findViewById<ImageView>(R.id.iv_toast_image)?.setImageDrawable(icon)
        }
        // Gravity is set only when given, so a gravity from showCenter or showBottom stays on the
        // shared toast for later calls that pass none.
        if (gravity != null) {
            toast.setGravity(gravity, 0, 0)
        }
        toast.view = toastView
        toast.duration = duration
        // Records the text last shown.
        message = msg
        toast.show()
    }

    private fun showIcon(iconRes: Int, msg: String?, gravity: Int?) {
        // Every icon variant goes through here: view_toast_pic, short duration, the drawable
        // resolved from the resource id. They differ only in gravity: showCenter centres,
        // showBottom uses the bottom, and the rest pass none.
        showToast(R.layout.view_toast_pic, msg, ContextCompat.getDrawable(mContext, iconRes), gravity, Toast.LENGTH_SHORT)
    }

    fun showToast(iconRes: Int, msg: String?) = showIcon(iconRes, msg, null)

    fun show(iconRes: Int, msg: String?) = showIcon(iconRes, msg, null)

    fun showCenter(iconRes: Int, msg: String?) = showIcon(iconRes, msg, Gravity.CENTER)

    fun showBottom(iconRes: Int, msg: String?) = showIcon(iconRes, msg, Gravity.BOTTOM)

    fun showError(iconRes: Int, msg: String?) = showIcon(iconRes, msg, null)

    fun showErrorToast(iconRes: Int, msg: String?) = showIcon(iconRes, msg, null)

    fun showIconToast(iconRes: Int, msg: String?) = showIcon(iconRes, msg, null)

    fun showWarning(iconRes: Int, msg: String?) = showIcon(iconRes, msg, null)

    fun showWithIcon(iconRes: Int, msg: String?) = showIcon(iconRes, msg, null)

    fun error(iconRes: Int, msg: String?) = showIcon(iconRes, msg, null)

    /**
     * Shows the server reply's own message beside the given icon.
     */
    fun showMessage(resp: RespMsg<*>, iconRes: Int) = showIcon(iconRes, resp.message, null)
}
