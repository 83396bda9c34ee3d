/*
 * Shows a full-screen popup that pages through a list of image paths, keeps an "n/total" label in
 * step with the page, and lets the user save the shown image. showImagePopup builds the popup and
 * wires a page listener, a download button and a dismiss-on-click handler. The download button
 * reads the page number back out of the label and calls downloadImage. That call asks for storage
 * permissions and parks the save in pendingSave until the host calls onPermissionResult. The save
 * then writes a bitmap under DCIM on an IO thread and, back on the main thread, asks the media
 * scanner to index the file.
 */
package app.imageviewer

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.viewpager.widget.ViewPager
import app.brand.ui.ImagePagerAdapter
import app.glide.ImageLoader
import app.media.ToastUtils
import com.brinonia.distribution.R
import com.brinonia.distribution.widget.ControllableViewPager as CustomViewPager
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.PrintWriter
import java.io.StringWriter
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

object ImageViewer {

    /**
     * Holds only the most recent popup, because each showImagePopup call replaces it;
     * DismissClickListener dismisses whatever is stored here.
     */
    private var popupWindow: PopupWindow? = null
    /**
     * At most one save waits at a time: a newer downloadImage call overwrites an earlier one that
     * has not run yet.
     */
    private var pendingSave: Runnable? = null
    val colors = ArrayList<Int>()
    /**
     * Filled with the one-based page and the list size, for example "2/3". DownloadClickListener
     * parses the text before "/" back into an index, so this format and that parsing must stay
     * matched.
     */
    val defaultText = "%d/%d"


    init {
        colors.add(Color.BLACK)
        colors.add(Color.GRAY)
        colors.add(Color.WHITE)
    }


    /////////////////////CORE API/////////////////////////////

    fun showImagePopup(images: List<String>, currentImage: String, view: View, mContext: Context) {
        val contentView = LayoutInflater.from(mContext)
                .inflate(R.layout.layout_pop_up_image, null, false)
        // 创建PopupWindow对象，其中：
        // 第一个参数是PopupWindow要显示的View。
        //第二个参数是PopupWindow的宽。
        //第三个参数是PopupWindow的高。
        //第四个参数，为true,表示“获取焦点”。
        popupWindow = PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, true)
        //设置背景
        popupWindow!!.setBackgroundDrawable(ColorDrawable(Color.BLACK))

        // 查找viewpager和索引文本
        val itemsVp = contentView
                .findViewById<View>(R.id.vp_product_images_detail) as CustomViewPager
        val indexTv = contentView
                .findViewById<View>(R.id.tv_product_image_index) as TextView
        val downloadIv = contentView.findViewById<View>(R.id.tv_product_download) as ImageView

        // Linear search for the first entry equal to currentImage. For [a, b, c] with b it stops
        // at 1 and the label reads "2/3"; if no entry matches, index ends at images.size.
        var index = 0
        for (image in images) {
            if (image == currentImage) {
                break
            }
            index++
        }

        indexTv.text = String.format(defaultText, index + 1, images.size)
        //增加下载动作
        downloadIv.setOnClickListener(DownloadClickListener(mContext, indexTv, images))

        // 设置适配器
        itemsVp.adapter = ImagePagerAdapter(mContext, popupWindow, images)
        // Keeps the label in step as the user swipes; the initial text is set separately above.
        itemsVp.addOnPageChangeListener(PageChangeListener(indexTv, images))

        // A tap anywhere on the popup's content view closes it.
        contentView.setOnClickListener(DismissClickListener)

        // Set after the adapter is attached, so the pager opens on the tapped image instead of the
        // first one.
        itemsVp.currentItem = index

