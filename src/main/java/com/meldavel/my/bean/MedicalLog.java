/*
 * Holds one log entry as three strings read through getters; nothing here assigns them, so an
 * unfilled entry returns null.
 */
package com.meldavel.my.bean;

/**
 * One entry of the medical-history log (ProgressNote/GetList).
 */
public class MedicalLog {
    private String addTime;
    private String medicalHistory;
    private String remark;

    public String getAddTime() {
        return addTime;
    }

    public String getMedicalHistory() {
        return medicalHistory;
    }

    public String getRemark() {
        return remark;
    }
}
