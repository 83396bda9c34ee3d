package com.brinonia.distribution.activity.mine

import android.os.Bundle
import android.view.View
import com.brinonia.distribution.R
import com.google.android.material.tabs.TabLayout
import app.base.BaseActivity
import kotlinx.android.synthetic.main.activity_mine_follow.*
import app.follow.adapter.HomePagerAdapter
import main.bar.helper.StatusBarHelper

/**
 * Hosts the follow pages in a ViewPager linked to a TabLayout and records the selected tab.
 */
class MineFollowActivity : BaseActivity(), View.OnClickListener {

    private var pagerAdapter: HomePagerAdapter? = null

    private var tabIndex = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mine_follow)
        val statusBarHelper = StatusBarHelper.with(this)
        statusBarHelper.darkText(true)
        statusBarHelper.fitsWindow(true)
        statusBarHelper.barColor(R.color.colorWhite)
        statusBarHelper.commit()
        follow_tl.setNavigationOnClickListener { finish() }
        pagerAdapter = HomePagerAdapter(supportFragmentManager)
        // A limit of 2 keeps two pages on each side alive, so switching tabs does not recreate
        // nearby fragments.
        vp_follow.offscreenPageLimit = 2
        vp_follow.adapter = pagerAdapter
        // Page swipes update the selected tab, and tab taps update tabIndex below; that index
        // starts at 0 and becomes 0 if the tab is null.
        vp_follow.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tl_follow_type))
        tl_follow_type.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                tabIndex = tab?.position ?: 0
            }
        })

        tv_modify.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // The view must not be null here; a null v throws before any id is checked.
        when (v!!.id) {

        }
    }
}
