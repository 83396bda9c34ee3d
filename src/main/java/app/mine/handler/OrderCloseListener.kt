/*
 * Close button handler: it sets result code 103 with an "order" extra, then finishes OrderActivity
 * so the caller receives that result.
 */
package app.mine.handler

import android.content.Intent
import android.view.View
import com.brinonia.distribution.activity.mine.OrderActivity

/**
 * 订单页面关闭按钮点击监听器
 */
class OrderCloseListener(val activity: OrderActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        val intent = Intent()
        intent.putExtra("order", "orderData")
        activity.setResult(103, intent)
        activity.finish()
    }
}
