/*
 * Application startup hook that initializes ARouter with this Application before any ARouter
 * navigation runs.
 */
package com.meldavel.upload_monitor_data;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ARouter.init(this);
    }
}
