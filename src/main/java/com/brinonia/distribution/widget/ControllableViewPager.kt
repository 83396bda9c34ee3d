package com.brinonia.distribution.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * ViewPager whose swiping can be switched off: after setScanScroll(false) touches neither start nor
 * continue a page drag, so pages change only through setCurrentItem.
 */
class ControllableViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {

    private var scanScroll = true

    fun setScanScroll(scanScroll: Boolean) {
        this.scanScroll = scanScroll
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return scanScroll && super.onInterceptTouchEvent(ev)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return scanScroll && super.onTouchEvent(ev)
    }
}
