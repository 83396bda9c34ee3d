/*
 * Builds the app's main tabbed screen. It loads a blurred bottom background, creates a CartApi
 * Retrofit service from shared HTTP builders, and attaches a BrandPagerAdapter to the main pager
 * with swiping turned off. Tab selections go to TabSelectListener. A later intent carrying
 * "showFragmentType" reselects one of the first three tabs. A back press exits only if it comes
 * within two seconds of the previous one.
 */
package com.brinonia.distribution.activity.home

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import app.brand.ui.BrandPagerAdapter
import app.home.listeners.TabSelectListener
import app.network.api.CartApi
import com.bumptech.glide.Glide
import com.brinonia.distribution.R
import com.brinonia.distribution.widget.ControllableViewPager
import com.google.android.material.tabs.TabLayout
import com.google.gson.GsonBuilder
import app.base.BaseActivity
import app.glide.AppRequestOptions
import app.media.ToastUtils
import app.net.client.HttpHelper
import app.net.client.HttpManager
import retrofit2.converter.gson.GsonConverterFactory

// 主页面
class HomeActivity : BaseActivity() {

    var tabIndex: Int = 0
    lateinit var pagerAdapter: BrandPagerAdapter
    /**
     * Starts at 0, so the first back press is always far more than 2000 ms after it and only shows
     * the toast.
     */
    private var lastBackPressTime = 0L
    lateinit var cartService: CartApi

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        Glide.with(this)
                .load(R.drawable.bg_home_bottom)
                .apply(AppRequestOptions().transform(jp.wasabeef.glide.transformations.BlurTransformation(5, 4)))
                .into(findViewById<ImageView>(R.id.iv_home_bottom))
        // serializeNulls makes Gson write null fields as JSON null instead of leaving them out of
        // request bodies.
        val gson = GsonBuilder().serializeNulls().create()
        val clientBuilder = HttpManager.getInstance().builder
        // Combines HttpHelper's Retrofit builder with a client built from HttpManager's builder.
        // Being lateinit, cartService throws if it is read before onCreate has run.
        cartService = HttpHelper.getInstance().getBuilder()
                .client(clientBuilder.build())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()
                .create(CartApi::class.java)
        pagerAdapter = BrandPagerAdapter(supportFragmentManager)
        findViewById<ControllableViewPager>(R.id.vp_main).offscreenPageLimit = 4
        findViewById<ControllableViewPager>(R.id.vp_main).adapter = pagerAdapter
        // With swiping turned off, the user cannot drag between pages by hand.
        findViewById<ControllableViewPager>(R.id.vp_main).setSwipeEnabled(false)
        findViewById<TabLayout>(R.id.tl_tab).addOnTabSelectedListener(TabSelectListener(this))
    }

    override fun onBackPressed() {
        val currentTime = System.currentTimeMillis()
        // Example: last press at 10000 ms and this one at 11500 ms gives a gap of 1500, which is
        // not over 2000, so openNextActivity runs. A gap of exactly 2000 also goes to the else
        // branch.
        if (currentTime - lastBackPressTime > 2000) {
            ToastUtils.showToast(R.drawable.ic_toast_warm,"再按一次退出")
            lastBackPressTime = System.currentTimeMillis()
        } else {
            openNextActivity()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Updates the stored intent so that later getIntent() calls see this intent instead of the
        // launch one.
        setIntent(intent)
        val intentExtra = intent.getStringExtra("showFragmentType")
        // A missing (null) or unknown extra matches no branch and leaves the tab as it is. If
        // getTabAt returns null, ?. skips the select.
        when (intentExtra) {
            "homeFragment" -> findViewById<TabLayout>(R.id.tl_tab).getTabAt(0)?.select()
            "classifyFragment" -> findViewById<TabLayout>(R.id.tl_tab).getTabAt(1)?.select()
            "purchaseFragment" -> findViewById<TabLayout>(R.id.tl_tab).getTabAt(2)?.select()
        }
    }
}
