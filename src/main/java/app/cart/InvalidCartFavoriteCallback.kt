/*
 * Handles the response to moving invalid cart items into favorites: code 200 shows a long success
 * toast and any other code a long failure toast, both on the screen's base activity.
 */
package app.cart

import android.widget.Toast
import app.base.BaseActivity
import app.network.subscriber.RequestSubscriber
import cn.belreren.base.bean.RespMsg
import com.brinonia.distribution.activity.cart.CartInvalidActivity

/**
 * 移入收藏接口
 */
internal class InvalidCartFavoriteCallback constructor(
        private val cartInvalidActivity: CartInvalidActivity,
        activity: BaseActivity
) : RequestSubscriber<RespMsg<*>>(activity) {

    override fun onNext(msg: RespMsg<*>) {
        super.onNext(msg)
        if (msg.code == 200) {
            Toast.makeText(CartInvalidActivity.getBaseActivity(cartInvalidActivity), "收藏成功！！", Toast.LENGTH_LONG).show()
        } else {
            Toast.makeText(CartInvalidActivity.getBaseActivity(cartInvalidActivity), "收藏失败！！", Toast.LENGTH_LONG).show()
        }
    }
}
