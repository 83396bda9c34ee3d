package com.brinonia.distribution.activity.product

import app.adapter.BaseHeaderFooterAdapter

/**
 * 加载更多: the last row (the footer) of the list (mode 0) or grid (mode 1) was bound, so the next page
 * is asked for, unless the last answer ended the results.
 */
class BottomListener(private val mode: Int, private val activity: ProductFilterActivity) :
    BaseHeaderFooterAdapter.OnBottomReachedListener {
    override fun onBottomReached() {
        if (!activity.noData) {
            // pageNumber is raised before loading, so loadProducts fetches the following page.
            activity.pageNumber++
            activity.loadProducts(activity.selectedTab!!)
        }
    }
}
