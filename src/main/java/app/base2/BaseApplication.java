/*
 * Stores the running Application in AppHolder when onCreate runs. It lets subclasses point the
 * shared HttpHelper at a base URL and set the app code and version request parameters.
 */
package app.base2;

import android.app.Application;

import cn.belreren.base.bean.ReqParams;

import app.util.AppHolder;

import app.net.client.HttpHelper;

public abstract class BaseApplication extends Application {

    public void initSdk(String baseUrl, String appCode, String appVersion) {
        HttpHelper.instance.setBaseUrl(baseUrl);
        ReqParams.getInstance().initReqMap(appCode, appVersion);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppHolder.application = this;
    }
}
