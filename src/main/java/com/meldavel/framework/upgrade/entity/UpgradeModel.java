package com.meldavel.framework.upgrade.entity;

/**
 * 升级包: where to download the apk and its size in bytes.
 */
public class UpgradeModel {

    private String downloadUrl;
    private long size;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
