package com.meldavel.framework.upgrade.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meldavel.framework.upgrade.ApkDownloader;

/**
 * 升级下载: a tap on the download notification pauses or resumes the download.
 */
public class UpgradeDialog {

    public static final String ACTION_DOWNLOAD_STATUS = "com.meldavel.nurseedition.upgrade.download_status";

    private UpgradeDialog() {
    }

    /**
     * Receives the notification's tap.
     */
    public static class UpgradeNotificationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ACTION_DOWNLOAD_STATUS.equals(intent.getAction())) {
                ApkDownloader.getInstance().togglePause();
            }
        }
    }
}
