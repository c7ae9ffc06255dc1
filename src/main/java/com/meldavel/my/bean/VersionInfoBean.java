package com.meldavel.my.bean;

/**
 * Android version record of the start-up check ("android" → "version"), handed to the upgrade
 * check.
 */
public class VersionInfoBean {
    private String versionName;
    private String versionCode;
    private String content;
    private String downloadUrl;
    private String forceState;
    private int size;

    public String getVersionName() {
        return versionName;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getContent() {
        return content;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getForceState() {
        return forceState;
    }

    public int getSize() {
        return size;
    }
}
