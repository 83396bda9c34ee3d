/*
 * Shows the forgot-password screen: initLayout inflates its layout with the default toolbar mode,
 * then the toolbar title is set.
 */
package com.brinonia.distribution.activity.index

import android.os.Bundle
import app.base.BaseActivity
import com.brinonia.distribution.R

class ForgetPasswordActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initLayout(R.layout.activity_forget_password, BaseActivity.ToolbarMode.DEFAULT)
        setToolbarTitle("忘记密码", true)
    }
}
