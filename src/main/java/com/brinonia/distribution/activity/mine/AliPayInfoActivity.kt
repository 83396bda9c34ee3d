/*
 * Sets up the Alipay information screen. It titles the toolbar, sets a white status bar with dark
 * text through ImmersionBar, and attaches an AliPayInfoAdapter to rv_ali_pay. The adapter is given
 * a new, empty list of LogisticsBean that nothing here fills.
 */
package com.brinonia.distribution.activity.mine

import com.gyf.immersionbar.ImmersionBar
import android.os.Bundle
import app.base.BaseActivity
import app.base.BaseActivity.ToolbarMode
import app.follow.adapter.AliPayInfoAdapter
import com.brinonia.distribution.R
import com.brinonia.distribution.bean.mine.LogisticsBean
import kotlinx.android.synthetic.main.activity_ali_pay_info.*

class AliPayInfoActivity : BaseActivity() {
    private lateinit var aliPayInfoAdapter: AliPayInfoAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initLayout(R.layout.activity_ali_pay_info, ToolbarMode.DEFAULT)

        setToolbarTitle("支付宝信息", true)
        // 获取沉侵式状态栏对象
        val mImmersionBar = ImmersionBar.with(this)
        // 是否可以修改状态栏字体颜色，界面是明亮的，这里传true；界面是黑暗的，传false
        mImmersionBar.statusBarDarkFont(true)
        // 保持键盘模式，避免界面整体上移
        mImmersionBar.keyboardEnable(true)
        // 设置状态栏颜色
        mImmersionBar.statusBarColor(R.color.colorWhite)
        // 初始化沉侵式
        mImmersionBar.init()

        val list = ArrayList<LogisticsBean>()

        // The list passed in stays empty, so the adapter starts with no items.
        aliPayInfoAdapter = AliPayInfoAdapter(mContext, list)

        rv_ali_pay.adapter = aliPayInfoAdapter
    }

}
