/*
 * Downloads from a complete URL given per call; @Streaming hands back the body unbuffered for the
 * caller to read.
 */
package app.network.api

import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Streaming
import retrofit2.http.Url

interface FileApi {
    /**
     * 下载文件
     *
     * @param dynamicUrl 文件地址（完整路径）
     */
    @Streaming
    @GET
    fun download(@Url dynamicUrl: String): Observable<ResponseBody>

}
