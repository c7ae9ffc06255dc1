/*
 * Pairs a gravida id with an integer day offset. The no-arg constructor leaves both at 0, and the
 * two-arg one sets the id, then the offset.
 */
package com.meldavel.library.bean;

/**
 * 产检偏移天数 of one gravida.
 */
public class PrenatalOffsetDayBean {

    private int gravidaId;
    /**
     * Any int is accepted, including zero or negative values; nothing here limits the range.
     */
    private int offsetDay;

    public PrenatalOffsetDayBean() {
    }

    public PrenatalOffsetDayBean(int gravidaId, int offsetDay) {
        this.gravidaId = gravidaId;
        this.offsetDay = offsetDay;
    }

    public int getGravidaId() {
        return gravidaId;
    }

    public void setGravidaId(int gravidaId) {
        this.gravidaId = gravidaId;
    }

    public int getOffsetDay() {
        return offsetDay;
    }

    public void setOffsetDay(int offsetDay) {
        this.offsetDay = offsetDay;
    }
}
