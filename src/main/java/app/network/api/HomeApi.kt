/*
 * Supplies the home screen's data: tab categories, recommended products, quality brands, top
 * banners and the skeleton-screen ad, each a parameterless GET except the product page, which
 * takes a caller-built map as query parameters. downloadRaw and getHomeUpdate take a full URL per
 * call instead of a fixed path; downloadRaw streams the body inside a Retrofit Response so status
 * and headers stay readable, and getHomeUpdate yields a bare HomeUpdate without the RespMsg
 * envelope.
 */
package app.network.api

import cn.belreren.base.bean.RespMsg
import com.brinonia.distribution.bean.home.Ad
import com.brinonia.distribution.bean.home.HomeBanner
import com.brinonia.distribution.bean.home.HomeProduct
import com.brinonia.distribution.bean.home.HomeUpdate
import com.brinonia.distribution.bean.home.HotBrand
import com.brinonia.distribution.bean.home.TabClassify
import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.QueryMap
import retrofit2.http.Streaming
import retrofit2.http.Url

interface HomeApi {
    /**
     * 获取tab数据
     */
    @GET("/api/v1/index/selectGoodsType")
    fun getTabClassifies(): Observable<RespMsg<List<TabClassify>>>

    /**
     * 下载模板
     */
    @Streaming
    @GET
    fun downloadRaw(@Url url: String): Observable<Response<ResponseBody>>

    /**
     * 获取 客户版本
     */
    @GET
    fun getHomeUpdate(@Url url: String): Observable<HomeUpdate>

    /**
     * 分页查询商品首页推荐商品
     */
    @GET("/api/v1/index/SelectGoods")
    fun getHomeProducts(@QueryMap hashMap: HashMap<String, Any>): Observable<RespMsg<List<HomeProduct>>>

    /**
     * 首页获取优质品牌
     */
    @GET("/api/v1/index/selectBrand")
    fun getHotBrands(): Observable<RespMsg<List<HotBrand>>>

    /**
     * 获取首页顶部banner
     */
    @GET("/api/v1/index/topBanner")
    fun getTopBanners(): Observable<RespMsg<List<HomeBanner>>>

    /**
     * 获取首页骨架屏广告
     */
    @GET(" /api/v1/index/skeleton")
    fun getSkeletonAd(): Observable<RespMsg<Ad>>

}
