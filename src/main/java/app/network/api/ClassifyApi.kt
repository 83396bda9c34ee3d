/*
 * Fetches the search filter parameters with no arguments, as one ClassifyData wrapped in RespMsg.
 */
package app.network.api

import cn.belreren.base.bean.RespMsg
import com.brinonia.distribution.bean.classify.ClassifyData
import io.reactivex.Observable
import retrofit2.http.GET

interface ClassifyApi {
    /**
     * 获取tab数据
     */
    @GET("/api/v1/search/searchParams")
    fun getSearchParams(): Observable<RespMsg<ClassifyData>>

}
