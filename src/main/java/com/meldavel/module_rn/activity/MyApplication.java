/*
 * Initialises ARouter at startup so later route injection and navigation calls work.
 */
package com.meldavel.module_rn.activity;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;

public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        ARouter.init(this);
    }

}
