/*
 * Gson model for per-user configuration: a business type, a fetal count and a device id. The count
 * arrives under the JSON key fetalQuantity and stays 0 when that key is absent.
 */
package com.meldavel.my.bean;

import com.google.gson.annotations.SerializedName;

public class ConfigInfoBean {
    private String businessType;
    @SerializedName("fetalQuantity")
    private int fetalNum;
    private String deviceId;

    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public int getFetalNum() {
        return fetalNum;
    }

    public void setFetalNum(int fetalNum) {
        this.fetalNum = fetalNum;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
