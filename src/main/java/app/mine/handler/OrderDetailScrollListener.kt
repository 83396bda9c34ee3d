/*
 * Switches the order detail toolbar between two looks as the NestedScrollView moves. While the
 * offset is below activity.toolbarHeight, the toolbar is transparent with a white title, a
 * transparent status bar and a white back icon. From that height on, it is opaque white with the
 * default-colored title, a white status bar and a black back icon. Colors and system UI flags are
 * reapplied on every scroll event, but the back icon loads through Glide only when the offset
 * crosses toolbarHeight.
 */
package app.mine.handler

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import app.ui.ids.ViewIds
import com.bumptech.glide.Glide
import com.brinonia.distribution.R
import com.brinonia.distribution.activity.mine.OrderDetailActivity

/**
 * 订单详情页面滚动监听器 - 实现工具栏渐变效果
 */
class OrderDetailScrollListener(val activity: OrderDetailActivity) : NestedScrollView.OnScrollChangeListener {

    /**
     * Holds the clamped offset only during one call; it is reset to 0 at the end.
     */
    var scrollY: Int = 0

    override fun onScrollChange(
        v: NestedScrollView?,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) {
        // Example: with toolbarHeight 150, offsets 0 to 149, and any negative offset clamped
        // below, give the transparent look; 150 or more gives the opaque one.
        this.scrollY = scrollY
        if (this.scrollY < 0) {
            this.scrollY = 0
        }

        // 根据滚动位置改变工具栏透明度和状态栏样式
        if (this.scrollY < activity.toolbarHeight) {
            // 顶部状态：完全透明
            activity.findViewById<RelativeLayout>(ViewIds.detail_toolbar).setBackgroundColor(Color.parseColor("#00ffffff"))
            activity.findViewById<TextView>(ViewIds.tv_title).setTextColor(Color.parseColor("#ffffff"))
            activity.window.statusBarColor = ContextCompat.getColor(activity.activity, R.color.transparent)
            var decorView = activity.window.decorView
            // LAYOUT_FULLSCREEN lets content draw under the status bar; without LIGHT_STATUS_BAR
            // the status bar icons stay light.
            var option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            decorView.systemUiVisibility = option
            // whiteBackIconShown and blackBackIconShown act as one-shot flags, so the back icon
            // reloads only when the state crosses over, not on every scroll event.
            if (!activity.whiteBackIconShown) {
                activity.whiteBackIconShown = true
                val ivBack = activity.findViewById<ImageView>(ViewIds.iv_back)
                Glide.with(ivBack.context).load(R.drawable.ic_back_white).into(activity.findViewById<ImageView>(ViewIds.iv_back))
            }
            // Clearing the other flag lets the black icon load again the next time the offset
            // reaches toolbarHeight.
            activity.blackBackIconShown = false
        } else {
            // 滚动后状态：完全不透明
            activity.findViewById<RelativeLayout>(ViewIds.detail_toolbar).alpha = 1F
            activity.findViewById<TextView>(ViewIds.tv_title).setTextColor(ContextCompat.getColor(activity.activity, R.color.default_color))
            activity.findViewById<RelativeLayout>(ViewIds.detail_toolbar).setBackgroundColor(Color.parseColor("#ffffff"))
            activity.window.statusBarColor = ContextCompat.getColor(activity.activity, R.color.white)
            val decorView = activity.window.decorView
            // LIGHT_STATUS_BAR gives dark status bar icons on the white bar; LAYOUT_STABLE is not
            // set in this state.
            val option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            decorView.systemUiVisibility = option
            if (!activity.blackBackIconShown) {
                activity.blackBackIconShown = true
                val ivBack = activity.findViewById<ImageView>(ViewIds.iv_back)
                Glide.with(ivBack.context).load(R.drawable.ic_back_black).into(activity.findViewById<ImageView>(ViewIds.iv_back))
            }
            // Cleared so the white icon loads again once the offset drops back below
            // toolbarHeight.
            activity.whiteBackIconShown = false
        }
        // Each call reads only its own scrollY parameter, so the field holds 0 between events.
        this.scrollY = 0
    }
}
