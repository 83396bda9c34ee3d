/*
 * Fills the home banner carousel: on code 200 it stores the banners on HomeFragment and sets up
 * the ConvenientBanner's pages, indicator drawables, click handling and centred indicator.
 */
package app.classify.filter

import app.base.BaseActivity
import app.network.subscriber.RequestSubscriber
import cn.belreren.base.bean.RespMsg
import com.bigkoo.convenientbanner.ConvenientBanner
import com.brinonia.distribution.R
import com.brinonia.distribution.bean.home.HomeBanner

class BannerCallback(
    private val fragment: HomeFragment,
    activity: BaseActivity
) : RequestSubscriber<Any>(activity) {

    override fun onSuccess(data: Any) {
        val result = data as RespMsg<MutableList<HomeBanner>>
        super.onSuccess(result)
        if (result.code == 200) {
            fragment.banners = result.data
            // The setters are chained, each returning the banner. Clicks go to BannerItemListener,
            // which looks up the clicked index in fragment.banners, so that field must be set
            // first.
            fragment.bannerView
                .setPages(BannerHolderCreator(), fragment.banners)
                .setPageIndicator(intArrayOf(R.drawable.ic_shape1, R.drawable.ic_shape0))
                .setOnItemClickListener(BannerItemListener(fragment))
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
        }
    }
}
