/*
 * Shows the follow screen: a toolbar, a tab row and a view pager of pages from HomePagerAdapter.
 * onCreate gives the status bar a white background with dark icons, sends toolbar navigation to
 * FollowBackClickListener, and links the pager and tabs in both directions.
 */
package com.brinonia.distribution.activity.mine

import android.os.Bundle
import android.view.View
import com.brinonia.distribution.R
import com.google.android.material.tabs.TabLayout
import app.base.BaseActivity
import kotlinx.android.synthetic.main.activity_mine_follow.*
import app.follow.adapter.HomePagerAdapter
import app.ui.statusbar.StatusBarHelper
import app.mine.handler.FollowBackClickListener
import app.mine.handler.FollowTabListener

class MineFollowActivity : BaseActivity(), View.OnClickListener {

    var pagerAdapter: HomePagerAdapter? = null

    var tabIndex = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mine_follow)
        val statusBarHelper = StatusBarHelper.with(this)
        statusBarHelper.setDarkFont(true)
        statusBarHelper.setFitsSystemWindows(true)
        statusBarHelper.setStatusBarColor(R.color.colorWhite)
        statusBarHelper.init()
        follow_tl.setNavigationOnClickListener(FollowBackClickListener(this))
        pagerAdapter = HomePagerAdapter(supportFragmentManager)
        // Pages up to two positions away from the current one stay created rather than being
        // destroyed as the user swipes.
        vp_follow.offscreenPageLimit = 2
        vp_follow.adapter = pagerAdapter
        // Page swipes update the selected tab, and tab taps switch the page and update tabIndex.
        vp_follow.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tl_follow_type))
        tl_follow_type.addOnTabSelectedListener(FollowTabListener(this))

        tv_modify.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // A null view throws here; no id branch is defined yet.
        when (v!!.id) {

        }
    }
}
