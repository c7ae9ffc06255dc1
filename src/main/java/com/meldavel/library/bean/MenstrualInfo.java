/*
 * Holds period settings: a cycle length, a count of days and a begin date string.
 */
package com.meldavel.library.bean;

/**
 * 经期设置 (cycle, days, begin date).
 */
public class MenstrualInfo {

    private int cycle;
    private int days;
    private String beginDate;

    public MenstrualInfo() {
    }

    /**
     * Takes beginDate first even though the fields are declared cycle, days, beginDate, so callers
     * must pass arguments in this parameter order.
     */
    public MenstrualInfo(String beginDate, int cycle, int days) {
        this.cycle = cycle;
        this.days = days;
        this.beginDate = beginDate;
    }

    public int getCycle() {
        return cycle;
    }

    public void setCycle(int cycle) {
        this.cycle = cycle;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }
}
