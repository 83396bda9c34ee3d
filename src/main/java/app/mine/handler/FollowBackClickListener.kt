/*
 * Click handler for the follow list's back button; any click finishes the MineFollowActivity it
 * holds.
 */
package app.mine.handler

import android.view.View
import com.brinonia.distribution.activity.mine.MineFollowActivity

/**
 * 关注列表返回按钮点击事件
 */
class FollowBackClickListener(val activity: MineFollowActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        activity.finish()
    }
}
