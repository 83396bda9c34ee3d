/*
 * Writes download progress into a DownloadNotification's builder and reposts it under the same id,
 * so each call replaces the notification shown before it.
 */
package app.net.client;

import app.ui.DownloadNotification;

public class DownloadProgressUpdater {

    public static void updateProgress(DownloadNotification notification,
                                      String title, long currentBytes, long contentLength, boolean done){
        if(done){
            notification.builder.setContentTitle(title);
            notification.builder.setContentText("");
            // When the download is done, a zero max with indeterminate false removes the progress
            // bar and leaves only the new title.
            notification.builder.setProgress(0, 0, false);
            notification.notificationManager.notify(notification.notificationId, notification.builder.build());
        }else{
            // Both lengths are narrowed to int because NotificationCompat.Builder.setProgress
            // takes int arguments.
            int max = Long.valueOf(contentLength).intValue();
            int progress = Long.valueOf(currentBytes).intValue();
            notification.builder.setProgress(max, progress, false);
            notification.notificationManager.notify(notification.notificationId, notification.builder.build());
        }
    }
}
