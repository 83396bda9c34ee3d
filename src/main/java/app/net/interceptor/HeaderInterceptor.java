/*
 * Copies every entry of the ReqParams map onto each outgoing request as a header, then passes the
 * rebuilt request down the chain.
 */
package app.net.interceptor;

import cn.belreren.base.bean.ReqParams;

import java.util.Map;
import java.util.Set;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

public class HeaderInterceptor implements Interceptor {

    public static final HeaderInterceptor instance = new HeaderInterceptor();

    public static HeaderInterceptor getInstance() {
        return instance;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        ReqParams reqParams = ReqParams.getInstance();
        Request originalRequest = chain.request();
        Request.Builder reqBuilder = originalRequest.newBuilder();
        // Fetched once per request, so whatever the map holds at that moment is what gets sent.
        Map<String,Object> globalParams = reqParams.refreshParamsMap();
        Set<Map.Entry<String,Object>> paramsSet = globalParams.entrySet();
        for(Map.Entry<String,Object> entry : paramsSet){
            String k = entry.getKey();
            // String.valueOf turns a null value into the text "null". addHeader appends rather
            // than replaces, so a header name the request already has is sent twice.
            String v = String.valueOf(entry.getValue());
            reqBuilder.addHeader(k,v);
        }
        // Sets the same method and body as the original request, so only the headers change.
        reqBuilder.method(originalRequest.method(),originalRequest.body());
        Request request = reqBuilder.build();
        return chain.proceed(request);
    }
}
