/*
 * Endpoints shared by order screens: orderDetail reads one order from query parameters, and
 * payWithAlipay posts a caller-built map and gets back a String-to-String map inside RespMsg for
 * the caller to use.
 */
package app.network.api

import cn.belreren.base.bean.RespMsg
import com.brinonia.distribution.bean.order.OrderDetailBean
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

interface OrderDetailApi {
    /**
     * 共用
     * 订单详情
     */
    @GET("/api/v1/order/orderDetail")
    fun getOrderDetail(@QueryMap hashMap: HashMap<String, Any>): Observable<RespMsg<OrderDetailBean>>

    /**
     * 共用
     *
     * 支付宝支付
     */
    @POST("/api/v1/aliPay/paying")
    fun payWithAlipay(@Body hashMap: HashMap<String, Any>): Observable<RespMsg<HashMap<String, String>>>
}
