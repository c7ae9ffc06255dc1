package com.meldavel.framework.util;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.meldavel.framework.util.notification.NotificationChannelManager;

/**
 * 后台服务: starts a service (as a foreground service where the system no longer lets an app
 * start one from the background) and keeps a running service in the foreground.
 */
public class ServiceUtils {

    private static final int FOREGROUND_ID = 0x1001;

    private ServiceUtils() {
    }

    public static void startService(Context context, Intent intent) {
        try {
            context.startService(intent);
        } catch (IllegalStateException e) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
            }
        }
    }

    /**
     * Shows the service's low-importance notification and makes it a foreground service.
     */
    public static void setupForeground(Service service) {
        Notification notification = new NotificationCompat.Builder(service,
                NotificationChannelManager.getInstance().getLowChannelId())
                .setSmallIcon(service.getApplicationInfo().icon != 0 ? service.getApplicationInfo().icon
                        : android.R.drawable.stat_notify_sync)
                .setContentTitle(service.getApplicationInfo().loadLabel(service.getPackageManager()))
                .setOngoing(true)
                .build();
        service.startForeground(FOREGROUND_ID, notification);
    }

    public static void keepAlive(Service service) {
        setupForeground(service);
    }
}
