/*
 * Handles the confirm-order response for CartFragment. Code 200 stores the ConfirmOrder on the
 * fragment, summarizes the selected cart rows and opens ConfirmOrderActivity. Code 400 shows the
 * server message as a toast. Any other code gets only the base handling.
 */
package app.classify.filter

import android.content.Intent
import app.base.BaseActivity
import app.network.subscriber.RequestSubscriber
import cn.belreren.base.bean.RespMsg
import com.brinonia.distribution.activity.cart.ConfirmOrderActivity
import com.brinonia.distribution.bean.cart.ConfirmOrder
import com.google.gson.Gson

/**
 * 确认订单
 * */
class ConfirmOrderCallback(
    val host: CartFragment,
    val price: String?,
    src: BaseActivity
) : RequestSubscriber<RespMsg<*>>(src) {
    /**
     * cartNumInt counts the selected rows that have a cart item. vipUser takes the value of the
     * last such row, or -1 if there is none.
     */
    override fun onNext(t: RespMsg<*>) {
        super.onNext(t)
        if (t.code == 200) {
            var cartNumInt = 0
            var vipUser: Int = -1
            // The fragment keeps this ConfirmOrder, and the cartIds extra below is this whole
            // object as JSON, not only ids.
            host.confirmOrder = t.data as ConfirmOrder
            if ( host.cartAdapter != null){
                if ( host.cartAdapter!!.items != null){
                    for (data in host.cartAdapter!!.items!!){
                        if (data.isSelect && data.cartItem != null){
                            cartNumInt++
                            vipUser = data.vipUser
                        }
                    }
                }
            }
            val intent =
                Intent(host.context, ConfirmOrderActivity::class.java)
            intent.putExtra("cartIds", Gson().toJson(host.confirmOrder))
            intent.putExtra("priceStr", price)
            // numInt and put_vipUser come from the loop above; with no selected rows they are 0
            // and -1.
            intent.putExtra("numInt", cartNumInt)
            intent.putExtra("put_vipUser", vipUser)
            host.startActivity(intent)
        }
        if (t.code == 400) {
            host.showToast(t.message)
        }
    }
}
