/*
 * Drives the account info screen. Tapping the picture opens a bottom sheet, and its camera or
 * album choice goes through GalleryFinal to pickPhotoCallback. That callback sends the first photo
 * on to cropping, and cropResultCallback then shows the cropped image in iv_add_pic. The address
 * and remark rows open a bottom edit dialog titled with the row's name, and the Alipay row starts
 * AliPayInfoActivity. The bottom sheet is kept in a field so that a permission grant can open the
 * camera while it is still showing.
 */
package com.brinonia.distribution.activity.mine

import com.gyf.immersionbar.ImmersionBar
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.ui.ids.ViewIds
import app.mine.handler.DialogDismissClickListener
import cn.finalteam.galleryfinal.FunctionConfig
import cn.finalteam.galleryfinal.GalleryFinal
import cn.finalteam.galleryfinal.model.PhotoInfo
import com.brinonia.distribution.R
import app.base.BaseActivity
import app.glide.ImageLoader
import app.media.AppUtils
import app.media.ToastUtils
import app.ui.BaseDialog
import java.io.File

class AccountInfoActivity : BaseActivity(), View.OnClickListener {
    /**
     * Request codes handed to GalleryFinal for camera, album and crop; the callbacks receive them
     * back but ignore them.
     */
    private val cameraRequestCode: Int = 1000
    private val albumRequestCode: Int = 1001
    private val cropRequestCode: Int = 1002

    /**
     * Recreated on each picture tap; onRequestPermissionsResult reads it, so it must exist before
     * a permission result arrives.
     */
    var bottomDialog: BaseDialog? = null


    /**
     * Shared by the camera and album options, so both paths end in cropping.
     */
    private val pickPhotoCallback = PickPhotoCallback()

    private val cropResultCallback = CropResultCallback()

    private var functionConfig: FunctionConfig? = null

    inner class PickPhotoCallback : GalleryFinal.OnHanlderResultCallback {
        override fun onHanlderFailure(requestCode: Int, errorMsg: String) {
        }

        /**
         * Uses only the first picked photo: its path goes to the crop screen, whose result lands
         * in cropResultCallback; a null first entry shows a 图片不存在 toast instead.
         */
        override fun onHanlderSuccess(requestCode: Int, resultList: List<PhotoInfo?>?) {
            if (resultList != null) {
                if (resultList[0] != null) {
                    var imgPath = resultList[0]?.photoPath
                    GalleryFinal.openCrop(cropRequestCode, imgPath, cropResultCallback)
                } else {
                    ToastUtils.showError(R.drawable.ic_toast_error, "图片不存在")
                }
            }

        }
    }

    inner class CropResultCallback : GalleryFinal.OnHanlderResultCallback {
        override fun onHanlderSuccess(requestCode: Int, resultList: List<PhotoInfo?>?) {
            if (resultList != null) {
                var imgPath: String? = null
                // The image is loaded before the path is checked, so a missing file still gets a
                // load attempt and then the error toast below.
                if (resultList[0] != null) {
                    imgPath = resultList[0]?.photoPath
                    val addPic:ImageView = findViewById(ViewIds.iv_add_pic)
                    ImageLoader.loadImage(addPic,imgPath,ImageLoader.baseOptions)
                }
                if (imgPath == null || !File(imgPath).exists()) {
                    ToastUtils.showError(R.drawable.ic_toast_error, "图片不存在")
                }
            }
        }

        override fun onHanlderFailure(requestCode: Int, errorMsg: String) {
        }
    }

