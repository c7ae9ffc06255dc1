/*
 * Schedules a repeating wake-up alarm that starts the given service with the given action.
 * serviceIntent builds the PendingIntent and startRepeating hands it to AlarmManager; startAlarm
 * simply calls startRepeating.
 */
package com.meldavel.framework.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

/**
 * 定时唤醒: the alarm sends action to the service every interval (seconds).
 */
public class AlarmUtils {

    private AlarmUtils() {
    }

    /**
     * Request code 0 with FLAG_UPDATE_CURRENT makes a later call for the same service and action
     * match this PendingIntent, so the new alarm replaces the earlier one instead of adding a
     * second.
     */
    private static PendingIntent serviceIntent(Context context, Class<? extends Service> service, String action) {
        Intent intent = new Intent(context, service).setAction(action);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        // FLAG_IMMUTABLE is added only from API 23 on, where the flag exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        return PendingIntent.getService(context, 0, intent, flags);
    }

    public static void startRepeating(Context context, int seconds, Class<? extends Service> service, String action) {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (manager == null) {
            return;
        }
        // seconds is widened to long before multiplying; for example, 60 gives a first fire 60000
        // ms after now and then one every 60000 ms.
        long interval = seconds * 1000L;
        manager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + interval,
                interval, serviceIntent(context, service, action));
    }

    public static void startAlarm(Context context, int seconds, Class<? extends Service> service, String action) {
        startRepeating(context, seconds, service, action);
    }
}
