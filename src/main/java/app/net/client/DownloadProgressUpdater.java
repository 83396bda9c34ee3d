package app.net.client;

import app.ui.DownloadNotification;

public class DownloadProgressUpdater {

    public static void updateProgress(DownloadNotification notification,
                                      String title, long currentBytes, long contentLength, boolean done){
        if(done){
            notification.builder.b(title);
            notification.builder.a("");
            notification.builder.a(0, 0, false);
            notification.notificationManager.notify(notification.notificationId, notification.builder.a());
        }else{
            int max = Long.valueOf(contentLength).intValue();
            int progress = Long.valueOf(currentBytes).intValue();
            notification.builder.r = max;
            notification.builder.s = progress;
            notification.builder.t = false;
            notification.notificationManager.notify(notification.notificationId, notification.builder.a());
        }
    }
}
