/*
 * Wraps one ImmersionBar for an activity. The setters only record settings on it, and nothing
 * reaches the window until init() is called, so init() must come last.
 */
package app.ui.statusbar

import android.app.Activity
import com.gyf.immersionbar.ImmersionBar

/**
 * The status bar settings of one screen, applied together by init().
 */
class StatusBarHelper private constructor(activity: Activity) {
    /**
     * Bound to the activity passed to with(); a helper is made per screen through that factory.
     */
    private val immersionBar = ImmersionBar.with(activity)

    fun setDarkFont(dark: Boolean) {
        immersionBar.statusBarDarkFont(dark)
    }

    fun setFitsSystemWindows(fits: Boolean) {
        immersionBar.fitsSystemWindows(fits)
    }

    fun setStatusBarColor(colorRes: Int) {
        immersionBar.statusBarColor(colorRes)
    }

    fun init() {
        immersionBar.init()
    }

    companion object {
        fun with(activity: Activity) = StatusBarHelper(activity)
    }
}
