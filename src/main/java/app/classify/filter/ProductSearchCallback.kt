/*
 * Shows how many products a search found in the fragment's tv_filter text, as 共检索到N款产品. A 200
 * without data shows 0, and any other code shows an error toast.
 */
package app.classify.filter

import android.widget.TextView
import app.ui.ids.ViewIds
import app.base.BaseActivity
import app.network.subscriber.RequestSubscriber
import app.media.ToastUtils
import cn.belreren.base.bean.RespMsg
import com.brinonia.distribution.R
import com.brinonia.distribution.bean.product.ProductSearch

/**
 * 产品搜索
 * */
class ProductSearchCallback(
    val page: ClassifyFilterFragment,
    src: BaseActivity
) : RequestSubscriber<RespMsg<*>>(src) {
    override fun onNext(t: RespMsg<*>) {
        super.onNext(t)
        if (t.code == 200) {
            if (t.data != null) {
                // total is inserted as is, so a total of 12 gives 共检索到12款产品.
                page.requireView().findViewById<TextView>(ViewIds.tv_filter).text =
                    StringBuilder()
                        .append("共检索到")
                        .append((t.data as ProductSearch).total)
                        .append("款产品").toString()
            } else {
                page.requireView().findViewById<TextView>(ViewIds.tv_filter).text = "共检索到0款产品"
            }
        } else {
            ToastUtils.showMessage(t, R.drawable.ic_toast_error)
        }
    }
}
