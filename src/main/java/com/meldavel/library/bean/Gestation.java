/*
 * Holds one gestation period: begin and end dates as Strings and an int endType. The
 * three-argument constructor fills all of them; the empty one leaves the dates null and endType 0.
 */
package com.meldavel.library.bean;

/**
 * 孕期 (begin, end, end type).
 */
public class Gestation {

    private String beginDate;
    private String endDate;
    private int endType;

    public Gestation() {
    }

    public Gestation(String beginDate, String endDate, int endType) {
        this.beginDate = beginDate;
        this.endDate = endDate;
        this.endType = endType;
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

    public int getEndType() {
        return endType;
    }

    public void setEndType(int endType) {
        this.endType = endType;
    }
}
