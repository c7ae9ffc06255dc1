/*
 * Holds the result of activating a device: the device id, an int record id and the deposit payment
 * order in payInfo. It is a plain bean with no logic, filled and read only through its accessors.
 */
package com.meldavel.library.bean;

/**
 * 激活设备结果.
 */
public class ActivateDevice {

    private String deviceId;
    private int recordId;
    /** 押金支付信息 */
    private PayOrderInfo payInfo;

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

    public PayOrderInfo getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(PayOrderInfo payInfo) {
        this.payInfo = payInfo;
    }
}