    override fun onClick(view: View?) {
        // view!! throws on a null view; unmatched ids fall to the empty else branch.
        when (view!!.id) {
            R.id.iv_add_pic -> {
                val callback = pickPhotoCallback
                // Each tap builds a new dialog and overwrites the field; the listeners below close
                // it once the camera or gallery is opened.
                bottomDialog = BaseDialog(activity, R.layout.layout_bottom_dialog)
                bottomDialog!!.setWindowGravity(Gravity.BOTTOM)
                bottomDialog!!.show()
                // Width is the full screen width, since the * 1 leaves it unchanged, and height
                // wraps the content.
                bottomDialog!!.setSize(AppUtils.getScreenWidth() * 1, ViewGroup.LayoutParams.WRAP_CONTENT)
                //拍照
                bottomDialog!!.findViewById<TextView>(R.id.tv_take_phone)!!.setOnClickListener {
                    GalleryFinal.openCamera(cameraRequestCode, functionConfig, callback)
                    bottomDialog?.dismiss()
                }
                //从相册选择
                bottomDialog!!.findViewById<TextView>(R.id.tv_album)!!.setOnClickListener {
                    GalleryFinal.openGallerySingle(albumRequestCode, functionConfig, callback)
                    bottomDialog?.dismiss()
                }
                bottomDialog!!.findViewById<TextView>(R.id.tv_close_dialog)!!.setOnClickListener(DialogDismissClickListener(this))
            }
            R.id.rl_ali_pay -> {
                startActivity(Intent(activity, AliPayInfoActivity::class.java))
            }
            R.id.rl_address -> {
                showEditDialog("联系地址")
            }
            R.id.rl_remark -> {
                showEditDialog("备注")
            }
            else -> {
            }
        }
    }

    private fun showEditDialog(title: String) {
        // The dialog stays local; only its close icon is wired up, through DismissDialogListener.
        var dialog: BaseDialog = BaseDialog(activity, R.layout.layout_bottom_edit_dialog)
        dialog.setWindowGravity(Gravity.BOTTOM)
        dialog.show()
        dialog.setSize(AppUtils.getScreenWidth() * 1, ViewGroup.LayoutParams.WRAP_CONTENT)
        val tvTitle: TextView = dialog.findViewById<TextView>(R.id.tv_title)!!
        tvTitle.text = title
        val ivClose = dialog.findViewById<ImageView>(R.id.iv_close)!!
        ivClose.setOnClickListener(DismissDialogListener(dialog))
        val info: EditText = dialog.findViewById<EditText>(R.id.et_info)!!
        // For the title 备注 the hint reads 请输入备注.
        info.hint = "请输入$title"

    }

    /**
     * Nested, not inner, so it holds only the dialog and no reference to the activity.
     */
    class DismissDialogListener(private val dialog: BaseDialog) : View.OnClickListener {
        override fun onClick(view: View?) {
            dialog.dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initLayout(R.layout.activity_account_info, BaseActivity.ToolbarMode.DEFAULT)
        setToolbarTitle("账号信息", true)
        //沉浸式处理
        val statusBar = ImmersionBar.with(this)
        statusBar.statusBarDarkFont(true)
        statusBar.keyboardEnable(true)
        statusBar.statusBarColor(R.color.colorWhite)
        statusBar.init()
        findViewById<ImageView>(ViewIds.iv_add_pic).setOnClickListener(this)
        findViewById<RelativeLayout>(ViewIds.rl_ali_pay).setOnClickListener(this)
        findViewById<RelativeLayout>(ViewIds.rl_address).setOnClickListener(this)
        findViewById<RelativeLayout>(ViewIds.rl_remark).setOnClickListener(this)
        // Built with all builder defaults and null until onCreate runs; every GalleryFinal open
        // call receives it.
        functionConfig = FunctionConfig.Builder()
                .build()
    }

    public override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Starts true, so an empty grantResults array counts as granted, and any single denied
        // entry makes it false.
        var allGranted = true
        for (grantResult in grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                allGranted = false
            }
        }
        //已经同意
        if (allGranted) {
            // Opens the camera for any request code, but only while the bottom sheet is still up;
            // the !! assumes a picture tap created the sheet.
            if (bottomDialog?.isShowing!!) {
                GalleryFinal.openCamera(cameraRequestCode, functionConfig, pickPhotoCallback)
                bottomDialog?.dismiss()
            }
        } else {

            // Only denials are forwarded to the base class.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }

    }
}
