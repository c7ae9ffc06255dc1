/*
 * Holds one monitor record as a plain bean. It is filled either through the no-argument
 * constructor and the setters or through the four-argument constructor, and the getters return the
 * same field values.
 */
package com.meldavel.framework.entity;

import java.util.List;

/**
 * 监护文件数据: the samples of one fetal monitor record (4 bytes a point) with its date, length
 * in seconds and sampling rate.
 */
public class FileData {

    private int samplingRate;
    private String monitorDate;
    private int timeLong;
    private List<Byte> monitorData;

    public FileData() {
    }

    /**
     * Arguments come in the order timeLong, monitorDate, monitorData, samplingRate, which differs
     * from the field order, so a caller passing the two ints must put timeLong first.
     */
    public FileData(int timeLong, String monitorDate, List<Byte> monitorData, int samplingRate) {
        this.timeLong = timeLong;
        this.monitorDate = monitorDate;
        this.monitorData = monitorData;
        this.samplingRate = samplingRate;
    }

    public int getSamplingRate() {
        return samplingRate;
    }

    public void setSamplingRate(int samplingRate) {
        this.samplingRate = samplingRate;
    }

    public String getMonitorDate() {
        return monitorDate;
    }

    public void setMonitorDate(String monitorDate) {
        this.monitorDate = monitorDate;
    }

    public int getTimeLong() {
        return timeLong;
    }

    public void setTimeLong(int timeLong) {
        this.timeLong = timeLong;
    }

    public List<Byte> getMonitorData() {
        return monitorData;
    }

    /**
     * The list is stored as given, not copied, so later changes through the caller's reference
     * show up in this record.
     */
    public void setMonitorData(List<Byte> monitorData) {
        this.monitorData = monitorData;
    }
}
