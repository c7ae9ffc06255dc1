package com.meldavel.my.upgrade;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meldavel.framework.util.update.UpgradeManager;

/**
 * Receives the "download_stop" broadcast of the upgrade notification's pause button and stops the
 * running download.
 */
public class MyUpgradeBroadcast extends BroadcastReceiver {
    private final UpgradeManager upgradeManager;

    public MyUpgradeBroadcast(UpgradeManager upgradeManager) {
        this.upgradeManager = upgradeManager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("download_stop".equals(intent.getAction()) && upgradeManager != null) {
            upgradeManager.cancelUpdate();
        }
    }
}
