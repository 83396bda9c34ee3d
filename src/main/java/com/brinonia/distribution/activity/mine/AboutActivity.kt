/*
 * Shows the about screen: onCreate sets the layout with a default toolbar, then initView titles it
 * and writes a fixed version label.
 */
package com.brinonia.distribution.activity.mine

import android.os.Bundle
import android.widget.TextView
import app.ui.ids.ViewIds
import com.brinonia.distribution.R
import app.base.BaseActivity

class AboutActivity : BaseActivity() {

    private fun initView() {
        setToolbarTitle("关于", true)
        val tvVersionCode: TextView = findViewById(ViewIds.tv_version_code)
        tvVersionCode.text = "Demo2.0分销\tv1.0.8"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before initView, because its findViewById calls need this layout.
        initLayout(R.layout.activity_about, BaseActivity.ToolbarMode.DEFAULT)
        initView()
    }
}
