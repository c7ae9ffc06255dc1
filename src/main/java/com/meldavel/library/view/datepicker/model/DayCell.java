/*
 * Plain data holder with public fields for one month-grid cell. The first group (day through
 * isDisabled) describes the calendar day; the second group (date through week) carries the cycle
 * markers, which also have setters. Strings start empty and date starts null; DatePicker skips a
 * cell whose day is empty and calls its DayDecor only for a cell whose date is not null.
 */
package com.meldavel.library.view.datepicker.model;

/**
 * One cell of a month grid. CalendarManager fills the calendar flags; callers mark days by
 * their "yyyy-MM-dd" date (menstrual calendar: gestation, menstruation, prediction, risk, signs).
 */
public class DayCell {
    /**
     * Empty rather than null by default, so the string checks of DatePicker work on a cell nobody
     * filled.
     */
    public String day = "";
    public String lunarText = "";
    public String dayMark = "";
    public int dayFlag;
    public boolean isHoliday, isToday, isWeekend, isFestival, isHighlighted, isMarked, hasDot, hasRecord,
            isSelected, isDisabled;

    /**
     * Stays null until setDate, and a null date keeps DatePicker from drawing the decor for this
     * cell.
     */
    public String date;
    public boolean gestation, menstruation, predictedMenstruation, risk, beginSign, endSign, weekStart;
    public int week;

    public void setDate(String date) {
        this.date = date;
    }

    public void setGestation(boolean gestation) {
        this.gestation = gestation;
    }

    public void setMenstruation(boolean menstruation) {
        this.menstruation = menstruation;
    }

    public void setPredictedMenstruation(boolean predictedMenstruation) {
        this.predictedMenstruation = predictedMenstruation;
    }

    public void setRisk(boolean risk) {
        this.risk = risk;
    }

    public void setBeginSign(boolean beginSign) {
        this.beginSign = beginSign;
    }

    public void setEndSign(boolean endSign) {
        this.endSign = endSign;
    }

    public void setWeekStart(boolean weekStart) {
        this.weekStart = weekStart;
    }

    public void setWeek(int week) {
        this.week = week;
    }
}
