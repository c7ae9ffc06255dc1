/*
 * Persists this device's chat settings in one private SharedPreferences file named
 * "nim_user_preferences". The notification config is stored as a JSON string: setStatusConfig
 * writes it, and getStatusConfig rebuilds it field by field. The switches are stored as plain
 * booleans. Every accessor goes through prefs(), which reads the static context that init sets. A
 * call before init therefore throws NullPointerException. Writes use apply, so later reads in the
 * same process see the new value at once while the disk write finishes in the background.
 */
package com.meldavel.module_nim.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.netease.nimlib.sdk.StatusBarNotificationConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The chat settings of this device: the notification config handed to the SDK, the notification
 * switch, the do-not-disturb switch and "ignore all messages". init must run first.
 */
public class UserPreferences {
    private static final String KEY_STATUS_BAR_NOTIFICATION_CONFIG = "KEY_STATUS_BAR_NOTIFICATION_CONFIG";
    private static final String KEY_NOTIFICATION_TOGGLE = "KEY_NOTIFICATION_TOGGLE";
    private static final String KEY_DOWN_TIME_TOGGLE = "KEY_DOWN_TIME_TOGGLE";
    private static final String KEY_MSG_IGNORE = "KEY_MSG_IGNORE";

    private static Context context;

    public static void init(Context ctx) {
        // Keeps the application context rather than the caller's, so the static field never holds
        // an activity.
        context = ctx.getApplicationContext();
    }

    private static SharedPreferences prefs() {
        return context.getSharedPreferences("nim_user_preferences", Context.MODE_PRIVATE);
    }

    /** Null until a config has been saved. */
    public static StatusBarNotificationConfig getStatusConfig() {
        // A missing key and an empty string both lead to null, the same result as a parse failure
        // below.
        String text = prefs().getString(KEY_STATUS_BAR_NOTIFICATION_CONFIG, null);
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        StatusBarNotificationConfig config = new StatusBarNotificationConfig();
        try {
            JSONObject json = new JSONObject(text);
            // Keys read with a fallback keep the defaults of a fresh StatusBarNotificationConfig
            // when they are absent. Keys read without one, such as hideContent or
            // notificationColor, become false or 0.
            config.ring = json.optBoolean("ring", config.ring);
            config.vibrate = json.optBoolean("vibrate", config.vibrate);
            config.hideContent = json.optBoolean("hideContent");
            config.downTimeToggle = json.optBoolean("downTimeToggle");
            // The time strings are set only when their key exists. This mirrors setStatusConfig,
            // which leaves a key out when its value is null, so a saved null reads back as null.
            config.downTimeBegin = json.has("downTimeBegin") ? json.getString("downTimeBegin") : null;
            config.downTimeEnd = json.has("downTimeEnd") ? json.getString("downTimeEnd") : null;
            config.downTimeEnableNotification = json.optBoolean("downTimeEnableNotification");
            config.notificationFolded = json.optBoolean("notificationFolded");
            config.showBadge = json.optBoolean("showBadge", config.showBadge);
            config.ledARGB = json.optInt("ledARGB", config.ledARGB);
            config.ledOnMs = json.optInt("ledOnMs", config.ledOnMs);
            config.ledOffMs = json.optInt("ledOffMs", config.ledOffMs);
            config.notificationColor = json.optInt("notificationColor");
        } catch (JSONException e) {
            return null;
        }
        return config;
    }

    public static void setStatusConfig(StatusBarNotificationConfig config) {
        JSONObject json = new JSONObject();
        try {
            json.put("ring", config.ring);
            json.put("vibrate", config.vibrate);
            json.put("hideContent", config.hideContent);
            json.put("downTimeToggle", config.downTimeToggle);
            if (config.downTimeBegin != null) json.put("downTimeBegin", config.downTimeBegin);
            if (config.downTimeEnd != null) json.put("downTimeEnd", config.downTimeEnd);
            json.put("downTimeEnableNotification", config.downTimeEnableNotification);
            json.put("notificationFolded", config.notificationFolded);
            json.put("showBadge", config.showBadge);
            json.put("ledARGB", config.ledARGB);
            json.put("ledOnMs", config.ledOnMs);
            json.put("ledOffMs", config.ledOffMs);
            json.put("notificationColor", config.notificationColor);
        } catch (JSONException e) {
            return;
        }
        // Reached only when every put succeeded. On a JSONException nothing is written and the
        // previously saved config stays.
        prefs().edit().putString(KEY_STATUS_BAR_NOTIFICATION_CONFIG, json.toString()).apply();
    }

    public static boolean getNotificationToggle() {
        // Defaults to on when never set; getMsgIgnore below defaults to off.
        return prefs().getBoolean(KEY_NOTIFICATION_TOGGLE, true);
    }

    public static void setNotificationToggle(boolean on) {
        prefs().edit().putBoolean(KEY_NOTIFICATION_TOGGLE, on).apply();
    }

    public static void setDownTimeToggle(boolean on) {
        prefs().edit().putBoolean(KEY_DOWN_TIME_TOGGLE, on).apply();
    }

    public static boolean getMsgIgnore() {
        return prefs().getBoolean(KEY_MSG_IGNORE, false);
    }

    public static void setMsgIgnore(boolean on) {
        prefs().edit().putBoolean(KEY_MSG_IGNORE, on).apply();
    }
}
