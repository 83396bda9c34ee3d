/*
 * Splash screen that, on resume, sends a user who has not accepted the agreement to its screen and
 * otherwise asks the server once for an update. showUpdateDialog shows a dialog whose two buttons
 * reach onClick. The update button builds a notification and a separate Retrofit client with a
 * progress interceptor, then starts the APK download in the background. Both buttons then dismiss
 * the dialog and start a 2-second timer that opens login or home depending on the stored token.
 * updateChecked keeps later resumes from checking again once the dialog or timer is under way.
 */
package com.brinonia.distribution.activity

import app.base.BaseActivity
import app.media.AppUtils
import app.net.client.DownloadProgressUpdater
import app.net.client.HttpManager
import app.net.client.RetrofitManager
import app.net.interceptor.HeaderInterceptor
import app.net.interceptor.LoggingInterceptor
import app.net.interceptor.ProgressInterceptor
import app.ui.BaseDialog
import app.ui.DownloadNotification
import app.home.HomeUpdateCallback
import app.network.api.HomeApi as HomeService

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationCompat

import com.brinonia.distribution.R
import com.brinonia.distribution.activity.home.HomeActivity
import com.brinonia.distribution.activity.home.UserAgreementActivity
import com.brinonia.distribution.activity.index.LoginActivity
import com.brinonia.distribution.bean.home.HomeUpdate
import com.google.gson.GsonBuilder

