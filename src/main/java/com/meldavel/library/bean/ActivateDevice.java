package com.meldavel.library.bean;

/**
 * 激活设备结果.
 */
public class ActivateDevice {

    private String deviceId;
    private int recordId;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getRecordId() {
        return recordId;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }
}
