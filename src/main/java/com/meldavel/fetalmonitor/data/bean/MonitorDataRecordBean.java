/*
 * Holds one monitoring record as plain strings, split into three groups: basic record data, an
 * optional doctor advice and an optional duty reply. Each group can be filled in one call by its
 * own bulk setter, or field by field through the getters and setters. The two boolean flags say
 * whether the advice and reply groups are present. They default to false and are never derived
 * from the strings, so a reader should check the flag rather than test the strings for null.
 */
package com.meldavel.fetalmonitor.data.bean;

/**
 * 监护记录
 */
public class MonitorDataRecordBean {

    /**
     * 监护记录基本信息
     */
    private String recordId;
    /**
     * Start time, upload date and upload time are separate strings; nothing here combines them or
     * checks their format.
     */
    private String recordStartTime;
    private String recordUploadDate;
    private String recordUploadTime;
    /**
     * Duration and the count below are kept as text, so any arithmetic on them needs parsing by
     * the caller.
     */
    private String recordTimeLong;
    private String recordFMCount;
    private String recordMonitorState;
    private String recordValidStatus;
    private String recordFileName;

    /**
     * 是否有医生建议
     */
    private boolean doctorAdviceFlag = false;
    /**
     * 医生建议-诊断结果
     */
    private String doctorGrade;
    /**
     * 医生建议-描述
     */
    private String doctorContent;
    /**
     * 医生建议-处理时间
     */
    private String doctorHandleTime;

    /**
     * 是否有班次回复
     */
    private boolean dutyReplyFlag = false;
    /**
     * 班次回复-描述
     */
    private String dutyContent;
    /**
     * 班次回复-处理时间
     */
    private String dutyHandleTime;

    /**
     * 设置监护基本记录信息
     */
    public void setBaseData(String recordId,
                            String recordStartTime,
                            String recordUploadDate,
                            String recordUploadTime,
                            String recordTimeLong,
                            String recordFMCount,
                            String recordMonitorState,
                            String recordValidStatus,
                            String recordFileName) {
        // Assigns all nine basic fields with no validation. A null argument clears that field, and
        // a later call overwrites every field even if only one value changed.
        this.recordId = recordId;
        this.recordStartTime = recordStartTime;
        this.recordUploadDate = recordUploadDate;
        this.recordUploadTime = recordUploadTime;
        this.recordTimeLong = recordTimeLong;
        this.recordFMCount = recordFMCount;
        this.recordMonitorState = recordMonitorState;
        this.recordValidStatus = recordValidStatus;
        this.recordFileName = recordFileName;
    }

    /**
     * 设置医师建议
     */
    public void setDoctorData(boolean doctorAdviceFlag,
                              String doctorGrade,
                              String doctorContent,
                              String doctorHandleTime) {
        // Flag and advice fields are stored together as given. A false flag can therefore sit
        // beside non-null grade, content and time, and a true flag beside nulls.
        this.doctorAdviceFlag = doctorAdviceFlag;
        this.doctorGrade = doctorGrade;
        this.doctorContent = doctorContent;
        this.doctorHandleTime = doctorHandleTime;
    }

    /**
     * 设置班次回复
     */
    public void setDutyData(boolean dutyReplyFlag,
                            String dutyContent,
                            String dutyHandleTime) {
        // Works the same way as setDoctorData for the duty reply's flag, content and time. The
        // flag is not checked against the two strings.
        this.dutyReplyFlag = dutyReplyFlag;
        this.dutyContent = dutyContent;
        this.dutyHandleTime = dutyHandleTime;
    }



    /**
     * The single-field accessors below mirror the bulk setters one field at a time. A later bulk
     * call overwrites whatever was set through them.
     */
    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getRecordStartTime() {
        return recordStartTime;
    }

    public void setRecordStartTime(String recordStartTime) {
        this.recordStartTime = recordStartTime;
    }

    public String getRecordUploadDate() {
        return recordUploadDate;
    }

    public void setRecordUploadDate(String recordUploadDate) {
        this.recordUploadDate = recordUploadDate;
    }

    public String getRecordUploadTime() {
        return recordUploadTime;
    }

    public void setRecordUploadTime(String recordUploadTime) {
        this.recordUploadTime = recordUploadTime;
    }

    public String getRecordTimeLong() {
        return recordTimeLong;
    }

    public void setRecordTimeLong(String recordTimeLong) {
        this.recordTimeLong = recordTimeLong;
    }

    public String getRecordFMCount() {
        return recordFMCount;
    }

    public void setRecordFMCount(String recordFMCount) {
        this.recordFMCount = recordFMCount;
    }

    public String getRecordMonitorState() {
        return recordMonitorState;
    }

    public void setRecordMonitorState(String recordMonitorState) {
        this.recordMonitorState = recordMonitorState;
    }

    public String getRecordValidStatus() {
        return recordValidStatus;
    }

    public void setRecordValidStatus(String recordValidStatus) {
        this.recordValidStatus = recordValidStatus;
    }

    public String getRecordFileName() {
        return recordFileName;
    }

    public void setRecordFileName(String recordFileName) {
        this.recordFileName = recordFileName;
    }

    public boolean isDoctorAdviceFlag() {
        return doctorAdviceFlag;
    }

    public void setDoctorAdviceFlag(boolean doctorAdviceFlag) {
        this.doctorAdviceFlag = doctorAdviceFlag;
    }

    public String getDoctorGrade() {
        return doctorGrade;
    }

    public void setDoctorGrade(String doctorGrade) {
        this.doctorGrade = doctorGrade;
    }

    public String getDoctorContent() {
        return doctorContent;
    }

    public void setDoctorContent(String doctorContent) {
        this.doctorContent = doctorContent;
    }

    public String getDoctorHandleTime() {
        return doctorHandleTime;
    }

    public void setDoctorHandleTime(String doctorHandleTime) {
        this.doctorHandleTime = doctorHandleTime;
    }

    public boolean isDutyReplyFlag() {
        return dutyReplyFlag;
    }

    public void setDutyReplyFlag(boolean dutyReplyFlag) {
        this.dutyReplyFlag = dutyReplyFlag;
    }

    public String getDutyContent() {
        return dutyContent;
    }

    public void setDutyContent(String dutyContent) {
        this.dutyContent = dutyContent;
    }

    public String getDutyHandleTime() {
        return dutyHandleTime;
    }

    public void setDutyHandleTime(String dutyHandleTime) {
        this.dutyHandleTime = dutyHandleTime;
    }
}
