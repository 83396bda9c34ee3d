/*
 * Handles the app update check: it stores the result on the main activity, then either continues
 * the splash timer or shows an update dialog.
 */
package app.home

import app.base.BaseActivity
import app.network.subscriber.RequestSubscriber
import com.brinonia.distribution.activity.MainActivity
import com.brinonia.distribution.bean.home.HomeUpdate

internal class HomeUpdateCallback(private val mainActivity: MainActivity, activity: BaseActivity)
    : RequestSubscriber<HomeUpdate>(activity) {

    override fun onNext(update: HomeUpdate) {
        super.onNext(update)
        mainActivity.homeUpdate = update
        // 8 is the version code this build compares against
        if (8 >= mainActivity.homeUpdate!!.versionCode
                && !mainActivity.homeUpdate!!.force) {
            // Versions up to 8 without force continue; versionCode 9, or any forced update, shows
            // the dialog instead.
            mainActivity.scheduleSplashTimer()
        } else {
            mainActivity.showUpdateDialog(mainActivity.homeUpdate!!)
        }
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        // A failed check still continues the splash timer.
        mainActivity.scheduleSplashTimer()
    }
}
