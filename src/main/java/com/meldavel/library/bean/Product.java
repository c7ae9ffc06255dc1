/*
 * Holds the lease details attached to an order: two lease ids, a code, a name, an end date, a
 * duration, a state and appeal fields. OrderInfo writes it with writeSerializable, so every field
 * added here must itself be serializable, or that write throws at run time.
 */
package com.meldavel.library.bean;

/**
 * 租赁服务 of an order (lease info: ids, name, end date, days, state, appeal).
 */
public class Product implements java.io.Serializable {

    /**
     * Two separate ids, both plain ints that stay 0 when never set.
     */
    private int leaseId;
    private int leaseDetailId;
    private int code;
    private String name;
    private String endDate;
    private int timeLong;
    /**
     * Stored as free strings; nothing in this class maps them to the int-coded state enums or
     * checks their values.
     */
    private String state;
    private String appealState;
    /**
     * appealStateStr sits beside appealState as a second string, and nothing here keeps the two in
     * step.
     */
    private String appealReason;
    private String appealStateStr;

    public int getLeaseId() {
        return leaseId;
    }

    public void setLeaseId(int leaseId) {
        this.leaseId = leaseId;
    }

    public int getLeaseDetailId() {
        return leaseDetailId;
    }

    public void setLeaseDetailId(int leaseDetailId) {
        this.leaseDetailId = leaseDetailId;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public int getTimeLong() {
        return timeLong;
    }

    public void setTimeLong(int timeLong) {
        this.timeLong = timeLong;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getAppealState() {
        return appealState;
    }

    public void setAppealState(String appealState) {
        this.appealState = appealState;
    }

    public String getAppealReason() {
        return appealReason;
    }

    public void setAppealReason(String appealReason) {
        this.appealReason = appealReason;
    }

    public String getAppealStateStr() {
        return appealStateStr;
    }

    public void setAppealStateStr(String appealStateStr) {
        this.appealStateStr = appealStateStr;
    }
}
