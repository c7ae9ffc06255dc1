/*
 * Callbacks that drive a device connection: start a search, connect to a given Device, leave or
 * skip the page, upload heart rate.
 */
package com.meldavel.device.connect.listener;

import com.meldavel.fetalmonitor.aidl.Device;

/**
 *  监测设备连接下行监听
 */
public interface IMonitorDeviceConnectDownListener {
    void startSearchDevice();

    void startConnectDevice(Device device);

    void toMonitorMainPage();

    void skipDeviceConnect();

    /**
     * 同步心率数据
     * @param upload 是否上传心率状态
     */
    void uploadHeartRateData(boolean upload);
}
