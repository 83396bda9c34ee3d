package ui.product

import android.util.Log
import io.reactivex.functions.Consumer

/**
 * A failed video download is only logged.
 */
object DownloadErrorLogger : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        // Having this error consumer stops RxJava from treating a failed download as unhandled.
        Log.e("VideoDownload", "download failed", t)
    }
}
