package com.meldavel.my.bean;

/**
 * Reply of monitordata/GetDeviceId: the device bound to the current account.
 */
public class MyDeviceBean {
    private String deviceId;

    public String getDeviceId() {
        return deviceId;
    }
}
