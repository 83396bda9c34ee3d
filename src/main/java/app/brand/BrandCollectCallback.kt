/*
 * Handles the response to a follow or unfollow request on the brand home screen: it always reloads
 * brand info, then sets the follow label, star icon and toast to match the result.
 */
package app.brand

import android.widget.ImageView
import android.widget.TextView
import app.ui.ids.ViewIds
import app.base.BaseActivity
import app.glide.ImageLoader
import app.media.ToastUtils
import app.network.subscriber.RequestSubscriber
import cn.belreren.base.bean.RespMsg
import com.brinonia.distribution.R
import com.brinonia.distribution.activity.brand.BrandHomeActivity

/**
 * 关注/取消收藏回调
 */
internal class BrandCollectCallback(
        private val brandHomeActivity: BrandHomeActivity,
        activity: BaseActivity
) : RequestSubscriber<RespMsg<Any>>(activity) {

    override fun onNext(msg: RespMsg<Any>) {
        super.onNext(msg)
        // Brand info is reloaded for every response, including failures and unmatched messages.
        BrandHomeActivity.refreshBrandInfo(brandHomeActivity)
        // The outcome is chosen by exact server message text: with code 200, the first message
        // switches to the followed state and the second to unfollowed; any other message leaves
        // the label and star as they are.
        if (msg.code == 200 && msg.message == "收藏成功") {
            brandHomeActivity.findViewById<TextView>(ViewIds.tv_is_collection).text = "已关注"
            ImageLoader.loadImage(brandHomeActivity.findViewById<ImageView>(ViewIds.iv_star),
                    R.drawable.ic_star_select, ImageLoader.defaultOptions)
            ToastUtils.showIconToast(R.drawable.ic_toast_correct, "关注成功")
        } else if (msg.code == 200 && msg.message == "取消收藏成功") {
            brandHomeActivity.findViewById<TextView>(ViewIds.tv_is_collection).text = "关注"
            ImageLoader.loadImage(brandHomeActivity.findViewById<ImageView>(ViewIds.iv_star),
                    R.drawable.ic_star, ImageLoader.defaultOptions)
            ToastUtils.showIconToast(R.drawable.ic_toast_correct, "取消关注成功")
        }
    }
}
