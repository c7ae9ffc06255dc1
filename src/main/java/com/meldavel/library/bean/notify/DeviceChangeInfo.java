/*
 * Device notification payload, a plain bean with a getter and setter per field. OrderMsgHelper
 * builds it through Gson, which by default matches JSON keys to these field names, so renaming a
 * field silently drops that value on parse. Absent numeric keys leave 0 and an absent deviceId
 * leaves null.
 */
package com.meldavel.library.bean.notify;

/**
 * @description: 设备 通知的实体类
 */

public class DeviceChangeInfo {
    //设备号
    private String deviceId;

    //审批类型; 激活，固定更换等
    private int approveType;
    //申请ID
    private int recordId;
    //审批ID
    private int approveId;
    //审批状态,见：com.meldavel.library.bean.state.DeviceApproveState
    private int approveState;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getApproveType() {
        return approveType;
    }

    public void setApproveType(int approveType) {
        this.approveType = approveType;
    }

    public int getRecordId() {
        return recordId;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    public int getApproveId() {
        return approveId;
    }

    public void setApproveId(int approveId) {
        this.approveId = approveId;
    }

    public int getApproveState() {
        return approveState;
    }

    /**
     * No range check; the value is kept as received.
     */
    public void setApproveState(int approveState) {
        this.approveState = approveState;
    }


}
