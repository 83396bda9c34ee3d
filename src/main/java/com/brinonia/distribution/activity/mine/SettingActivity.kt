/*
 * Builds the settings screen. On creation it makes a Retrofit user API client whose Gson converter
 * writes null fields, styles the status bar, shows the current cache size, and sends taps on every
 * row to the one onClick. onClick opens the agreement or privacy page in H5Activity, starts the
 * about or system settings screens, or shows a centred confirm dialog for clearing the cache or
 * logging out. Each dialog wires its cancel and confirm buttons to handler objects that get the
 * dialog. The cache and logout confirm handlers also get this activity.
 */
package com.brinonia.distribution.activity.mine

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import app.base.BaseActivity
import app.base.BaseActivity.ToolbarMode
import app.media.AppUtils
import app.mine.handler.ClearCacheClickListener
import app.mine.handler.DialogCloseClickListener
import app.mine.handler.DialogHideClickListener
import app.mine.handler.LogoutClickListener
import app.net.client.HttpManager
import app.net.client.RetrofitManager
import app.network.api.UserApi as UserService
import app.ui.BaseDialog
import app.ui.ids.ViewIds
import app.ui.statusbar.StatusBarHelper
import com.brinonia.distribution.R
import com.google.gson.GsonBuilder
import retrofit2.converter.gson.GsonConverterFactory

/**
 * 设置页面
 */
class SettingActivity : BaseActivity(), View.OnClickListener {

    var userService: UserService? = null

    /**
     * initLayout gets the layout that holds every view looked up below, so it runs before those
     * lookups.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initLayout(R.layout.activity_setting, ToolbarMode.DEFAULT)
        // serializeNulls makes Gson keep null fields in the JSON it writes, instead of leaving
        // them out.
        val gson = GsonBuilder().serializeNulls().create()
        userService = RetrofitManager().getDefault()
            .client(HttpManager.getInstance().builder.build()).addConverterFactory(GsonConverterFactory.create(gson))
            .build()
            .create(UserService::class.java)
        setToolbarTitle("设置", true)
        val statusBar = StatusBarHelper.with(this)
        statusBar.setDarkFont(true)
        statusBar.setFitsSystemWindows(true)
        statusBar.setStatusBarColor(R.color.colorWhite)
        statusBar.init()

        // The cache size is read only here at creation. Nothing else in this class reads it again.
        val tvCache = findViewById<TextView>(ViewIds.tv_cache)
        tvCache.text =
            AppUtils.getCacheSize(mContext)
        findViewById<TextView>(ViewIds.btn_logout).setOnClickListener(this)
        findViewById<RelativeLayout>(ViewIds.rl_clean_cache).setOnClickListener(this)
        findViewById<RelativeLayout>(ViewIds.rl_sys_setting).setOnClickListener(this)
        findViewById<RelativeLayout>(ViewIds.rl_about).setOnClickListener(this)
        findViewById<RelativeLayout>(ViewIds.rl_sys_service).setOnClickListener(this)
        findViewById<RelativeLayout>(ViewIds.rl_sys_privacy).setOnClickListener(this)
    }

    /**
     * The agreement and privacy rows both open H5Activity and differ only in the page address
     * passed under the "url" key.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.rl_sys_service -> {
                val intent = Intent(mContext, H5Activity::class.java)
                intent.putExtra("url", "https://privacy.store.example/agreement.html")
                startActivity(intent)
            }
            R.id.rl_sys_privacy -> {
                val intent = Intent(mContext, H5Activity::class.java)
                intent.putExtra("url", "https://privacy.store.example/privacy.html")
                startActivity(intent)
            }
            R.id.rl_about -> {
                startActivity(Intent(mContext, AboutActivity::class.java))
            }
            // Confirming here runs ClearCacheClickListener, which is given this activity and the
            // dialog. Cancel runs DialogCloseClickListener.
            R.id.rl_clean_cache -> {
                val dialog = BaseDialog(mContext, R.layout.layout_clean_cache_dialog)
                dialog.setWindowGravity(Gravity.CENTER)
                // The dialog is shown before setSize. Its width is 75% of the screen, truncated to
                // an int: a 1080 px wide screen gives 810 px. Its height wraps the content.
                dialog.show()
                val width = (AppUtils.getScreenWidth() * 0.75).toInt()
                dialog.setSize(width, ViewGroup.LayoutParams.WRAP_CONTENT)

                // The !! throws if the dialog layout has no btn_cancel. Both dialog layouts used
                // here must define btn_cancel and btn_sure.
                val cancelBtn = dialog.findViewById<Button>(R.id.btn_cancel)!!
                cancelBtn.setOnClickListener(DialogCloseClickListener(dialog))

                val sureBtn = dialog.findViewById<Button>(R.id.btn_sure)!!
                sureBtn.setOnClickListener(ClearCacheClickListener(this, dialog))
            }

            R.id.rl_sys_setting -> {
                startActivity(Intent(mContext, SysSettingActivity::class.java))
            }

            // Same sizing as the cache dialog, but cancel uses DialogHideClickListener and confirm
            // uses LogoutClickListener.
            R.id.btn_logout -> {
                val dialog = BaseDialog(mContext, R.layout.layout_logout_dialog)
                dialog.setWindowGravity(Gravity.CENTER)
                dialog.show()
                val width = (AppUtils.getScreenWidth() * 0.75).toInt()
                dialog.setSize(width, ViewGroup.LayoutParams.WRAP_CONTENT)

                val cancelBtn = dialog.findViewById<Button>(R.id.btn_cancel)!!
                cancelBtn.setOnClickListener(DialogHideClickListener(dialog))

                val sureBtn = dialog.findViewById<Button>(R.id.btn_sure)!!
                sureBtn.setOnClickListener(LogoutClickListener(this, dialog))
            }

        }
    }

}
