/*
 * Holds a shared Retrofit.Builder whose call adapter runs RxJava calls on the io scheduler.
 * setBaseUrl records the URL and applies it to that builder, and Retrofit's build fails until a
 * base URL is set.
 */
package app.net.client;

import io.reactivex.schedulers.Schedulers;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class HttpHelper {

    public static final HttpHelper instance = new HttpHelper();

    public static Retrofit.Builder builder;

    public String baseUrl;

    public HttpHelper(){
        // The builder is static but assigned in the constructor, so creating another HttpHelper
        // replaces the builder that every instance shares.
        builder = new Retrofit.Builder();
        // The screens build their services from this builder and return Observables.
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()));
    }

    public static HttpHelper getInstance(){
        return instance;
    }

    public Retrofit.Builder getBuilder() {
        return builder;
    }

    public void setBaseUrl(String baseUrl){
        this.baseUrl = baseUrl;
        builder.baseUrl(baseUrl);
    }
}
