/*
 * Shows the registration layout and finishes the screen when the toolbar's navigation button is
 * tapped.
 */
package com.brinonia.distribution.activity.index

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import app.base.BaseActivity
import com.brinonia.distribution.R

class RegisterActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.avtivity_register_layou)

        findViewById<Toolbar>(R.id.toolbar_register_tb).setNavigationOnClickListener {
            finish()
        }
    }
}
