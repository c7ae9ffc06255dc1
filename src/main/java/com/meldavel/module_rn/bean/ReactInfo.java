/*
 * Mutable holder for a key, a main component name and a Bundle of launch options, filled through
 * the three-argument constructor or the setters; it stores each value as given, with no copying or
 * checks.
 */
package com.meldavel.module_rn.bean;

import android.os.Bundle;

public class ReactInfo {
    private String key;
    private String mainComponentName;
    private Bundle launchOptions;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * The no-argument form leaves all three fields null until the setters are called.
     */
    public ReactInfo() {
    }

    public ReactInfo(String key, String mainComponentName, Bundle launchOptions) {
        this.key = key;
        this.mainComponentName = mainComponentName;
        this.launchOptions = launchOptions;
    }

    public String getMainComponentName() {
        return mainComponentName;
    }

    public void setMainComponentName(String mainComponentName) {
        this.mainComponentName = mainComponentName;
    }

    public Bundle getLaunchOptions() {
        return launchOptions;
    }

    public void setLaunchOptions(Bundle launchOptions) {
        this.launchOptions = launchOptions;
    }
}
