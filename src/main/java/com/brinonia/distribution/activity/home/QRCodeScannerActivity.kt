/*
 * Runs a QR scanner screen. The camera preview in zb_view is started in onStart, stopped in onStop
 * and released in onDestroy. The album button opens GalleryFinal for a single photo. Its callback
 * decodes the picked file through the same view, so gallery and camera results both reach
 * onScanQRCodeSuccess.
 */
package com.brinonia.distribution.activity.home

import android.os.Bundle
import android.text.TextUtils
import app.base.BaseActivity
import app.media.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import cn.bingoogolapple.qrcode.core.QRCodeView
import cn.finalteam.galleryfinal.GalleryFinal
import cn.finalteam.galleryfinal.model.PhotoInfo
import com.brinonia.distribution.R
import kotlinx.android.synthetic.main.activity_qrcode_scanner.*
import java.io.File

class QRCodeScannerActivity : BaseActivity(), QRCodeView.Delegate {

    /**
     * Passed to openGallerySingle and handed back to the callback, which never reads it.
     */
    private val galleryRequestCode = 1001
    private val galleryCallback = object : GalleryFinal.OnHanlderResultCallback {
        // 成功选择相册照片
        override fun onHanlderSuccess(requestCode: Int, resultList: MutableList<PhotoInfo>?) {
            // A null list does nothing. Only the first photo is used, matching the
            // single-selection gallery call.
            resultList?.let {
                val path = it[0].photoPath
                val file = File(path)
                // The file is checked before decoding. A missing file gets a warning toast
                // instead.
                if (file.exists()) {
                    with(zb_view) {
                        showScanRect()
                        decodeQRCode(path)
                    }
                } else {
                    ToastUtils.showToast(R.drawable.ic_warn,"\u56fe\u7247\u4e0d\u5b58\u5728")
                }
            }
        }
        // 选择相册照片失败
        override fun onHanlderFailure(requestCode: Int, errorMsg: String?) {

        }
    }

    // 扫描成功回调
    override fun onScanQRCodeSuccess(result: String?) {
        // TextUtils.isEmpty is true for both null and "", so inside this branch result is non-null
        // and result!! cannot throw.
        if (!TextUtils.isEmpty(result)) {
            val map = HashMap<String, String>()
            map.put("text", result!!)
        } else {
            ToastUtils.showToast(R.drawable.ic_warn, "没有相关的产品信息!")
            // An empty result closes the scanner right after the warning toast.
            finish()
        }
    }

    // 环境亮度变化回调
    override fun onCameraAmbientBrightnessChanged(isDark: Boolean) {
    }

    // 扫描异常回调
    override fun onScanQRCodeOpenCameraError() {
        ToastUtils.showToast(R.drawable.ic_warn, "\u6253\u5f00\u76f8\u673a\u51fa\u9519")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qrcode_scanner)
        with(ImmersionBar.with(this)) {
            statusBarDarkFont(true)
            keyboardEnable(true)
            statusBarColor(R.color.colorWhite)
            init()
        }
        // The scan and decode results come back through this screen's QRCodeView.Delegate methods.
        zb_view.setDelegate(this)
        // 从相册选择图片识别
        tv_album.setOnClickListener { GalleryFinal.openGallerySingle(galleryRequestCode, galleryCallback) }
        tb_br_code_scanner.setNavigationOnClickListener { finish() }
    }

    override fun onDestroy() {
        // Releases the scanner view before the activity itself is torn down.
        zb_view.onDestroy()
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        // Started here and stopped in onStop, so the camera runs only while the screen is visible.
        zb_view.startCamera()
        zb_view.startSpotAndShowRect()
    }

    override fun onStop() {
        zb_view.stopCamera()
        super.onStop()
    }
}
