/*
 * One callback for a control to report that its animation has finished.
 */
package com.meldavel.device.connect.listener;

/**
 * 控件动画结束监听
 */
public interface IMonitorDeviceConnectFinishedListener {
    void hookFinished();
}
