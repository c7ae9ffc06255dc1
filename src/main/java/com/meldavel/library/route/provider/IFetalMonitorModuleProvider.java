/*
 * Contract through which other modules control the fetal monitor module: start or unbind its
 * service, disconnect the device, query its state, and read or switch the Bluetooth mode.
 */
package com.meldavel.library.route.provider;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.meldavel.library.ui.base.PermissionCheckFragment;

public interface IFetalMonitorModuleProvider extends IProvider {

    void startService(Activity activity);

    void unBindService();

    void disconnectDevice();

    Class<? extends PermissionCheckFragment> getDeviceRootSettingPage();

    String getCurrentCacheIdentity();

    boolean getMonitorState();

    int getBluetoothMode();

    boolean toggleBluetoothMode(Context context, int mode);

}
