package ui.product

import app.base.BaseActivity
import app.network.subscriber.RequestSubscriber
import cn.belreren.base.bean.RespMsg
import com.brinonia.distribution.activity.product.ProductFilterActivity

/**
 * 购物车数量: the cart count asked for on every resume of the product list. The screen has no badge,
 * so only the session handling of RequestSubscriber acts on the reply.
 */
class ProductFilterCallback(
    private val filterActivity: ProductFilterActivity,
    activity: BaseActivity
) : RequestSubscriber<RespMsg<Int>>(activity)
