/*
 * Base RxJava observer for Retrofit calls started from a BaseActivity: it registers with
 * DisposableManager when built, checks RespMsg replies for codes that force a return to login,
 * then passes each item to the hooks subclasses override. Failures are sorted by connectivity and
 * exception type, and both completion and failure dismiss the optional loading dialog.
 */
package app.network.subscriber

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.util.Log
import cn.belreren.base.bean.RespMsg
import com.brinonia.distribution.R
import com.brinonia.distribution.activity.home.HomeActivity
import com.brinonia.distribution.activity.index.LoginActivity
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import app.base.BaseActivity
import app.media.DisposableManager
import app.ui.LoadingDialogHelper
import io.reactivex.observers.DisposableObserver
import retrofit2.HttpException
import java.io.IOException
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * 1. 异常处理
 * 2. 结果处理
 * 3. bus 管理
 */
abstract class RequestSubscriber<T>
/**
 * @param mContext    请求发起者
 */
(mContext: BaseActivity) : DisposableObserver<T>() {
    var view: BaseActivity
        private set
    private val bus = DisposableManager.instance
    var dialog: LoadingDialogHelper? = null

    init {
        this.view = mContext
        bus.add(this)
    }

    constructor(mContext: BaseActivity, dialog: LoadingDialogHelper) : this(mContext) {
        this.dialog = dialog
    }

    override fun onNext(t: T) {
        //T 的类型 为 RespMsg
        if (t is RespMsg<*>) {
            val msg = t as RespMsg<*>
            // Code 666 or 403 opens LoginActivity and closes the current screen, yet processing
            // still continues to the hooks below.
            if (msg.code != 200 && msg.code == 666) {
                view.startActivity(Intent(view, LoginActivity::class.java))
                view.finish()
            } else if (msg.code != 200 && msg.code == 403) {
                view.startActivity(Intent(view, LoginActivity::class.java))
                view.finish()
            }
        }
        // Both hooks see every item, onSuccess first with it typed as Any, then onResponse with
        // its declared type.
        onSuccess(t as Any)
        onResponse(t)
    }

    /** The reply as a plain object, for subclasses that don't name its type. */
    open fun onSuccess(data: Any) {}

    open fun onResponse(result: T) {}

    override fun onStart() {
        super.onStart()
    }

    override fun onComplete() {
        if (dialog != null) {
            dialog?.dismissLoading()
        }
        dispose()
    }

    override fun onError(e: Throwable) {
        Log.e("Request Error", "onError: ", e)

        val mConnectivityManager = view.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val netInfo = mConnectivityManager.activeNetworkInfo

        // Connectivity is checked before the exception type, so while offline any error, even an
        // HTTP one, shows only network_exception.
        if (netInfo == null ||
                netInfo.state != NetworkInfo.State.CONNECTED && netInfo.state != NetworkInfo.State.CONNECTING) {
            view.showToast(R.string.network_exception)
        } else if (e is ConnectException || e is UnknownHostException) {
            view.showToast(R.string.network_busyness)
        } else if (e is HttpException) {
            // A 401 status, or an error body whose parsed text contains 登录, opens LoginActivity
            // unless already there; this branch does not finish the current screen.
            val httpException = e as HttpException
            try {
                val responseBody = httpException.response()!!.errorBody()
                val errMsg = responseBody!!.string()
                val rspMsg = Gson().fromJson(errMsg, RespMsg::class.java)
                if ((rspMsg.toString().contains("登录") || httpException.code() == 401) && view !is LoginActivity) {
                    view.startActivity(Intent(view, LoginActivity::class.java))
                }
            } catch (i: IOException) {
                view.showToast(R.string.network_exception)
            } catch (s: JsonSyntaxException) {
                view.showToast(R.string.network_gson_exception)
            }

        } else if (e is SocketTimeoutException || e is SocketException) {
            // ConnectException is itself a SocketException, so it never reaches here; the earlier
            // branch catches it and shows network_busyness.
            view.showToast(R.string.network_connect_time_out)
        } else if (e is RuntimeException && view !is HomeActivity) {
            // retrofit2.HttpException is a RuntimeException, so the HTTP branch must stay above
            // this one; other runtime errors close every screen except HomeActivity.
            view.finish()
        }

        if (dialog != null) {
            dialog?.dismissLoading()
        }
    }
}
