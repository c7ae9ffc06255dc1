package com.meldavel.library.util;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 保活服务: a small sticky service the monitor and message services start next to themselves, so
 * the system restarts the process if it is killed.
 */
public class PatchService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
