/*
 * Shown after a payment succeeds, offering two exits: the order list on its status-2 tab in a
 * fresh task, or the home screen with the home fragment.
 */
package com.brinonia.distribution.activity.mine

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.brinonia.distribution.R
import com.brinonia.distribution.activity.home.HomeActivity
import kotlinx.android.synthetic.main.activity_pay_success.*
import app.base.BaseActivity

class PaySuccessActivity : BaseActivity(), View.OnClickListener {
    fun initView() {
        setToolbarTitle("\u652F\u4ED8\u6210\u529F", true)
    }

    override fun onClick(view: View) {
        when (view.id) {
//查看订单点击
            R.id.tv_order_detail -> {
                var intent = Intent(mContext, OrderActivity::class.java)
                // OrderActivity selects tab 2 from this extra, and its tab listener then loads
                // status 2.
                intent.putExtra("status", 2)
                // NEW_TASK with CLEAR_TASK starts the order screen in a fresh task, so
                // Back no longer returns to the payment flow.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK

                startActivity(intent)
                finish()
            }
//返回首页
            R.id.tv_go_home -> {
                val mIntent = Intent(mContext, HomeActivity::class.java)
                mIntent.putExtra("showFragmentType", "homeFragment")
                // This path keeps PaySuccessActivity open and adds no task flags, so Back returns
                // here.
                startActivity(mIntent)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initLayout(R.layout.activity_pay_success, BaseActivity.ToolbarMode.DEFAULT)
        initView()
        tv_order_detail.setOnClickListener(this)
        tv_go_home.setOnClickListener(this)
    }
}
