/* Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk): only the members the app calls; sessions and messages stay on this machine. */
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.LoginInfo;

public class NIMClient {
    private static SDKOptions options = new SDKOptions();

    /** Starts the local store afresh; a LoginInfo logs in at once. */
    public static void init(Context context, LoginInfo info, SDKOptions sdkOptions) {
        options = sdkOptions != null ? sdkOptions : new SDKOptions();
        LocalNim.reset(context.getApplicationContext());
        if (info != null) {
            LocalNim.get().login(info);
        }
    }

    public static <T> T getService(Class<T> clazz) {
        return clazz.cast(LocalNim.get());
    }

    public static StatusCode getStatus() {
        return LocalNim.get().getStatus();
    }

    public static void updateStatusBarNotificationConfig(StatusBarNotificationConfig config) {
        options.statusBarNotificationConfig = config;
    }

    public static void toggleNotification(boolean on) {
    }
}
