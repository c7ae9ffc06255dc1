/*
 * What the connection page offers its controller: going back, animation, background, GPS and
 * location dialogs, and its FragmentManager.
 */
package com.meldavel.device.connect.listener;

import androidx.fragment.app.FragmentManager;

/**
 * 监测设备连接View
 */
public interface IMonitorDeviceConnectView {
    void pageBack();

    void startBlueToothAnimation();

    void setPageBg(int resId);

    void showGPSDialog();

    void showLocationDialog();

    FragmentManager getPageFragmentManager();
}
