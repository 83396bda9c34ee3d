/*
 * Declares the cart and order-placement endpoints as a Retrofit interface, each returning an
 * RxJava Observable that carries the parsed reply. Cart writes post a caller-built HashMap as the
 * request body, while lookups and deletes send one as URL query parameters, so the keys sent are
 * whatever the caller puts in the map. Settling the cart yields a ConfirmOrder, and addOrder posts
 * a typed ReqAddOrder bean.
 */
package app.network.api

import cn.belreren.base.bean.RespMsg
import com.brinonia.distribution.bean.cart.ConfirmOrder
import com.brinonia.distribution.bean.cart.ShoppingCartTopData
import com.brinonia.distribution.bean.order.OrderMsg
import com.brinonia.distribution.bean.order.ReqAddOrder
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

/**
 * addOrder's OrderMsg reply is the only result here not wrapped in RespMsg, and getCartCount's
 * data is typed Any here although ProductApi reads the same path as Int.
 */
interface CartApi {
    /**
     * 添加订单
     */
    @POST("/api/v1/order/addOrder")
    fun addOrder(@Body reqAddOrder: ReqAddOrder): Observable<OrderMsg>

    //获取购物车数量
    @GET("/api/v1/cart/carCount")
    fun getCartCount(): Observable<RespMsg<Any>>

    @POST("/api/v1/cart/modifyCount")
    fun modifyCartCount(@Body hashMap: HashMap<String, Any>): Observable<RespMsg<Any>>


    /**
     * @return 获取购物车商品
     */
    @GET("/api/v1/cart/list")
    fun getCartList(): Observable<RespMsg<List<ShoppingCartTopData>>>

    /**
     * 删除购物车全部商品
     */
    @GET("/api/v1/cart/deleteCart")
    fun deleteCart(@QueryMap hashMap: HashMap<String, Any>): Observable<RespMsg<Any>>


    /**
     * 查看商品是否被收藏
     */
    @GET("/api/v1/product/collectStatus")
    fun getCollectStatus(@QueryMap hashMap: HashMap<String, Any>): Observable<RespMsg<Any>>


    /**
     * 在购物中点击确定按钮
     */
    @POST("/api/v1/cart/settleAccount")
    fun settleAccount(@Body hashMap: HashMap<String, Any>): Observable<RespMsg<ConfirmOrder>>

    /**
     * 在购物车中点击收藏商品
     */
    @POST("/api/v1/product/cartCollectProduct")
    fun collectProductToCart(@Body hashMap: HashMap<String, Any>): Observable<RespMsg<Any>>
    /**
     * 批量删除购物车商品
     */
    @GET("/api/v1/cart/deleteCarts")
    fun deleteCarts(@QueryMap hashMap: HashMap<String, Any>): Observable<RespMsg<Any>>

}
