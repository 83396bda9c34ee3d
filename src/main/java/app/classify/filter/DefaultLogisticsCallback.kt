/*
 * Handles the logistics list response: on code 200 with non-null data it stores the list on
 * cartFragment, then copies companyName and logisticsId of each entry whose isDefault is 1 into
 * AppHolder under the "address" group, in list order.
 */
package app.classify.filter

import app.base.BaseActivity
import app.network.subscriber.RequestSubscriber
import cn.belreren.base.bean.RespMsg
import com.brinonia.distribution.bean.mine.LogisticsBean
import app.util.AppHolder

class DefaultLogisticsCallback(
    private val cartFragment: CartFragment,
    activity: BaseActivity
) : RequestSubscriber<RespMsg<*>>(activity) {

    override fun onNext(msg: RespMsg<*>) {
        if (msg.code == 200 && msg.data != null) {
            cartFragment.logisticsList = msg.data as List<LogisticsBean>
            cartFragment.logisticsList?.forEach {
                if (it.isDefault == 1) {
                    AppHolder.put("address", "companyName", it.companyName)
                    AppHolder.put("address", "logisticsIdStr", it.logisticsId)
                }
            }
        }
    }
}
