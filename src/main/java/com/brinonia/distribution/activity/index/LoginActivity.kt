/*
 * Runs the login screen. onCreate reads saved accounts from AppHolder storage, fills in the last
 * one and builds the UserApi service, and onClick handles every tap. accountStatus and
 * passwordStatus use 0 to mean an empty field, and together with agreedPrivacy they decide whether
 * a tap on btn_login sends a request. A valid login sends the trimmed account and the encrypted
 * password, and LoginResponseCallback handles the reply. The drop-down popup lists the stored
 * accounts through the inner adapter, and any touch on the screen closes it.
 */
package com.brinonia.distribution.activity.index

import com.gyf.immersionbar.ImmersionBar
import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.BaseHeaderFooterAdapter
import app.base.BaseActivity
import app.base.BaseActivity.ToolbarMode
import app.login.listeners.AccountSuggestionClickListener
import app.login.listeners.AccountTextWatcher
import app.login.listeners.LoginResponseCallback
import app.login.listeners.PasswordTextWatcher
import app.media.AppUtils
import app.media.EncryptUtils
import app.media.KeyboardUtils
import app.media.ToastUtils
import app.net.client.HttpHelper
import app.net.client.HttpManager
import app.network.api.UserApi
import app.util.AppHolder
import com.brinonia.distribution.R
import com.brinonia.distribution.activity.mine.H5Activity
import com.brinonia.distribution.bean.user.LoginData
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_login.*
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class LoginActivity : BaseActivity(), View.OnClickListener {

    companion object {
        private const val REQUEST_PERMISSION = 10002

        /**
         * Subclassing TypeToken keeps the generic List<LoginData> type at runtime, so Gson can
         * turn the stored JSON array back into LoginData objects.
         */
        private class LoginDataListType : TypeToken<List<LoginData>>()
    }

    /**
     * Filled once in onCreate and null when nothing is stored. The popup adapter reads this list
     * by position.
     */
    var accountList: List<LoginData>? = null
    var accountPopup: PopupWindow? = null
    /**
     * 0 means the account field counts as empty, and any other value passes the checks in onClick.
     * onCreate sets 2 when it fills in a saved account, so a filled-in field does not block login.
     */
    var accountStatus: Int? = 0
    /**
     * Starts at 0, so an untouched password field blocks login.
     */
    var passwordStatus: Int? = 0

    /**
     * 隐私选择
     * */
    var agreementChecked: Boolean = false
    /**
     * btn_login checks only this flag, and the checkbox handler always changes it together with
     * agreementChecked.
     */
    var agreedPrivacy: Boolean = false  //默认没有勾选
    lateinit var userService: UserApi
    lateinit var gson: Gson

    override fun onCreate(savedInstanceState: Bundle?) {


        super.onCreate(savedInstanceState)
        initLayout(R.layout.activity_login, ToolbarMode.DEFAULT)
        // Asked for on every launch under REQUEST_PERMISSION, without waiting for the result.
        ActivityCompat.requestPermissions(this, arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.INTERNET,
            Manifest.permission.CAMERA,
            Manifest.permission.CALL_PHONE
        ), REQUEST_PERMISSION)

        setToolbarTitle("登录EDS2.0分销", false)
        gson = Gson()
        // The stored value is a JSON array of LoginData. When nothing is stored, Gson returns null
        // for it, and the isNullOrEmpty check below handles that.
        val accountInfo = AppHolder.getString("login", "user")
        accountList = gson.fromJson(accountInfo, LoginDataListType().type)
        if (!accountList.isNullOrEmpty()) {
            accountStatus = 2
            // Takes the last element, which saveAccount appends most recently. With three stored
            // accounts, index 2 is filled in.
            et_account.setText(accountList!![accountList!!.size - 1].userAccount)
        }


        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .keyboardEnable(true)
            .statusBarColor(R.color.colorWhite)
            .init()
        btn_login.setOnClickListener(this)
        cl_root.setOnClickListener(this)
        iv_delete_account.setOnClickListener(this)
        iv_delete_password.setOnClickListener(this)
        iv_gone_password.setOnClickListener(this)
        iv_show_password.setOnClickListener(this)
        tv_forget_password.setOnClickListener(this)
        iv_more_account.setOnClickListener(this)
        login_select_rg_ll.setOnClickListener(this)
        login_registered_tv.setOnClickListener(this)
        login_service_tv.setOnClickListener(this)
        login_privacy_tv.setOnClickListener(this)

        // 默认选择隐私协议
        agreedPrivacy = true
        agreementChecked = true
        login_select_rg.isSelected = true  //默认
        et_account.addTextChangedListener(AccountTextWatcher(this))
        et_password.addTextChangedListener(PasswordTextWatcher(this))
        // serializeNulls makes null fields go out as JSON null instead of being left out of the
        // request body.
        val gsonBuild: Gson = GsonBuilder().serializeNulls().create()
        val retrofit: Retrofit.Builder = HttpHelper.builder
        retrofit.client(HttpManager.getInstance().builder.build())
        retrofit.addConverterFactory(GsonConverterFactory.create(gsonBuild))
        // Calls made through this adapter subscribe on the io scheduler.
        retrofit.addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
        userService = retrofit.build().create(UserApi::class.java)
    }


    override fun onClick(view: View) {
        when (view.id) {
            // 隐私政策
            R.id.login_privacy_tv -> {
                val intent = Intent(activity, H5Activity::class.java)
                intent.putExtra("url", "https://privacy.belreren.com/privacy.html")
                startActivity(intent)
            }
            // 服务协议
            R.id.login_service_tv -> {
                val intent = Intent(activity, H5Activity::class.java)
                intent.putExtra("url", "https://privacy.belreren.com/agreement.html")
                startActivity(intent)
            }
            R.id.login_select_rg_ll -> {  //点击隐私勾选框
                // Each tap flips the two flags and the checkbox view together.
                if (agreementChecked == false) {
                    agreementChecked = true
                    login_select_rg.isSelected = true
                    agreedPrivacy = true
                } else {
                    agreementChecked = false
                    login_select_rg.isSelected = false
                    agreedPrivacy = false
                }
            }
            // 注册账号
            R.id.login_registered_tv -> {
                startActivity(Intent(activity, RegisterActivity::class.java))
            }
            R.id.btn_login -> {  //登录
                // The privacy check comes before the input checks, so an unticked box is reported
                // first even when the fields are empty.
                if (agreedPrivacy != true) {
                    showToast("请同意服务协议和隐私政策~~")  //Toast将隐私协议提示出来
                    return
                } else {

                    // 验证用户输入的数据是否正确
                    if (accountStatus != null && accountStatus == 0 && passwordStatus != null && passwordStatus == 0) {
                        ToastUtils.showToast(R.drawable.ic_warn, "请输入账号和密码")
                        return
                    }
                    if (accountStatus != null && accountStatus == 0) {
                        ToastUtils.showToast(R.drawable.ic_warn, "请输入账号")
                        return
                    }
                    if (passwordStatus != null && passwordStatus == 0) {
                        ToastUtils.showToast(R.drawable.ic_warn, "请输入密码")
                        return
                    }
                    // The account is only trimmed, while the password is trimmed and then
                    // encrypted by EncryptUtils before it is put in the request map.
                    val map = hashMapOf<String, Any>(
                        "userAccount" to et_account.text.toString().trim(),
                        "userPwd" to EncryptUtils.encrypt(et_password.text.toString().trim())
                    )
                    // The loading dialog is passed to doOnSubscribe and also handed to
                    // LoginResponseCallback. Results are observed on the main thread, so the
                    // callback runs there.
                    userService.login(map)
                        .doOnSubscribe(loadingDialog).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                            LoginResponseCallback(
                                this@LoginActivity,
                                activity,
                                loadingDialog
                            )
                        )
                }
            }
            R.id.iv_delete_account -> {
                et_account.setText("")
            }
            R.id.iv_delete_password -> {
                et_password.setText("")
            }
            // The two eye icons swap visibility so that only one shows. This one masks the
            // password again.
            R.id.iv_gone_password -> {
                iv_gone_password.visibility = View.INVISIBLE
                iv_show_password.visibility = View.VISIBLE
                et_password.transformationMethod = PasswordTransformationMethod.getInstance()
            }
            R.id.iv_show_password -> {
                iv_gone_password.visibility = View.VISIBLE
                iv_show_password.visibility = View.INVISIBLE
                // HideReturnsTransformationMethod shows the password as plain text.
                et_password.transformationMethod = HideReturnsTransformationMethod.getInstance()
            }
            R.id.iv_more_account -> {
                // With no stored accounts there is nothing to list, so no popup is built.
                if (accountList.isNullOrEmpty()) {
                    return
                }
                // The popup is built on the first tap and reused after that. Its width is the
                // account field's measured width at that moment, and its height is fixed at 100dp.
                if (accountPopup == null) {
                    val layoutView = LayoutInflater.from(activity)
                        .inflate(R.layout.layout_account_pop_window, null)
                    val rvAccount = layoutView.findViewById<View>(R.id.rv_account) as RecyclerView
                    accountPopup = PopupWindow(layoutView)
                    accountPopup!!.width = et_account.measuredWidth
                    accountPopup!!.height = AppUtils.dpToPx(100f)
                    val accountListAdapter =
                        AccountListAdapter(activity)
                    rvAccount.layoutManager = LinearLayoutManager(activity)
                    rvAccount.adapter = accountListAdapter
                    // The row click listener is given this activity and the RecyclerView.
                    accountListAdapter.itemClickListener = AccountSuggestionClickListener(this, rvAccount)
                }
                accountPopup!!.showAsDropDown(et_account)
            }
            // 忘记密码
            R.id.tv_forget_password -> {   //点击进行密码修改
                val intent = Intent(activity, ForgetPasswordActivity::class.java)
                startActivity(intent)
            }

            // A tap on the background hides the keyboard, whichever of the two fields has focus.
            R.id.cl_root -> {
                KeyboardUtils.hideSoftKeyboard(et_account, activity)
                KeyboardUtils.hideSoftKeyboard(et_password, activity)
            }
            else -> {
            }
        }
    }


    /**
     * Reads the outer accountList, so the number of rows always follows that field. It is created
     * only after the non-empty check in the iv_more_account branch.
     */
    inner class AccountListAdapter(mContext: Context) :
        BaseHeaderFooterAdapter(mContext) {

        override fun onCreateItemViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
            // Each row is a plain TextView built in code rather than inflated from a layout.
            val textView = TextView(context)
            textView.textSize = 15f
            textView.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            textView.setPadding(
                AppUtils.dpToPx(5f),
                AppUtils.dpToPx(10f),
                AppUtils.dpToPx(10f),
                AppUtils.dpToPx(10f)
            )
            textView.setBackgroundResource(R.drawable.bg_bottom_line)
            return AccountViewHolder(
                textView
            )
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Only AccountViewHolder rows get text. Any other holder type is left unbound.
            if (holder is AccountViewHolder) {
                (holder.itemView as TextView).text = accountList!![position].userAccount
            }
        }

        override fun getDataCount(): Int {
            return accountList!!.size
        }

        inner class AccountViewHolder(view: View) :
            RecyclerView.ViewHolder(view)
    }

    /**
     * Reads the list fresh from storage, not from accountList, and compares entries by
     * userAccount. A known account leaves storage unchanged. A new one is added at the end, so it
     * becomes the account filled in on the next launch. accountList itself is not updated here.
     */
    fun saveAccount(loginInfo: LoginData) {
        var isAppend = true
        val accountInfo = AppHolder.getString("login", "user")
        var localList =
            gson.fromJson<java.util.ArrayList<LoginData>>(accountInfo, LoginDataListType().type)
        // An empty or missing stored list is replaced by a new ArrayList, so the add below always
        // has a list to work on.
        if (localList.isNullOrEmpty()) {
            localList = ArrayList()
        } else {
            for (loginData in localList) {
                // The loop keeps going after a match, but a single match is enough to stop the
                // append.
                if (loginData.userAccount == loginInfo.userAccount) {
                    isAppend = false
                }
            }
        }
        if (isAppend) {
            localList.add(loginInfo)
            AppHolder.putString(
                "login",
                "user",
                gson.toJson(localList)
            )
        }
    }

    /**
     * If either field has status 0, the button gets selector_btn_login1, and otherwise
     * selector_btn_login2. A null status counts as non-empty.
     */
    fun updateLoginButton(accountStatus: Int?, passwordStatus: Int?) {
        if ((accountStatus != null && accountStatus == 0) ||
            (passwordStatus != null && passwordStatus == 0)
        ) {
            btn_login.setBackgroundResource(R.drawable.selector_btn_login1)
        } else {
            btn_login.setBackgroundResource(R.drawable.selector_btn_login2)
        }
    }

    /**
     * Every touch closes an open account popup before the event is passed on as usual, so the
     * touch still reaches its target view.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (accountPopup != null && accountPopup!!.isShowing) {
            accountPopup!!.dismiss()
        }
        return super.dispatchTouchEvent(ev)
    }

}
