/*
 * An RxJava mapping step that turns the video response body into a saved file for the next stage.
 */
package ui.product

import android.os.Environment
import com.brinonia.distribution.activity.product.ProductDetailActivity
import io.reactivex.functions.Function
import okhttp3.ResponseBody
import java.io.File
import java.io.FileOutputStream

/**
 * Writes the downloaded video to DCIM under the URL's file name and hands on the file.
 */
class VideoDownloader(private val activity: ProductDetailActivity, private val url: String) : Function<ResponseBody, File> {

    override fun apply(body: ResponseBody): File {
        val dir = File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM)
        if (!dir.exists()) {
            dir.mkdirs()
        }
        // The name is whatever follows the last slash: ".../v/clip.mp4" gives "clip.mp4", and a
        // URL without a slash is used whole.
        val file = File(dir, url.substring(url.lastIndexOf("/") + 1))
        // use closes both streams even if copying throws, and a file of the same name is
        // overwritten.
        body.byteStream().use { input ->
            FileOutputStream(file).use { output -> input.copyTo(output) }
        }
        return file
    }
}
