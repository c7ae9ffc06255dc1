package com.meldavel.module_nim;

import android.app.Application;

import com.coder.zzq.smartshow.core.a;

public class MyApplication extends Application {
    @Override
    public void onCreate() {
        // Runs once per process. super.onCreate() completes before a.a(this).
        super.onCreate();
        a.a(this);
    }
}
