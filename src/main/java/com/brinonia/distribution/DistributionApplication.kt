package com.brinonia.distribution

import app.base2.BaseApplication

/**
 * The app's Application: sets up the network client on the backend's base URL (a setting, see
 * strings.xml) and the request parameters.
 */
class DistributionApplication : BaseApplication() {
    override fun onCreate() {
        super.onCreate()
        // Flags 0 is enough, since only versionName is read.
        val packageInfo = packageManager.getPackageInfo(packageName, 0)
        initSdk(getString(R.string.base_url), packageName, packageInfo.versionName)
    }
}
