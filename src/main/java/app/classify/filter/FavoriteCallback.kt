/*
 * Reports the result of a favorite request from the cart page as a centered toast: success for
 * code 200, failure for any other code.
 */
package app.classify.filter

import android.view.Gravity
import app.base.BaseActivity
import app.network.subscriber.RequestSubscriber
import cn.belreren.base.bean.RespMsg

class FavoriteCallback(
    val host: CartFragment,
    src: BaseActivity
) : RequestSubscriber<RespMsg<*>>(src) {
    override fun onNext(t: RespMsg<*>) {
        super.onNext(t)
        if (t.code == 200) {
            host.showToastWithGravity("收藏成功！！", Gravity.CENTER)
        } else {
            host.showToastWithGravity("收藏失败！！", Gravity.CENTER)
        }
    }
}
