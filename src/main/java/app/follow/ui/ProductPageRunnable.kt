/*
 * Replaces the product adapter's list with a page-1 reply and redraws it. The fragment posts it
 * only when that reply's data is non-null.
 */
package app.follow.ui

import cn.belreren.base.bean.RespMsg
import com.brinonia.distribution.bean.mine.FollowProductBean

class ProductPageRunnable(private val fragment: FollowProductFragment, private val msg: RespMsg<FollowProductBean>) : Runnable {
    override fun run() {
        fragment.followProductAdapter.products.clear()
        fragment.followProductAdapter.products.addAll(msg.data!!.list)
        fragment.followProductAdapter.notifyDataSetChanged()
    }
}
