package app.net.client;

import app.net.interceptor.HeaderInterceptor;
import app.net.interceptor.LoggingInterceptor;

import java.util.concurrent.TimeUnit;

import q.y;

public class HttpManager {

    public y.b builder;
    public static HttpManager instance;

    public HttpManager(){
        builder = new y.b();
        builder.y_2 = q.l0.c.a("timeout",5000, TimeUnit.SECONDS);
        builder.z = q.l0.c.a("timeout",5000, TimeUnit.SECONDS);
        builder.A = q.l0.c.a("timeout",5000, TimeUnit.SECONDS);

        builder.a(HeaderInterceptor.instance);
        builder.a(LoggingInterceptor.instance);

    }

    public static HttpManager getInstance(){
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
