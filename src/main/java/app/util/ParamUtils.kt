package app.util

import app.net.client.HttpManager
import com.google.gson.Gson
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Small helpers for building services and request parameters.
 */
object ParamUtils {

    /**
     * Builds a new client from the builder on each call and returns the Retrofit proxy for
     * service, typed as Any.
     */
    fun <T> createService(clientBuilder: OkHttpClient.Builder, retrofitBuilder: Retrofit.Builder, gson: Gson, service: Class<T>): Any =
            retrofitBuilder.client(clientBuilder.build()).addConverterFactory(GsonConverterFactory.create(gson)).build().create(service)!!

    /** The last argument names the service for the null check message. */
    fun <T> createService(baseUrl: String, retrofitBuilder: Retrofit.Builder, gson: Gson, service: Class<T>, serviceName: String): Any =
            checkNotNull(createService(HttpManager.getInstance().builder, retrofitBuilder.baseUrl(baseUrl), gson, service)) { serviceName }

    /**
     * Returns a mutable HashMap, so callers can add more parameters.
     */
    fun singleParam(key: String, value: String): HashMap<String, Any> = hashMapOf(key to value)
}
