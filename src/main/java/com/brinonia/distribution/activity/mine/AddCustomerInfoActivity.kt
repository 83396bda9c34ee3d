package com.brinonia.distribution.activity.mine

import android.os.Bundle
import android.view.View
import android.widget.EditText
import app.base.BaseActivity
import app.base.BaseActivity.ToolbarMode
import com.brinonia.distribution.R
import com.brinonia.distribution.bean.mine.ServiceBean
import com.google.gson.Gson

/**
 * 添加/修改客服: a form of the customer-service fields. CustomerListActivity opens it with no extra
 * to add an entry, or with the entry as JSON under "id" to modify it, which fills the form. The
 * server has no customer endpoint, so nothing is sent from here.
 */
class AddCustomerInfoActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initLayout(R.layout.activity_add_customer_info, ToolbarMode.DEFAULT)
        // The extra named "id" holds the whole entry as JSON, not just an id. Its absence means
        // add mode.
        val json = intent.getStringExtra("id")
        setToolbarTitle(if (json == null) "添加客服" else "修改客服", true)
        if (json != null) {
            // The extra must be valid ServiceBean JSON, because fromJson throws on malformed text.
            val serviceBean = Gson().fromJson(json, ServiceBean::class.java)
            // A field missing from the JSON is null, and setText(null) leaves that box empty.
            findViewById<EditText>(R.id.et_service_number).setText(serviceBean.serviceNumber)
            findViewById<EditText>(R.id.et_service_name).setText(serviceBean.serviceName)
            findViewById<EditText>(R.id.et_service_phone).setText(serviceBean.servicePhone)
            findViewById<EditText>(R.id.et_service_mobile).setText(serviceBean.serviceMobile)
            findViewById<EditText>(R.id.et_service_email).setText(serviceBean.serviceEmail)
            findViewById<EditText>(R.id.et_service_qq).setText(serviceBean.qq)
            findViewById<EditText>(R.id.et_service_wechat).setText(serviceBean.serviceWechat)
        }
    }

    /** Used by AddCustomerInfoCallback to block a repeat submit. */
    fun setSubmitEnabled(enabled: Boolean) {
        findViewById<View>(R.id.btn_submit).isEnabled = enabled
    }
}
