/*
 * Holds one Application in an instance created with the class; init stores or replaces it, and
 * getApplication returns null until init has run.
 */
package com.meldavel.framework.util;

import android.app.Application;

/**
 * Sdk的config配置: keeps the application for the SDK settings read later.
 */
public class SdkManager {

    private static final SdkManager instance = new SdkManager();

    private Application application;

    private SdkManager() {
    }

    public static SdkManager getInstance() {
        return instance;
    }

    public void init(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }
}
