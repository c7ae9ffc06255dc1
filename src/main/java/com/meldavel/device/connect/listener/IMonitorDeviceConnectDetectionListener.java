package com.meldavel.device.connect.listener;

/**
 * 监测设备连接检测监听
 */
public interface IMonitorDeviceConnectDetectionListener {
    /**
     * 检测
     * @param code 状态值
     * @param tip 提示
     */
    void detection(int code, String tip);
}
