package com.meldavel.framework.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 简单偏好设置 in one preferences file (the app's old settings file unless init names another).
 */
public class PreferenceUtil {

    private static String sName = "com.meldavel.gravidaedition";

    private PreferenceUtil() {
    }

    public static void init(String name) {
        if (name != null && name.length() > 0) {
            sName = name;
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(sName, Context.MODE_PRIVATE);
    }

    public static boolean contains(Context context, String key) {
        return prefs(context).contains(key);
    }

    public static int getInt(Context context, String key, int def) {
        return prefs(context).getInt(key, def);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean def) {
        return prefs(context).getBoolean(key, def);
    }

    /** stores a String, Integer, Long, Float or Boolean */
    public static void putValue(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, value == null ? null : String.valueOf(value));
        }
        editor.apply();
    }
}
