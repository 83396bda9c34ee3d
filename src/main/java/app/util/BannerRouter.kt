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
        fun navigate(mContext: Context, map: HomeBanner) {
            val scene = map.scene
            val bundle = Intent()
            when (scene) {
                "ProductList" -> {

                    var params: MutableMap<String, Any?> = HashMap()
                    val temp = map.params
                    params["brandId"] = temp!!.brandId
                    params.remove("scene")

                    bundle.setClass(mContext, ProductFilterActivity::class.java)
                    bundle.putExtra("params", (params as HashMap<String, Any>))
                    mContext.startActivity(bundle)
                }
                "BrandStore" -> {
                    bundle.setClass(mContext, BrandHomeActivity::class.java)
                    bundle.putExtra("brandId", map.params?.brandId)
                    mContext.startActivity(bundle)
                }
                "WebSite" -> {
                    bundle.setClass(mContext, H5Activity::class.java)
                    bundle.putExtra("url", map.params!!.uri)
                    mContext.startActivity(bundle)
                }
            }
        }

        // MainBannerBean 处理
        fun navigate(mContext: Context, map: Ad.MainBannerBean) {
            val scene = map.scene
            val bundle = Intent()
            when (scene) {
                "WebSite" -> {
                    bundle.setClass(mContext, H5Activity::class.java)
                    bundle.putExtra("url", map.params!!.uri)
                    mContext.startActivity(bundle)
                }
            }
        }
    }
}
