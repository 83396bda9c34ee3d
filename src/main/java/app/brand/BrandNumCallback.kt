/*
 * Shows the count returned by the server in the brand screen's number badge, and hides the badge
 * when the count is zero.
 */
package app.brand

import android.view.View
import android.widget.TextView
import app.ui.ids.ViewIds
import app.base.BaseActivity
import app.network.subscriber.RequestSubscriber
import cn.belreren.base.bean.RespMsg
import com.brinonia.distribution.activity.brand.BrandHomeActivity
import java.text.DecimalFormat

/**
 * 获取数量回调
 */
internal class BrandNumCallback(
        private val brandActivity: BrandHomeActivity,
        activity: BaseActivity
) : RequestSubscriber<RespMsg<Any>>(activity) {

    override fun onNext(msg: RespMsg<Any>) {
        super.onNext(msg)
        if (msg.code == 200) {
            // Formats with the default locale's grouping, so 1234 becomes "1,234" where a comma is
            // the separator; data that is not a number makes format throw.
            val countText = DecimalFormat.getInstance().format(msg.data)
            if (countText == "0") {
                brandActivity.findViewById<TextView>(ViewIds.brand_num_tv).visibility = View.GONE
            } else {
                brandActivity.findViewById<TextView>(ViewIds.brand_num_tv).visibility = View.VISIBLE
                brandActivity.findViewById<TextView>(ViewIds.brand_num_tv).text = countText
            }
        }
    }
}
