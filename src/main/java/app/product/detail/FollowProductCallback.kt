/*
 * Applies the product follow toggle response. The server's message text picks the direction: one
 * message selects the follow TextView, the other deselects it, and each shows a matching success
 * toast.
 */
package app.product.detail

import android.widget.TextView
import app.base.BaseActivity
import app.ui.ids.ViewIds
import app.media.ToastUtils
import app.network.subscriber.RequestSubscriber
import cn.belreren.base.bean.RespMsg
import com.brinonia.distribution.R

class FollowProductCallback(
    private val productFragment: ProductDetailFragment,
    activity: BaseActivity
) : RequestSubscriber<RespMsg<Any>>(activity) {

    override fun onNext(msg: RespMsg<Any>) {
        super.onNext(msg)
        // Both branches need code 200 and an exact message match, including the trailing
        // exclamation mark. Any other response leaves the follow button as it was, apart from what
        // super.onNext does.
        if (msg.code == 200 && msg.message == "收藏成功!") {
            productFragment.requireView().findViewById<TextView>(ViewIds.tv_product_follow)!!.isSelected = true
            ToastUtils.showIconToast(R.drawable.ic_toast_correct, "关注成功!")
        } else if (msg.code == 200 && msg.message == "取消收藏成功!") {
            productFragment.requireView().findViewById<TextView>(ViewIds.tv_product_follow)!!.isSelected = false
            ToastUtils.showIconToast(R.drawable.ic_toast_correct, "取消关注成功!")
        }
    }
}
