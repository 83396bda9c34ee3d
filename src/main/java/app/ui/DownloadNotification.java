/*
 * Holds the id, channel names, manager and builder for one download notification; only the context
 * is set here, so notificationManager and builder have to be assigned before cancelNotification or
 * DownloadProgressUpdater uses them.
 */
package app.ui;

import android.app.NotificationManager;
import android.content.Context;

import androidx.core.app.NotificationCompat;

public class DownloadNotification {

    /**
     * Every instance starts with id 100000, so two instances post to and cancel the same
     * notification.
     */
    public int notificationId = 100000;

    public String channelId = "DOWNLOAD_100000";

    public String channelName = "DOWNLOAD_NOTI";

    public NotificationManager notificationManager;

    public NotificationCompat.Builder builder;

    public Context context;

    public DownloadNotification(Context context){
        this.context = context;
    }


    public void cancelNotification(){
        notificationManager.cancel(notificationId);
    }

}
