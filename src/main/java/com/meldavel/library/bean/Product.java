package com.meldavel.library.bean;

/**
 * 租赁服务 (lease info of an order).
 */
public class Product {

    private int code;
    private String name;
    private String endDate;
    private String appealState;
    private String appealReason;
    private String appealStateStr;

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
