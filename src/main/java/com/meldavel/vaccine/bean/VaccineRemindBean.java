/*
 * Holds an id and an on/off reminder flag as a serializable bean.
 */
package com.meldavel.vaccine.bean;

import java.io.Serializable;

/**
 * 疫苗更新提醒及禁止提醒
 */
public class VaccineRemindBean implements Serializable {

    private int gravidaId;

    private boolean remindState;

    /**
     * An empty bean means reminders are on; gravidaId stays 0 until it is set.
     */
    public VaccineRemindBean(){
        this.remindState = true;
    }

    public VaccineRemindBean(int gravidaId,boolean remindState){
        this.gravidaId = gravidaId;
        this.remindState = remindState;
    }

    public int getGravidaId() {
        return gravidaId;
    }

    public void setGravidaId(int gravidaId) {
        this.gravidaId = gravidaId;
    }

    public boolean isRemindState() {
        return remindState;
    }

    public void setRemindState(boolean remindState) {
        this.remindState = remindState;
    }
}
