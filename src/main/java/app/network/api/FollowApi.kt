/*
 * Fetches the user's followed brands and followed products, each by posting a caller-built HashMap
 * as the body and getting one FollowBrandBean or FollowProductBean, not a list, inside RespMsg.
 */
package app.network.api

import cn.belreren.base.bean.RespMsg
import com.brinonia.distribution.bean.mine.FollowBrandBean
import com.brinonia.distribution.bean.mine.FollowProductBean
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST

interface FollowApi {
    /**
     * 我的关注---品牌

     */
    @POST("/api/v1/brand/brandFavoriteList")
    fun getFollowBrands(@Body hashMap: HashMap<String, Any>): Observable<RespMsg<FollowBrandBean>>

    /**
     * 我的关注---商品

     */
    @POST("/api/v1/product/favoritesList")
    fun getFollowProducts(@Body hashMap: HashMap<String, Any>): Observable<RespMsg<FollowProductBean>>
}
