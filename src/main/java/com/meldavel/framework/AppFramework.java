/*
 * Holds app-wide statics: the Application, a channel name that defaults to "bhj", and a LeakCanary
 * RefWatcher. Call init first, because getApplication returns null until it runs. LeakCanary is
 * installed only when the channel passed to init equals "bhj", so getRefWatcher returns null on
 * any other channel.
 */
package com.meldavel.framework;

import android.app.Application;
import android.content.Context;

import com.coder.zzq.smartshow.core.SmartShow;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;

/**
 * AppFramework
 */
public class AppFramework {
    private static AppFramework instance = new AppFramework();
    private static Application application;
    private static String channel = "bhj";
    private static RefWatcher refWatcher;

    private AppFramework() {
    }

    public static void init(Application app, String channel) {
        application = app;
        AppFramework.channel = channel;
        if (channel.equals("bhj")) {
            refWatcher = LeakCanary.install(app);
        }
        SmartShow.init(app);
    }

    public static Application getApplication() {
        return application;
    }

    public static String getChannel() {
        return channel;
    }

    public static RefWatcher getRefWatcher(Context context) {
        return instance.refWatcher;
    }
}
