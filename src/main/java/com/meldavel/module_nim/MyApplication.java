package com.meldavel.module_nim;

import android.app.Application;

import com.coder.zzq.smartshow.core.SmartShow;

public class MyApplication extends Application {
    @Override
    public void onCreate() {
        // Runs once per process. super.onCreate() completes before SmartShow.init(this).
        super.onCreate();
        SmartShow.init(this);
    }
}
