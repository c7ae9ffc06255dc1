/*
 * Holds one device id string, which stays null until setDeviceId is called.
 */
package com.meldavel.library.http.bean;

/**
 * 设备编码 of the gravida's monitor.
 */
public class MyDeviceBean {

    private String deviceId;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
