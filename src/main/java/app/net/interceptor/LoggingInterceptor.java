/*
 * Writes two debug lines under the "Http" tag for each call through the OkHttp chain: the method
 * and URL before sending, and the status code with the URL after the response arrives.
 */
package app.net.interceptor;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each request's method and URL and the status of its response.
 */
public class LoggingInterceptor implements Interceptor {

    /**
     * One shared object; create returns it, and the interceptor keeps no state between calls.
     */
    public static final LoggingInterceptor instance = new LoggingInterceptor();

    public static LoggingInterceptor create() {
        return instance;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Log.d("Http", request.method() + " " + request.url());
        // If proceed throws, the IOException passes to the caller and only the request line has
        // been logged.
        Response response = chain.proceed(request);
        Log.d("Http", response.code() + " " + request.url());
        return response;
    }
}
