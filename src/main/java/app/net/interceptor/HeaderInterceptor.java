package app.net.interceptor;

import cn.belreren.base.bean.ReqParams;

import java.util.Map;
import java.util.Set;

import q.b0;
import q.f0;
import q.l0.f.f;
import q.v;

public class HeaderInterceptor implements v {

    public static final HeaderInterceptor instance = new HeaderInterceptor();

    public static HeaderInterceptor getInstance() {
        return instance;
    }

    @Override
    public f0 a(a_2 chain) {
        ReqParams reqParams = ReqParams.getInstance();
        b0 originalRequest = ((f) chain).f;
        b0.a_2 reqBuilder = originalRequest.c();
        Map<String,Object> globalParams = reqParams.refreshParamsMap();
        Set<Map.Entry<String,Object>> paramsSet = globalParams.entrySet();
        for(Map.Entry<String,Object> entry : paramsSet){
            String k = entry.getKey();
            String v = String.valueOf(entry.getValue());
            reqBuilder.c.a(k,v);
        }
        reqBuilder.a(originalRequest.b,originalRequest.d_3);
        b0 request = reqBuilder.a();
        return ((f) chain).a(request);
    }
}
