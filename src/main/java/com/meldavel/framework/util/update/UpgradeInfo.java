/*
 * Mutable holder for one download's file name, source URL, save directory, size and paused flag.
 * The upgrade manager keeps a single instance and passes that same object to each download thread
 * it starts.
 */
package com.meldavel.framework.util.update;

/**
 * @describe 升级信息
 */
public class UpgradeInfo {

    /**
     * 文件名
     */
    private String fileName;
    /**
     * 下载地址
     */
    private String downloadUrl;
    /**
     * 文件保存目录
     */
    private String saveDir;
    /**
     * 文件大小
     */
    private int size;
    /**
     * 是否暂停
     */
    private boolean paused;

    /**
     * Fields stay null, zero and false until their setters run; the manager sets the save
     * directory right after construction.
     */
    public UpgradeInfo() {

    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getSaveDir() {
        return saveDir;
    }

    public void setSaveDir(String saveDir) {
        this.saveDir = saveDir;
    }

    public int getSize() {
        return size;
    }

    /**
     * Set from the version JSON and reset to zero when an upgrade finishes.
     */
    public void setSize(int size) {
        this.size = size;
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * Changed by the manager's pause toggle and by the background download path.
     */
    public void setPaused(boolean paused) {
        this.paused = paused;
    }

}
