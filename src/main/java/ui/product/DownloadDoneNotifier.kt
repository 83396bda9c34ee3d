package ui.product

import android.content.Intent
import android.net.Uri
import app.media.ToastUtils
import com.brinonia.distribution.R
import com.brinonia.distribution.activity.product.ProductDetailActivity
import io.reactivex.functions.Consumer
import java.io.File

/**
 * The video is saved: asks the media scanner to pick it up (as the image viewer's save does) and
 * tells the user.
 */
class DownloadDoneNotifier<T>(private val activity: ProductDetailActivity) : Consumer<T> {

    override fun accept(t: T) {
        // t must be the saved File, since any other type throws ClassCastException here.
        activity.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(t as File)))
        ToastUtils.showToast(R.drawable.ic_toast_correct, "视频已保存到相册")
    }
}
