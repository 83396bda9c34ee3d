package cn.belreren.base.bean;

import java.util.HashMap;
import java.util.Map;

import app.util.AppHolder;

/**
 * The parameters sent as headers with every request: the app's code and version, and the session
 * token of the logged-in user.
 */
public class ReqParams {

    /**
     * One map is shared by all requests. The two methods below write into it in place.
     */
    private static final ReqParams instance = new ReqParams();

    private final Map<String, Object> paramsMap = new HashMap<>();

    public static ReqParams getInstance() {
        return instance;
    }

    /**
     * Call this before the first request, or appCode and appVersion are absent from the map.
     */
    public void initReqMap(String appCode, String appVersion) {
        paramsMap.put("appCode", appCode);
        paramsMap.put("appVersion", appVersion);
    }

    /**
     * The token is read again for each request, so a login or logout takes effect at once.
     */
    public Map<String, Object> refreshParamsMap() {
        String token = AppHolder.INSTANCE.get("login", "token");
        // A logged-out user sends an empty token rather than no token.
        paramsMap.put("token", token == null ? "" : token);
        // Returns the live map, not a copy. A later call changes it for any caller still holding
        // it.
        return paramsMap;
    }
}
