package com.meldavel.library.bean;

/**
 * 医生建议 on a vital-sign record (time, text); dateVisible marks the first advice of a day in the list.
 */
public class MonitorDoctorAdviceData {

    private String addTime;
    private String content;
    private boolean dateVisible;

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isDateVisible() {
        return dateVisible;
    }

    public void setDateVisible(boolean dateVisible) {
        this.dateVisible = dateVisible;
    }
}
