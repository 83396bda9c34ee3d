/*
 * Assembles Retrofit instances from the builder held by HttpHelper, a client built from
 * HttpManager's builder and a Gson converter. The overloads chain: getDefaultService calls
 * getDefaultRetrofit() with a default Gson, which fills in HttpManager's builder and ends in the
 * two-argument getDefaultRetrofit. getDefUrlRetrofit instead takes a caller's builder and base
 * URL.
 */
package app.net.client

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds Retrofit instances and services on the app's base URL (HttpHelper) and its OkHttp client
 * (HttpManager), with Gson and the RxJava2 call adapter.
 */
class RetrofitManager {

    fun getDefaultBuilder(): Retrofit.Builder = HttpHelper.getInstance().builder

    fun getDefault(): Retrofit.Builder = getDefaultBuilder()

    fun getDefault(clientBuilder: OkHttpClient.Builder, gson: Gson): Retrofit = getDefaultRetrofit(clientBuilder, gson)

    fun getDefaultRetrofit(gson: Gson): Retrofit = getDefaultRetrofit(HttpManager.getInstance().builder, gson)

    fun getDefaultRetrofit(clientBuilder: OkHttpClient.Builder, gson: Gson): Retrofit =
            getDefaultBuilder().client(clientBuilder.build()).addConverterFactory(GsonConverterFactory.create(gson)).build()

    /**
     * serializeNulls makes null fields go out as JSON null instead of being left out.
     */
    fun getDefaultRetrofit(): Retrofit = getDefaultRetrofit(GsonBuilder().serializeNulls().create())

    fun getDefUrlRetrofit(gson: Gson, builder: Retrofit.Builder, baseUrl: String): Retrofit =
            builder.baseUrl(baseUrl).client(HttpManager.getInstance().builder.build())
                    .addConverterFactory(GsonConverterFactory.create(gson)).build()

    /**
     * Builds a new Retrofit on every call; callers that reuse a service should keep the returned
     * object.
     */
    fun <T> getDefaultService(service: Class<T>): T = getDefaultRetrofit().create(service)

    companion object {
        @JvmStatic
        val instance = RetrofitManager()

        @JvmStatic
        fun newInstance() = RetrofitManager()
    }
}
