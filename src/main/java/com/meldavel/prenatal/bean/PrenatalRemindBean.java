/*
 * Records, per gravida id, whether checkup reminders are switched on; RemindHelper stores a Gson
 * list of these in user preferences and looks entries up by gravidaId.
 */
package com.meldavel.prenatal.bean;

import java.io.Serializable;

/**
 * Description: 保存产检提醒状态实体
 */
public class PrenatalRemindBean implements Serializable {


    private int gravidaId;
    /**
     * Defaults to on, matching RemindHelper.isRemindOn, which also reports on when no entry
     * exists.
     */
    private boolean remindState = true;

    public PrenatalRemindBean() {
    }

    public PrenatalRemindBean(int gravidaId, boolean remindState) {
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
