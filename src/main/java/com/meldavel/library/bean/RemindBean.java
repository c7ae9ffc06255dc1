/*
 * Pairs a gravida id with a boolean reminder state. The no-arg constructor gives id 0 and state
 * false.
 */
package com.meldavel.library.bean;

/**
 * 提醒状态 of one gravida.
 */
public class RemindBean {

    private int gravidaId;
    private boolean remindState;

    public RemindBean() {
    }

    public RemindBean(int gravidaId, boolean remindState) {
        this.gravidaId = gravidaId;
        this.remindState = remindState;
    }

    public int getGravidaId() {
        return gravidaId;
    }

    public void setGravidaId(int gravidaId) {
        this.gravidaId = gravidaId;
    }

    /**
     * The getter is named isRemindState, the usual bean form for a boolean field.
     */
    public boolean isRemindState() {
        return remindState;
    }

    public void setRemindState(boolean remindState) {
        this.remindState = remindState;
    }
}