import app.util.AppHolder

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class MainActivity : BaseActivity(), View.OnClickListener {
    /**
     * Created by showUpdateDialog. onClick dereferences it with !!, so clicks must come from that
     * dialog.
     */
    private var versionDialog: BaseDialog? = null
    // Set once the update check has answered, so a later resume does not check again.
    private var updateChecked = false
    private lateinit var homeService: HomeService
    /**
     * Must be non-null when the update button is pressed, since onClick reads apkURL with !!.
     * showUpdateDialog takes its own parameter and does not set this field.
     */
    var homeUpdate: HomeUpdate? = null

    /**
     * TextUtils.isEmpty is true for null and empty, so a missing token goes to login. Both
     * branches finish, so Back does not return to the splash.
     */
    private fun openNextScreen() {
        val token = AppHolder["login", "token"]
        if (TextUtils.isEmpty(token)) {
            startActivity(Intent(mContext, LoginActivity::class.java))
            finish()

        } else {
            startActivity(Intent(mContext, HomeActivity::class.java))
            finish()

        }
    }

    /**
     * Setting updateChecked first stops a resume during the wait from checking again. The timer
     * emits once after 2000 ms on the main thread, and the error path navigates too.
     */
    fun scheduleSplashTimer() {
        updateChecked = true
        Observable.timer(2000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    openNextScreen()
                }, Consumer {
                    openNextScreen()
                })
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.update_dialog_update_tv -> {

                val notification = DownloadNotification(mContext)
                notification.notificationManager = notification.context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                // From Android 8.0 a notification needs a channel. Creating one again with an
                // existing id does not add a second channel.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val channel = NotificationChannel(notification.channelId, notification.channelName, NotificationManager.IMPORTANCE_HIGH)
                    notification.notificationManager.createNotificationChannel(channel)
                }
                notification.builder = NotificationCompat.Builder(notification.context, notification.channelId)
                notification.builder.setContentTitle("示例应用")
                notification.builder.setContentText("正在下载")
                notification.builder.setOnlyAlertOnce(true)
                notification.builder.setSmallIcon(R.mipmap.ic_logo)

                var gson = GsonBuilder().serializeNulls().create()
                val retrofitBuilder = RetrofitManager.newInstance().getDefaultBuilder()
                // 共享的 OkHttp 构建器在此不使用，下载使用单独的客户端
                val defaultClientBuilder = HttpManager.getInstance().builder
                // A separate client, so the progress interceptor only sees this download; reads
                // time out after 10 seconds without data.
                val clientBuilder = OkHttpClient.Builder()
                clientBuilder.connectTimeout(15, TimeUnit.SECONDS)
                clientBuilder.readTimeout(10, TimeUnit.SECONDS)
                clientBuilder.writeTimeout(15, TimeUnit.SECONDS)
                clientBuilder.addInterceptor(HeaderInterceptor.getInstance())
                clientBuilder.addInterceptor(LoggingInterceptor.create())
                // Reports each progress step to DownloadProgressUpdater, which receives the
                // notification to update.
                clientBuilder.addInterceptor(ProgressInterceptor { bytesRead, contentLength, done ->
                    DownloadProgressUpdater.updateProgress(notification, "", bytesRead, contentLength, done)
                })
                retrofitBuilder.client(clientBuilder.build())
                retrofitBuilder.addConverterFactory(GsonConverterFactory.create(gson))
                retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                val downloadService = retrofitBuilder.build().create(HomeService::class.java)
                // The call runs on the io scheduler set in the adapter factory, and observeOn
                // keeps the file writing in ApkDownloadCallback off the main thread.
                downloadService.downloadRaw(homeUpdate!!.apkURL)
                        .observeOn(Schedulers.io())
                        .subscribe(
                                ApkDownloadCallback(notification),
                                ApkDownloadErrorCallback(notification)
                        )

                // The splash moves on after the timer while the download carries on; its callbacks
                // use only the notification, not this activity.
                versionDialog!!.dismiss()
                scheduleSplashTimer()
            }
            R.id.update_dialog_later_tv -> {
                versionDialog!!.dismiss()
                scheduleSplashTimer()
            }
            else -> {
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before content is added, so this and the fullscreen
        // flag come ahead of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        super.onCreate(savedInstanceState)
        // The request is asynchronous and its answer is not awaited; startup continues at once.
        ActivityCompat.requestPermissions(this, listOf(
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_PHONE_STATE",
                "android.permission.CAMERA",
                "android.permission.CALL_PHONE").toTypedArray(), 10002)

        var gson = GsonBuilder().serializeNulls().create()
        // Unlike the download client, this service uses the shared HttpManager builder. It must
        // exist before onResume uses it, which the lifecycle order ensures.
        homeService = RetrofitManager.instance.getDefaultBuilder().client(HttpManager.getInstance().builder.build())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io())).build().create(HomeService::class.java)

    }

    override fun onDestroy() {
        versionDialog = null
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        val agreementPrefs = getSharedPreferences("AGREEMENT", Context.MODE_PRIVATE)
        // 取得相应的值，如果没有该值，说明还未写入，用true作为默认值
        val isFirstRun = agreementPrefs.getBoolean("IS_FIRST", true)
        //如果用户没同意协议
        if (isFirstRun) {
            startActivity(Intent(mContext, UserAgreementActivity::class.java))
            finish()
        } else if (!updateChecked) {
            //检查更新
            homeService.getHomeUpdate(getString(R.string.update_url))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(HomeUpdateCallback(this, mContext))
        }
    }


    /**
     * Marks the check done, then shows a non-cancelable dialog sized to 80% of the screen width,
     * so only its two buttons close it. The size is set after show.
     */
    fun showUpdateDialog(homeUpdate: HomeUpdate) {
        updateChecked = true
        versionDialog = BaseDialog(mContext, R.layout.layou_update_apk_dialog)
        versionDialog!!.setWindowGravity(Gravity.CENTER)
        versionDialog!!.show()
        versionDialog!!.setSize((AppUtils.getScreenWidth() * 0.8).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        // The !! assumes the layout has both text views; a missing id throws.
        val updataTitleTv = versionDialog!!.findViewById<TextView>(R.id.update_dialog_updataTitle_tv)!!
        val updataInfoTv = versionDialog!!.findViewById<TextView>(R.id.update_dialog_updataInfo_tv)!!
        updataTitleTv.text = homeUpdate.updataTitle
        updataInfoTv.text = homeUpdate.updataInfo
        versionDialog!!.setOnClickListenerById(R.id.update_dialog_later_tv, this)
        versionDialog!!.setOnClickListenerById(R.id.update_dialog_update_tv, this)
        versionDialog!!.setCancelable(false)
    }


}
