package com.meldavel.framework.upgrade;

import java.io.File;

/**
 * 下载进度回调 of ApkDownloader (progress in percent).
 */
public interface ProgressListener {

    void progress(int progress);

    void onPaused(int progress);

    void onFailed(int progress);

    void onSuccess(File apkFile);
}
