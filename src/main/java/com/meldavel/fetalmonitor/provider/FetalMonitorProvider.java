/*
 * Module provider found through the path in @Route. Each call forwards to the DeviceMonitorManager
 * singleton, except getDeviceRootSettingPage, which names FetalMonitorDeviceListFragment as the
 * device settings page. startService binds the manager to an activity and unBindService releases
 * that binding.
 */
package com.meldavel.fetalmonitor.provider;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.meldavel.fetalmonitor.device.DeviceMonitorManager;
import com.meldavel.fetalmonitor.fragment.FetalMonitorDeviceListFragment;
import com.meldavel.library.route.provider.IFetalMonitorModuleProvider;
import com.meldavel.library.ui.base.PermissionCheckFragment;

@Route(path = "/fetal_monitor_provider/")
public class FetalMonitorProvider implements IFetalMonitorModuleProvider {
    /**
     * Empty, since this provider keeps no fields of its own.
     */
    @Override
    public void init(Context context) {
    }

    @Override
    public void startService(Activity activity) {
        DeviceMonitorManager.getInstance().startAndBind(activity);
    }

    @Override
    public void unBindService() {
        DeviceMonitorManager.getInstance().unbind();
    }

    @Override
    public Class<? extends PermissionCheckFragment> getDeviceRootSettingPage() {
        return FetalMonitorDeviceListFragment.class;
    }

    @Override
    public boolean getMonitorState() {
        // True only when the manager reports exactly -99999996; any other state code gives false.
        return DeviceMonitorManager.getInstance().getMonitorState() == -99999996;
    }

    @Override
    public String getCurrentCacheIdentity() {
        return DeviceMonitorManager.getInstance().getCacheKey();
    }

    @Override
    public int getBluetoothMode() {
        return DeviceMonitorManager.getInstance().getBluetoothMode();
    }

    @Override
    public boolean toggleBluetoothMode(Context context, int mode) {
        // Checks the same code as getMonitorState: returns true only when the manager's toggle
        // result equals it.
        return DeviceMonitorManager.getInstance().toggleBluetoothMode(context, mode) == -99999996;
    }

    @Override
    public void disconnectDevice() {
        DeviceMonitorManager.getInstance().disconnect();
    }
}
