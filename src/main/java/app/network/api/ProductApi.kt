/*
 * Product and brand endpoints: cart count and add-to-cart, brand info and collecting a brand,
 * product detail and its collect status, and product search. Methods that take input receive a
 * caller-filled HashMap, sent as query parameters for GETs and as the body for POSTs, and every
 * reply comes inside RespMsg.
 */
package app.network.api

import cn.belreren.base.bean.RespMsg
import com.brinonia.distribution.bean.product.BrandInfo
import com.brinonia.distribution.bean.product.ProductDetail
import com.brinonia.distribution.bean.product.ProductSearch
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

/**
 * getCartCount here declares its data as Int, so the count can be used directly, unlike the same
 * path in CartApi which declares Any.
 */
interface ProductApi {

    /**
     * @return
     * 获取购物车数量
     */
    @GET("/api/v1/cart/carCount")
    fun getCartCount(): Observable<RespMsg<Int>>

    /**
     * 添加到购物车
     */
    @POST("/api/v1/cart/add")
    fun addToCart(@Body hashMap: HashMap<String, Any>): Observable<RespMsg<String>>

    /**
     * 收藏此品牌
     */
    @GET(" /api/v1/brand/collectBrand")
    fun collectBrand(@QueryMap hashMap: HashMap<String, Any>): Observable<RespMsg<Any>>

    /**
     * 品牌信息
     */
    @POST("/api/v1/brand/brandInfo")
    fun getBrandInfo(@Body hashMap: HashMap<String, Any>): Observable<RespMsg<BrandInfo>>

    /**
     * 商品详情
     */
    @GET("/api/v1/product/detail")
    fun getProductDetail(@QueryMap hashMap: HashMap<String, Any>): Observable<RespMsg<ProductDetail>>

    /**
     * 是否能收藏此商品
     */
    @GET(" /api/v1/product/collectStatus")
    fun getProductCollectStatus(@QueryMap hashMap: HashMap<String, Any>): Observable<RespMsg<Any>>

    /**
     * searchProducts returns a single ProductSearch object rather than a list, so results are read
     * from inside it.
     */
    @GET(" /api/v1/search/search")
    fun searchProducts(@QueryMap hashMap: HashMap<String, Any>): Observable<RespMsg<ProductSearch>>

}
