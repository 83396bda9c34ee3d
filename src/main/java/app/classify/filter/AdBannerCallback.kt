/*
 * Handles the home ad-banner response: on code 200 it stores the main banner list on HomeFragment
 * and asks the fragment to show the ad dialog only when that list is non-null and non-empty.
 */
package app.classify.filter

import app.base.BaseActivity
import app.network.subscriber.RequestSubscriber
import cn.belreren.base.bean.RespMsg
import com.brinonia.distribution.bean.home.Ad

class AdBannerCallback(
    private val fragment: HomeFragment,
    activity: BaseActivity
) : RequestSubscriber<Any>(activity) {

    override fun onSuccess(data: Any) {
        val result = data as RespMsg<Ad>
        super.onSuccess(result)
        if (result.code == 200) {
            val ad = result.data
            fragment.adBanners = ad.mainBanner
            if (fragment.adBanners != null && fragment.adBanners!!.size > 0) {
                fragment.showAdDialog()
            }
        }
    }
}
