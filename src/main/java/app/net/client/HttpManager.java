/*
 * Lazily creates one OkHttpClient.Builder with connect, read and write timeouts and two
 * interceptors. HeaderInterceptor is added before LoggingInterceptor, so logging sees requests
 * that already carry the added headers.
 */
package app.net.client;

import app.net.interceptor.HeaderInterceptor;
import app.net.interceptor.LoggingInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class HttpManager {

    public OkHttpClient.Builder builder;
    public static HttpManager instance;

    public HttpManager(){
        builder = new OkHttpClient.Builder();
        builder.connectTimeout(5000, TimeUnit.SECONDS);
        builder.readTimeout(5000, TimeUnit.SECONDS);
        builder.writeTimeout(5000, TimeUnit.SECONDS);

        builder.addInterceptor(HeaderInterceptor.instance);
        builder.addInterceptor(LoggingInterceptor.instance);

    }

    public static HttpManager getInstance(){
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check keeps two threads that both saw null from each creating one.
        if(instance == null){
            synchronized (HttpManager.class){
                if(instance == null){
                    instance = new HttpManager();
                }
            }
        }
        return instance;
    }


}
