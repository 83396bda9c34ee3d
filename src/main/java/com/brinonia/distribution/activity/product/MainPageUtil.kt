package com.brinonia.distribution.activity.product

import android.content.Context
import android.content.Intent
import com.brinonia.distribution.activity.home.HomeActivity

/**
 * Opens the main screen (HomeActivity, single task) on its cart tab, as BrandHomeActivity's cart icon
 * does; without showCart the main screen opens on the tab it had.
 */
object MainPageUtil {
    fun gotoCartActivity(context: Context, showCart: Boolean) {
        val intent = Intent(context, HomeActivity::class.java)
        if (showCart) {
            // Only this value selects the cart tab. It must match the value HomeActivity checks
            // for.
            intent.putExtra("showFragmentType", "purchaseFragment")
        }
        context.startActivity(intent)
    }
}
