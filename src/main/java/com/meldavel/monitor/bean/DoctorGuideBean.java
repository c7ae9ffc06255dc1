package com.meldavel.monitor.bean;

/**
 * 医生指导: one guidance entry of the doctor guidance list.
 */
public class DoctorGuideBean {
    private int guidanceId;
    private String doctorName;
    // "0" female, otherwise male
    private String doctorSex;
    private String content;
    private String addTime;

    public int getGuidanceId() {
        return guidanceId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getDoctorSex() {
        return doctorSex;
    }

    public String getContent() {
        return content;
    }

    public String getAddTime() {
        return addTime;
    }
}
