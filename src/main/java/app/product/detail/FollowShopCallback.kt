/*
 * Applies the shop follow toggle response to the detail screen. After the base handling it asks
 * the fragment to reload the brand. Then, by exact message text, it sets the follow label's text
 * and selected state and shows a toast.
 */
package app.product.detail

import android.widget.TextView
import app.base.BaseActivity
import app.ui.ids.ViewIds
import app.media.ToastUtils
import app.network.subscriber.RequestSubscriber
import cn.belreren.base.bean.RespMsg
import com.brinonia.distribution.R

class FollowShopCallback(
    private val shopFragment: ProductDetailFragment,
    activity: BaseActivity
) : RequestSubscriber<RespMsg<Any>>(activity) {

    override fun onNext(msg: RespMsg<Any>) {
        super.onNext(msg)
        // The brand reload runs on every response, whatever its code or message.
        shopFragment.invokeLoadBrand()
        // These messages carry no exclamation mark, unlike the ones checked for the product
        // follow. A mismatch leaves the button unchanged.
        if (msg.code == 200 && msg.message == "收藏成功") {
            shopFragment.requireView().findViewById<TextView>(ViewIds.tv_shop_follow)!!.run {
                text = "已关注"
                isSelected = true
            }
            ToastUtils.showIconToast(R.drawable.ic_toast_correct, "关注成功")
        } else if (msg.code == 200 && msg.message == "取消收藏成功") {
            shopFragment.requireView().findViewById<TextView>(ViewIds.tv_shop_follow)!!.run {
                text = "关注"
                isSelected = false
            }
            ToastUtils.showIconToast(R.drawable.ic_toast_correct, "取消关注成功")
        }
    }
}
