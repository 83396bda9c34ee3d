/*
 * Clears the app's caches from the settings confirmation dialog, then re-measures the size and
 * closes the dialog.
 */
package app.mine.handler

import android.os.Environment
import android.view.View
import android.widget.TextView
import app.ui.ids.ViewIds
import app.media.AppUtils
import app.media.ToastUtils
import app.ui.BaseDialog
import com.brinonia.distribution.R
import com.brinonia.distribution.activity.mine.SettingActivity

class ClearCacheClickListener(
        private val activity: SettingActivity,
        private val dialog: BaseDialog
): View.OnClickListener {
    override fun onClick(v: View?) {
        AppUtils.deleteRecursively(activity.cacheDir)
        // External cache is touched only while external storage is mounted.
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            AppUtils.deleteRecursively(activity.externalCacheDir)
        }
        val cacheSize = AppUtils.getCacheSize(activity.activity)
        // Only an exact "0M" result updates the label and shows success; any other size leaves the
        // label unchanged, though the dialog still closes.
        if (cacheSize == "0M") {
            activity.findViewById<TextView>(ViewIds.tv_cache).text = "0M"
            ToastUtils.showCenter(R.drawable.ic_toast_correct, "清除缓存成功")
        }
        dialog.dismiss()
    }
}
