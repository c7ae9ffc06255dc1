/*
 * Carries one upgrade check's version name, title, download address, checksum, description and
 * size, all set through the constructor; only the version name and download address have getters.
 */
package com.meldavel.framework.util.update;

/**
 * 检查升级信息
 */
public class VersionInfo {
    private String versionName;
    private String title;
    private String downloadUrl;
    private String checksum;
    private String description;
    private int size;

    public VersionInfo(String versionName, String title, String downloadUrl, String checksum, String description, int size) {
        this.versionName = versionName;
        this.title = title;
        this.downloadUrl = downloadUrl;
        this.checksum = checksum;
        this.description = description;
        this.size = size;
    }

    public String getVersionName() {
        return versionName;
    }


    public String getDownloadUrl() {
        return downloadUrl;
    }

}
