/*
 * Turns a banner's scene string into an Activity launch, with one overload for HomeBanner and one
 * for Ad.MainBannerBean. Each call builds a single Intent, sets its target class and extras from
 * banner.params, and starts it from the given Context. A scene the when block does not list starts
 * nothing.
 */
package app.util

import android.content.Context
import android.content.Intent
import com.brinonia.distribution.activity.brand.BrandHomeActivity
import com.brinonia.distribution.activity.mine.H5Activity
import com.brinonia.distribution.activity.product.ProductFilterActivity
import com.brinonia.distribution.bean.home.Ad
import com.brinonia.distribution.bean.home.HomeBanner
import java.util.HashMap

/**
 * 跳转逻辑工具类型
 * HomeBanner and MainBannerBean
 */
class BannerRouter {

    companion object {
        // HomeBanner 处理
        fun navigate(mContext: Context, banner: HomeBanner) {
            val scene = banner.scene
            val intent = Intent()
            when (scene) {
                "ProductList" -> {

                    // The extra carries only brandId, under the key that ProductFilterActivity
                    // receives as "params".
                    var params: MutableMap<String, Any?> = HashMap()
                    val bannerParams = banner.params
                    // Throws if the banner has no params, whereas the BrandStore branch below
                    // tolerates that.
                    params["brandId"] = bannerParams!!.brandId
                    params.remove("scene")

                    intent.setClass(mContext, ProductFilterActivity::class.java)
                    // The cast selects putExtra's Serializable overload, which HashMap satisfies.
                    intent.putExtra("params", (params as HashMap<String, Any>))
                    mContext.startActivity(intent)
                }
                "BrandStore" -> {
                    intent.setClass(mContext, BrandHomeActivity::class.java)
                    // A missing params object passes a null brandId instead of throwing.
                    intent.putExtra("brandId", banner.params?.brandId)
                    mContext.startActivity(intent)
                }
                "WebSite" -> {
                    intent.setClass(mContext, H5Activity::class.java)
                    // The web address travels under the key "url".
                    intent.putExtra("url", banner.params!!.uri)
                    mContext.startActivity(intent)
                }
            }
        }

        // MainBannerBean 处理
        fun navigate(mContext: Context, banner: Ad.MainBannerBean) {
            val scene = banner.scene
            val intent = Intent()
            // For this banner type only the WebSite scene launches anything.
            when (scene) {
                "WebSite" -> {
                    intent.setClass(mContext, H5Activity::class.java)
                    intent.putExtra("url", banner.params!!.uri)
                    mContext.startActivity(intent)
                }
            }
        }
    }
}
