/*
 * Lists orders by posting a caller-built map as the body, and confirms receipt of an order by
 * sending its values as query parameters.
 */
package app.network.api

import cn.belreren.base.bean.RespMsg
import com.brinonia.distribution.bean.order.OrDerBean
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

interface OrderListApi {
    @POST("/api/v1/order/orderList")
    fun getOrderList(@Body map: HashMap<String, Any>): Observable<RespMsg<List<OrDerBean>>>

    @GET("/api/v1/order/confirmReceipt")
    fun confirmReceipt(@QueryMap map: HashMap<String, Any>): Observable<RespMsg<HashMap<String, Any>>>

}
