/*
 * Gives each install one stable UUID: the first call makes a random one and stores its text under
 * KEY in a private preferences file, and later calls parse that stored text back.
 */
package com.meldavel.framework.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * 设备标识: a random id made once per install and kept in the app's preferences.
 */
public class DeviceIdHelper {

    private static final String PREFS = "device_id";
    private static final String KEY = "device_uuid";

    private final Context context;

    public DeviceIdHelper(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Synchronized so two threads calling at once on one helper cannot each create and store a
     * different id.
     */
    public synchronized UUID getDeviceId() {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = sp.getString(KEY, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            sp.edit().putString(KEY, id).apply();
        }
        return UUID.fromString(id);
    }
}
