package app.ui;

import android.app.NotificationManager;
import android.content.Context;

import i.g.e.f;

public class DownloadNotification {

    public int notificationId = 100000;

    public String channelId = "DOWNLOAD_100000";

    public String channelName = "DOWNLOAD_NOTI";

    public NotificationManager notificationManager;

    public f builder;

    public Context context;

    public DownloadNotification(Context context){
        this.context = context;
    }


    public void cancelNotification(){
        notificationManager.cancel(notificationId);
    }

}
