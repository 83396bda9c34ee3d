package cn.belreren.base.wedget.manager

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager

/**
 * Grid for a list that sits inside a scrolling header: it does not scroll itself, so the list
 * measures to the full height of its rows and the header scrolls them.
 */
class MeasuringGridLayoutManager(context: Context, spanCount: Int) : GridLayoutManager(context, spanCount) {
    /**
     * With this false the grid never scrolls vertically, so the parent scrolls the header and the
     * rows together.
     */
    override fun canScrollVertically(): Boolean = false
}
