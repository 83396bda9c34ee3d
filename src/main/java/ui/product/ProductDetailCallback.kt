/*
 * Handles the product-detail reply. On success it stores the detail on the detail screen before
 * binding it to the three tab pages. Otherwise it shows the server's message, except for two
 * codes.
 */
package ui.product

import app.base.BaseActivity
import app.media.ToastUtils
import app.network.subscriber.RequestSubscriber
import app.ui.LoadingDialogHelper
import cn.belreren.base.bean.RespMsg
import com.brinonia.distribution.R
import com.brinonia.distribution.activity.product.ProductDetailActivity
import com.brinonia.distribution.bean.product.ProductDetail

/**
 * The detail reply: kept on the screen (the video download reads it) and handed to its three pages.
 */
class ProductDetailCallback(
    private val detailActivity: ProductDetailActivity,
    activity: BaseActivity,
    dialog: LoadingDialogHelper
) : RequestSubscriber<RespMsg<ProductDetail>>(activity, dialog) {

    override fun onNext(t: RespMsg<ProductDetail>) {
        // The base subscriber runs first, so its handling happens before the reply is checked
        // here.
        super.onNext(t)
        // Success needs both code 200 and non-null data, so a 200 with no data falls to the else
        // branch.
        if (t.code == 200 && t.data != null) {
            detailActivity.productDetail = t.data
            detailActivity.detailTab.bindDetail(t.data)
            detailActivity.paramTab.bindDetail(t.data)
            detailActivity.recommendTab.bindDetail(t.data)
        } else if (t.code != 666 && t.code != 403) {
            ToastUtils.showToast(R.drawable.ic_toast_warm, t.message)
        }
    }
}
