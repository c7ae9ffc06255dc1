/*
 * Posts or updates the single download-progress notification. Each call builds an ongoing
 * notification on the important channel showing the title, a percent text and a determinate bar
 * out of 100; tapping it sends a broadcast to the upgrade dialog's receiver. The fixed id 1 makes
 * every call replace the previous notification instead of stacking.
 */
package com.meldavel.framework.upgrade.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.meldavel.framework.upgrade.dialog.UpgradeDialog;
import com.meldavel.framework.util.notification.NotificationChannelManager;

public class NotificationUtils {

    /**
     * The value -1 selects the system default app icon.
     */
    private static int iconRes = -1;

    public static void showProgressNotification(Context context, String title, int progress) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(context, UpgradeDialog.UpgradeNotificationReceiver.class);
        intent.setAction("com.meldavel.nurseedition.upgrade.download_status");
        // Request code 0 with FLAG_UPDATE_CURRENT makes repeated calls reuse one PendingIntent.
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NotificationChannelManager.getInstance().getImportantChannelId())
                .setSmallIcon(iconRes == -1 ? android.R.mipmap.sym_def_app_icon : iconRes)
                .setContentTitle(title)
                .setContentText(progress + "%")
                .setProgress(100, progress, false)
                .setWhen(System.currentTimeMillis())
                .setOngoing(true)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setContentIntent(pi);
        Notification notification = builder.build();
        manager.notify(1, notification);
    }
}