        // 展示popup window
        popupWindow!!.showAsDropDown(view)
    }

    ///////////////////////IMAGE DOWNLOAD////////////////////////////////

    fun downloadImage(imagePath: String, mContext: Context) {
        ToastUtils.showToast(R.drawable.ic_toast_warm, "开始下载图片，请稍后")
        val permissions = ArrayList<String>()
        permissions.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        permissions.add(android.Manifest.permission.READ_EXTERNAL_STORAGE)
        // mContext must be an Activity or this cast throws. The request is asynchronous, and its
        // answer reaches the host Activity's onRequestPermissionsResult with request code 10002.
        ActivityCompat.requestPermissions(
                (mContext as Activity)
                , permissions.toTypedArray()
                , 10002
        )

        // The save waits for the answer to the request (the host's onRequestPermissionsResult).
        pendingSave = Runnable {
            // ImageSaver runs on an IO thread, while both result consumers run on the main thread,
            // where toasts and the broadcast are posted.
            Observable
                    .create(ImageSaver(mContext, imagePath))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(SaveSuccessListener(mContext), SaveErrorListener)
        }
    }

    /** Runs the save that waited for the storage permission answer, granted or not. */
    fun onPermissionResult() {
        // Runs whether or not the permission was granted, and does nothing when no save is
        // waiting. Clearing it afterwards stops a second result from saving the same image twice.
        pendingSave?.run()
        pendingSave = null
    }

    // 图片保存结果回调
    private object SaveErrorListener : Consumer<Any> {
        override fun accept(t: Any) {
            // Used as the onError consumer, so the value it gets is the Throwable passed to the
            // error path.
            val e = t as Throwable
            val out = StringWriter()
            e.printStackTrace(PrintWriter(out))

            ToastUtils.showToast(R.drawable.ic_toast_warm, "")
        }
    }

    private class SaveSuccessListener(private val context: Context) : Consumer<Any> {
        override fun accept(t: Any) {
            // Receives the File emitted by ImageSaver.
            val file = t as File
            // Asks the media scanner to index the new file so that gallery apps can list it.
            val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE
                    , Uri.fromFile(file))
            context.sendBroadcast(intent)

            ToastUtils.showToast(R.drawable.ic_toast_correct, "")
        }
    }

    private class ImageSaver(private val context: Context, private val imagePath: String) : ObservableOnSubscribe<File> {
        override fun subscribe(emitter: ObservableEmitter<File>) {
            val file: File?
            val fileName = SimpleDateFormat("yyyyMMddHHmmss").format(Date()) + ".png"
            // Loads synchronously on the IO thread. If it returns null, compress is skipped but
            // the stream below still creates the file.
            val bitmap = ImageLoader.loadBitmap(context, imagePath)
            val dir = File(Environment.getExternalStorageDirectory(),
                    "${Environment.DIRECTORY_DCIM}")
            //如果文件夹不存在，则创建该文件夹
            if (!dir.exists()) {
                dir.mkdirs()
            }
            file = File(dir, fileName)
            //如果文件存在就删除
            if (file.exists()) {
                file.delete()
            }
            try {
                // Append mode has no effect on old content here, because any existing file was
                // deleted just above.
                val outStream = FileOutputStream(file, true)
                bitmap?.compress(Bitmap.CompressFormat.JPEG, 100, outStream)
                outStream.flush()
                outStream.close()
            } catch (e: IOException) {
                e.printStackTrace()
                emitter.onError(e)
            }

            //回调保存后的文件
            emitter.onNext(file)

        }
    }

    // handle view pager page scroll event
    private class PageChangeListener(
            private val indexTv: TextView, private val images: List<String>)
        : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {}

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

        override fun onPageSelected(position: Int) {
            // position is zero-based, so it is shifted by one to match the label format.
            indexTv.text = String.format(defaultText, position + 1, images.size)
        }
    }

    // handle download image button click event
    private class DownloadClickListener(
            private val context: Context, private val indexTv: TextView,
            private val images: List<String>) : View.OnClickListener {
        override fun onClick(v: View) {
            Toast.makeText(context, "", Toast.LENGTH_SHORT).show()
            // Recovers the current page from the label. For "3/5", end is 1, pageNumber is "3" and
            // the index is 2, which selects images[2].
            val indexText = indexTv.text.toString()
            val end = indexText.indexOf("/")
            val pageNumber = indexText.substring(0, end)
            val index = Integer.parseInt(pageNumber) - 1
            downloadImage(images[index], context)
        }
    }

    // handle on click event
    private object DismissClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            // Dismisses the popup last stored by showImagePopup.
            popupWindow!!.dismiss()
        }
    }
}
