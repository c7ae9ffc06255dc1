/*
 * Holds one period as a begin date string and an end date string. The no-arg constructor leaves
 * both null, and the two-arg one sets them in that order.
 */
package com.meldavel.library.bean;

/**
 * 经期 (begin, end).
 */
public class Menstrual {

    private String beginDate;
    private String endDate;

    public Menstrual() {
    }

    public Menstrual(String beginDate, String endDate) {
        this.beginDate = beginDate;
        this.endDate = endDate;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
}
