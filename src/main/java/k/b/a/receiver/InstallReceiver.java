/*
 * A receiver that installs a downloaded APK for the activity given when it was created.
 */
package k.b.a.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.media.AppUtils;

/**
 * Installs the downloaded APK named by the broadcast's "filePath" extra.
 */
public class InstallReceiver extends BroadcastReceiver {

    /**
     * The install uses this activity rather than the context passed to onReceive.
     */
    public Activity activity;

    public InstallReceiver(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // An intent without "filePath" passes null on.
        AppUtils.installApk(activity, intent.getStringExtra("filePath"));
    }
}
