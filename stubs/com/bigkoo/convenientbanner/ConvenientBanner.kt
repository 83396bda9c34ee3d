/*
 * STAND-IN for com.bigkoo:convenientbanner (ConvenientBanner 2.1.x, AndroidX), which no registry serves here.
 * Own small implementation of the members the app calls: a horizontal pager of real page views made by a
 * CBViewHolderCreator (setPages), page taps (setOnItemClickListener), a row of dot images for the current page
 * (setPageIndicator / setPageIndicatorAlign) and timed turning (startTurning / stopTurning).
 */
package com.bigkoo.convenientbanner

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator
import com.bigkoo.convenientbanner.holder.Holder
import com.bigkoo.convenientbanner.listener.OnItemClickListener

class ConvenientBanner<T> @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    enum class PageIndicatorAlign { ALIGN_PARENT_LEFT, ALIGN_PARENT_RIGHT, CENTER_HORIZONTAL }

    private val pages = RecyclerView(context)
    private val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    private val indicator = LinearLayout(context)
    private val turnHandler = Handler(Looper.getMainLooper())
    private var creator: CBViewHolderCreator? = null
    private var datas: List<T> = emptyList()
    private var indicatorIds: IntArray? = null
    private var onItemClickListener: OnItemClickListener? = null
    private var autoTurningTime = 0L
    private val turn = object : Runnable {
        override fun run() {
            if (datas.isEmpty()) return
            setCurrentItem((currentItem + 1) % datas.size)
            turnHandler.postDelayed(this, autoTurningTime)
        }
    }

    var isTurning = false
        private set
    var currentItem = 0
        private set

    init {
        pages.layoutManager = layoutManager
        pages.adapter = PageAdapter()
        PagerSnapHelper().attachToRecyclerView(pages)
        pages.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val shown = layoutManager.findFirstCompletelyVisibleItemPosition()
                    if (shown != RecyclerView.NO_POSITION && shown != currentItem) {
                        currentItem = shown
                        showIndicator()
                    }
                }
            }
        })
        addView(pages, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        indicator.orientation = LinearLayout.HORIZONTAL
        addView(indicator, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL))
    }

    /**
     * Pages here run from first to last with no wrap-around when swiped, unlike the library, which
     * by default loops so a swipe past the last page reaches the first; only timed turning wraps,
     * through the modulo in turn.
     */
    fun setPages(holderCreator: CBViewHolderCreator, datas: List<T>): ConvenientBanner<T> {
        creator = holderCreator
        this.datas = datas
        currentItem = 0
        pages.adapter?.notifyDataSetChanged()
        layoutManager.scrollToPosition(0)
        if (indicatorIds != null) setPageIndicator(indicatorIds!!)
        return this
    }

    /** ids[0] marks the other pages, ids[1] the page shown. */
    fun setPageIndicator(pageIndicatorId: IntArray): ConvenientBanner<T> {
        indicatorIds = pageIndicatorId
        indicator.removeAllViews()
        for (i in datas.indices) {
            val dot = ImageView(context)
            dot.setPadding(5, 0, 5, 0)
            indicator.addView(dot)
        }
        showIndicator()
        return this
    }

    fun setPageIndicatorAlign(align: PageIndicatorAlign): ConvenientBanner<T> {
        val lp = indicator.layoutParams as LayoutParams
        lp.gravity = Gravity.BOTTOM or when (align) {
            PageIndicatorAlign.ALIGN_PARENT_LEFT -> Gravity.START
            PageIndicatorAlign.ALIGN_PARENT_RIGHT -> Gravity.END
            PageIndicatorAlign.CENTER_HORIZONTAL -> Gravity.CENTER_HORIZONTAL
        }
        indicator.layoutParams = lp
        return this
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener?): ConvenientBanner<T> {
        this.onItemClickListener = onItemClickListener
        return this
    }

    fun setCurrentItem(position: Int) {
        if (position < 0 || position >= datas.size) return
        currentItem = position
        pages.smoothScrollToPosition(position)
        showIndicator()
    }

    /**
     * Unlike the library, which stops turning while the banner is touched and restarts on release,
     * a touch here leaves the timer running, so a turn can land during or right after a swipe.
     */
    fun startTurning(autoTurningTime: Long): ConvenientBanner<T> {
        stopTurning()
        this.autoTurningTime = autoTurningTime
        isTurning = true
        turnHandler.postDelayed(turn, autoTurningTime)
        return this
    }

    fun stopTurning() {
        isTurning = false
        turnHandler.removeCallbacks(turn)
    }

    private fun showIndicator() {
        val ids = indicatorIds ?: return
        for (i in 0 until indicator.childCount) {
            (indicator.getChildAt(i) as ImageView).setImageResource(if (i == currentItem) ids[1] else ids[0])
        }
    }

    override fun onDetachedFromWindow() {
        stopTurning()
        super.onDetachedFromWindow()
    }

    private inner class PageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(creator!!.getLayoutId(), parent, false)
            view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            return creator!!.createHolder(view)
        }

        @Suppress("UNCHECKED_CAST")
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder as Holder<T>).updateUI(datas[position])
            holder.itemView.setOnClickListener { onItemClickListener?.onItemClick(position) }
        }

        override fun getItemCount(): Int = if (creator == null) 0 else datas.size
    }
}
