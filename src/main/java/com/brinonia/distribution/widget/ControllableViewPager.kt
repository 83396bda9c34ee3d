package com.brinonia.distribution.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * ViewPager whose swiping can be switched off: after setSwipeEnabled(false) touches neither start nor
 * continue a page drag, so pages change only through setCurrentItem.
 */
class ControllableViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {

    private var swipeEnabled = true

    fun setSwipeEnabled(swipeEnabled: Boolean) {
        this.swipeEnabled = swipeEnabled
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Not intercepting leaves the touch with the child views, so a drag never reaches the
        // pager.
        return swipeEnabled && super.onInterceptTouchEvent(ev)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        // Returning false also lets any touch the pager would have consumed go back up to the
        // parent.
        return swipeEnabled && super.onTouchEvent(ev)
    }
}
