/*
 * The first-start consent screen: one button closes it, the other records consent and restarts at
 * MainActivity. Both handlers are wired once in onCreate, and the stored flag is what stops this
 * screen from appearing again.
 */
package com.brinonia.distribution.activity.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import app.home.listeners.FinishClickListener
import app.ui.ids.ViewIds
import com.brinonia.distribution.R
import com.brinonia.distribution.activity.MainActivity

/**
 * Shown on the first start: agreeing stores AGREEMENT/IS_FIRST = false and starts the app again;
 * declining closes the screen.
 */
class UserAgreementActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_agreement)
        // The !! makes onCreate fail at once if the layout has no cancel button, instead of
        // leaving the screen without a way out.
        findViewById<android.view.View>(ViewIds.btn_cancel)!!.setOnClickListener(FinishClickListener(this))
        findViewById<android.view.View>(ViewIds.btn_sure)!!.setOnClickListener {
            // apply writes to disk in the background, but SharedPreferences updates its in-memory
            // copy at once, so a MainActivity started next already reads false.
            getSharedPreferences("AGREEMENT", Context.MODE_PRIVATE).edit().putBoolean("IS_FIRST", false).apply()
            startActivity(Intent(mContext, MainActivity::class.java))
            // Finishing takes the agreement off the back stack, so Back from the new MainActivity
            // cannot return to it.
            finish()
        }
    }
}
