package app.net.client;

import t.y;

public class HttpHelper {

    public static final HttpHelper instance = new HttpHelper();

    public static y.b builder;

    public HttpHelper(){
        builder = new y.b();
    }

    public static HttpHelper getInstance(){
        return instance;
    }

    public y.b getBuilder() {
        return builder;
    }

    public void setUserAgent(String userAgent){
        builder.a(userAgent);
    }
}
