package app.util

import android.os.SystemClock

/**
 * Lets a click through only when the last allowed click was at least half a second ago.
 */
object ClickGuard {
    private const val MIN_INTERVAL = 500L
    /**
     * Shared by every caller, so a tap on one view also blocks taps on any other view for 500 ms.
     */
    private var lastClick = 0L

    fun canClick(): Boolean {
        // elapsedRealtime does not follow wall-clock changes, so setting the clock cannot open or
        // close the window.
        val now = SystemClock.elapsedRealtime()
        if (now - lastClick < MIN_INTERVAL) {
            return false
        }
        lastClick = now
        return true
    }
}
