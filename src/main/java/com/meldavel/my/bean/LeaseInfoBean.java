/*
 * Gson model for a lease: its id, service state and category, the remaining days and uses, and the
 * daily and total limits. Three fields are renamed from JSON, so usableDays, usableNumber and
 * limitNumber fill days, number and dayLimit. Every field is an int, so any key missing from the
 * JSON reads as 0.
 */
package com.meldavel.my.bean;

import com.google.gson.annotations.SerializedName;

public class LeaseInfoBean {
    private int leaseId;
    private int serviceState;
    private int category;
    @SerializedName("usableDays")
    private int days;//租赁剩余天数
    @SerializedName("usableNumber")
    private int number;//租赁剩余次数
    @SerializedName("limitNumber")
    private int dayLimit;//每天上限
    /**
     * Not renamed, so its JSON key is numberLimit itself.
     */
    private int numberLimit;//总上限

    public int getLeaseId() {
        return leaseId;
    }

    public void setLeaseId(int leaseId) {
        this.leaseId = leaseId;
    }

    public int getServiceState() {
        return serviceState;
    }

    public void setServiceState(int serviceState) {
        this.serviceState = serviceState;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getDayLimit() {
        return dayLimit;
    }

    public void setDayLimit(int dayLimit) {
        this.dayLimit = dayLimit;
    }

    public int getNumberLimit() {
        return numberLimit;
    }

    public void setNumberLimit(int numberLimit) {
        this.numberLimit = numberLimit;
    }
}
