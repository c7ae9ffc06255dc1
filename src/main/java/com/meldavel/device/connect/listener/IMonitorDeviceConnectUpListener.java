/*
 * Callbacks that report results upward: connect success, failure or timeout, the found Device list
 * with an end-of-search flag, and dialog requests.
 */
package com.meldavel.device.connect.listener;

import com.meldavel.fetalmonitor.aidl.Device;

import java.util.List;

/**
 * 监测设备连接上行监听
 */
public interface IMonitorDeviceConnectUpListener {
    void connectSuccess();

    void connectFail();

    void connectTimeout();

    void searchSuccess(List<Device> deviceList, boolean isSearchEnd);

    void searchFail();

    void showUnBindDeviceDialog();

    void showUnBindDeviceDialog(String deviceName);

    void showHeartRateSyncDialog();

}
