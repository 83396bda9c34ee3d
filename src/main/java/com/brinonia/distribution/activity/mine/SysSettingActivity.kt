/*
 * Shows whether the app has camera, location and notification access, and opens the system page
 * where each can be changed. onResume reads all three states again each time the screen comes to
 * the front, so the labels follow changes made in system settings. onClick sends the camera,
 * location and general rows to this app's details page, and the notification row to the app
 * notification settings page. Each row's button and tip text switch between a granted and a
 * not-granted wording.
 */
package com.brinonia.distribution.activity.mine

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.core.app.NotificationManagerCompat
import app.base.BaseActivity
import app.base.BaseActivity.ToolbarMode
import app.media.AppUtils
import app.ui.ids.ViewIds
import com.brinonia.distribution.R

class SysSettingActivity : BaseActivity(), View.OnClickListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initLayout(R.layout.activity_setting_sys, ToolbarMode.DEFAULT)
        setToolbarTitle("系统设置", true)
        findViewById<TextView>(ViewIds.tv_camera).setOnClickListener(this)
        findViewById<TextView>(ViewIds.tv_location).setOnClickListener(this)
        findViewById<TextView>(ViewIds.tv_notification).setOnClickListener(this)
        findViewById<TextView>(ViewIds.tv_setting).setOnClickListener(this)
    }

    @SuppressLint("ObsoleteSdkInt")
    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_camera, R.id.tv_location, R.id.tv_setting -> {
                // The package: scheme URI picks this app's own entry in the app details settings.
                val packageURI = Uri.parse("package:$packageName")
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI)
                startActivity(intent)
            }
            R.id.tv_notification -> {
                var intent = Intent()
                // From Android O the system reads the package from the
                // android.provider.extra.APP_PACKAGE key. On older versions the same action reads
                // app_package and app_uid, so both are set there.
                intent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                    intent.putExtra("android.provider.extra.APP_PACKAGE", packageName)
                    intent
                } else {
                    intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                    intent.putExtra("app_package", packageName)
                    intent.putExtra("app_uid", applicationInfo.uid)
                    intent
                }
                startActivity(intent)
            }
        }
    }

    /**
     * The states are checked in onResume rather than onCreate, so coming back from a settings page
     * updates the labels.
     */
    override fun onResume() {
        super.onResume()
        if (AppUtils.hasPermission(mContext, android.Manifest.permission.CAMERA)) {
            findViewById<TextView>(ViewIds.tv_camera).text = "设置"
            findViewById<TextView>(ViewIds.tv_camera_tip).text = "相机已授权"
        } else {
            findViewById<TextView>(ViewIds.tv_camera).text = "授权"
            findViewById<TextView>(ViewIds.tv_camera_tip).text = "相机未授权"
        }

        // Only fine location is checked. If just coarse location is granted, the row shows the
        // not-granted text.
        if (AppUtils.hasPermission(mContext, android.Manifest.permission.ACCESS_FINE_LOCATION)) {
            findViewById<TextView>(ViewIds.tv_location).text = "设置"
            findViewById<TextView>(ViewIds.tv_location_tip).text = "位置信息已授权"
        } else {
            findViewById<TextView>(ViewIds.tv_location).text = "授权"
            findViewById<TextView>(ViewIds.tv_location_tip).text = "位置信息未授权"
        }

        // On O and later, an importance of IMPORTANCE_NONE counts as notifications being off.
        // Earlier versions use areNotificationsEnabled instead.
        val isOpened = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManagerCompat.from(mContext).importance != NotificationManagerCompat.IMPORTANCE_NONE
        } else {
            NotificationManagerCompat.from(mContext).areNotificationsEnabled()
        }

        if (isOpened) {
            findViewById<TextView>(ViewIds.tv_notification).text = "设置"
            findViewById<TextView>(ViewIds.tv_notification_tip).text = "通知信息已授权"
        } else {
            findViewById<TextView>(ViewIds.tv_notification).text = "授权"
            findViewById<TextView>(ViewIds.tv_notification_tip).text = "通知信息未授权"
        }
    }
}
