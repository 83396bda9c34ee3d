/*
 * Shows the home hot-brand section: on code 200 it makes the brand header image and the brand list
 * visible and replaces the brand adapter's contents with the returned brands.
 */
package app.classify.filter

import android.view.View
import app.base.BaseActivity
import app.network.subscriber.RequestSubscriber
import app.ui.ids.ViewIds
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import cn.belreren.base.bean.RespMsg
import com.brinonia.distribution.bean.home.HotBrand

class HotBrandCallback(
    private val fragment: HomeFragment,
    activity: BaseActivity
) : RequestSubscriber<Any>(activity) {

    override fun onSuccess(data: Any) {
        val result = data as RespMsg<List<HotBrand>>
        super.onSuccess(result)
        if (result.code == 200) {
            (fragment.findCachedView(ViewIds.iv_hot_brands) as ImageView).visibility = View.VISIBLE
            (fragment.findCachedView(ViewIds.rv_hot_brands) as RecyclerView).visibility = View.VISIBLE
            // With a null adapter, the clear, notify and addAll are all skipped, because each call
            // is null-safe.
            fragment.brandAdapter?.brands?.clear()
            fragment.brandAdapter?.notifyDataSetChanged()
            fragment.brandAdapter?.brands?.addAll(result.data)
        }
    }
}
