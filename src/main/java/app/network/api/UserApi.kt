/*
 * Account endpoints covering receiver addresses, logistics entries, login and logout, and coupon
 * lookup. The address and logistics groups mirror each other: listing takes no input, deleting and
 * choosing the default send a caller-built map as query parameters, and adding or editing posts a
 * whole ReceiverAddress or RequestAddLogisticsInfo as the body. Login posts a map and returns
 * LoginData; logout appears twice on the same path, once as a bare GET and once as a POST carrying
 * a ServiceBean, whose reply is also typed ServiceBean.
 */
package app.network.api

import cn.belreren.base.bean.RespMsg
import com.brinonia.distribution.bean.mine.AddressBean
import com.brinonia.distribution.bean.mine.LogisticsBean
import com.brinonia.distribution.bean.mine.ReceiveCoupon
import com.brinonia.distribution.bean.mine.ReceiverAddress
import com.brinonia.distribution.bean.mine.RequestAddLogisticsInfo
import com.brinonia.distribution.bean.mine.ServiceBean
import com.brinonia.distribution.bean.user.LoginData
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

/**
 * Paths starting with a slash resolve from the host root of the base URL, while deleteLogistics
 * has no leading slash and so resolves relative to the base URL's own path; the two agree only
 * when the base URL's path is just the root.
 */
interface UserApi {
    /**
     *
     * 地址列表
     *
     */
    @GET("/api/v1/address/list")
    fun getAddressList(): Observable<RespMsg<List<AddressBean>>>

    /**
     *
     * 删除地址
     *
     */
    @GET("/api/v1/address/deleteAddress")
    fun deleteAddress(@QueryMap hashMap: HashMap<String, Any>): Observable<RespMsg<String>>

    /**
     *
     * 修改地址
     *
     */
    @POST("/api/v1/address/modifyAddress")
    fun modifyAddress(@Body hashMap: ReceiverAddress): Observable<RespMsg<String>>

    /**
     *
     * 设置默认地址
     *
     */
    @GET("/api/v1/address/designDefault")
    fun setDefaultAddress(@QueryMap hashMap: HashMap<String, Any>): Observable<RespMsg<Any>>

    /**
     * 新增地址
     */
    @POST("/api/v1/address/addAddress")
    fun addAddress(@Body receiverAddress: ReceiverAddress): Observable<RespMsg<String>>

    /**
     *
     * 登出
     *
     */
    @GET("  /api/v1/login/logout")
    fun logout(): Observable<RespMsg<Any>>

    /**
     * 登录
     */
    @POST("/api/v1/login/login")
    fun login(@Body login: HashMap<String, Any>): Observable<RespMsg<LoginData>>

    /**
     * The path "." is the base URL itself, with the user id sent as query
     * parameters.
     */
    @POST(".")
    fun getReceiveCoupons(@QueryMap userId: HashMap<String, Any>): Observable<RespMsg<ReceiveCoupon>>

    /**
     *模拟退出登录
     */
    @POST("  /api/v1/login/logout")
    fun logoutWithService(@Body serviceBean: ServiceBean): Observable<RespMsg<ServiceBean>>

    /**
     *收货信息列表
     */
    @GET("/api/v1/logistics/list")
    fun getLogisticsList(): Observable<RespMsg<List<LogisticsBean>>>

    /**
     *
     * 删除物流地址
     *
     */
    @GET("api/v1/logistics/deleteLogistics")
    fun deleteLogistics(@QueryMap hashMap: HashMap<String, Any>): Observable<RespMsg<String>>

    /**
     *
     * 设置默认地址
     *
     */
    @GET("/api/v1/logistics/setDefaultLogistics")
    fun setDefaultLogistics(@QueryMap hashMap: HashMap<String, Any>): Observable<RespMsg<String>>

    /**
     * 新增地址
     */
    @POST("/api/v1/logistics/addLogistics")
    fun addLogistics(@Body requestAddLogisticsInfo: RequestAddLogisticsInfo): Observable<RespMsg<String>>


    /**
     * 修改地址
     */
    @POST("/api/v1/logistics/updateLogistics")
    fun updateLogistics(@Body requestAddLogisticsInfo: RequestAddLogisticsInfo): Observable<RespMsg<String>>

}
