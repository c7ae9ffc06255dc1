/*
 * Gson model for the Android part of an app-info response: a festival string and the version
 * details, which are read from the JSON key version rather than the field name.
 */
package com.meldavel.my.bean;

import com.google.gson.annotations.SerializedName;

public class AndroidVersion {
    private String festival;
    @SerializedName("version")
    private VersionInfoBean appVersion;

    public String getFestival() {
        return festival;
    }

    public void setFestival(String festival) {
        this.festival = festival;
    }

    public VersionInfoBean getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(VersionInfoBean appVersion) {
        this.appVersion = appVersion;
    }
}
