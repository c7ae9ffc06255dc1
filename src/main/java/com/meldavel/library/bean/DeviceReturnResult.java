/*
 * Plain bean of a device return: the approval and record ids, the device id, a BigDecimal deposit
 * and late fee, and a day count. It has no logic. If a value is never set, the ints stay 0 and the
 * amounts null.
 */
package com.meldavel.library.bean;

import java.math.BigDecimal;
/**
 * 退还设备结果 (deposit, late fee, days, approval).
 */
public class DeviceReturnResult {

    private int approveId;
    private int recordId;
    private String deviceId;
    /**
     * BigDecimal keeps the amounts exact, so sums such as the deposit minus lateFeeAmount are free
     * of binary floating-point rounding.
     */
    private BigDecimal deposit;
    private BigDecimal lateFeeAmount;
    private int days;

    public int getApproveId() {
        return approveId;
    }

    public void setApproveId(int approveId) {
        this.approveId = approveId;
    }

    public int getRecordId() {
        return recordId;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public BigDecimal getDeposit() {
        return deposit;
    }

    public void setDeposit(BigDecimal deposit) {
        this.deposit = deposit;
    }

    public BigDecimal getLateFeeAmount() {
        return lateFeeAmount;
    }

    public void setLateFeeAmount(BigDecimal lateFeeAmount) {
        this.lateFeeAmount = lateFeeAmount;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }
}
