/*
 * Carries one monitoring session as a Serializable value: owner ids, start and stop times as text,
 * the highest and lowest heart and breath rates, a calorie figure, the record's file name and an
 * add time. Most fields pair a getter with a setter. The two owner ids can only be written and the
 * record id can only be read, so which side fills a field decides which accessors it has.
 */
package com.meldavel.monitor.bean;

import java.io.Serializable;

/**
 * 心率监测记录 (one heart rate band session): uploaded with its record file and listed back by
 * the server. Times are seconds since the epoch as text.
 */
public class HeartRateHistoryData implements Serializable {
    /**
     * No setter exists, so a newly built instance reports 0 here. A value arrives only when fields
     * are filled directly, as Java deserialization does.
     */
    private int monitorRecordId;
    private int gravidaId;
    private int monitorUserId;
    /**
     * These are text rather than numbers, so a duration means parsing both values first. A plain
     * string comparison orders them correctly only when both have the same digit count.
     */
    private String startRecordTime;
    private String stopRecordTime;
    private int maxHeartRate;
    private int minHeartRate;
    private int maxBreathRate;
    private int minBreathRate;
    private int calorieConsume;
    private String fileName;
    private String addTime;

    public int getMonitorRecordId() {
        return monitorRecordId;
    }

    /**
     * Write-only: there is no getter, so code holding this object cannot read the id back through
     * it.
     */
    public void setGravidaId(int gravidaId) {
        this.gravidaId = gravidaId;
    }

    public void setMonitorUserId(int monitorUserId) {
        this.monitorUserId = monitorUserId;
    }

    public String getStartRecordTime() {
        return startRecordTime;
    }

    public void setStartRecordTime(String startRecordTime) {
        this.startRecordTime = startRecordTime;
    }

    public String getStopRecordTime() {
        return stopRecordTime;
    }

    public void setStopRecordTime(String stopRecordTime) {
        this.stopRecordTime = stopRecordTime;
    }

    public int getMaxHeartRate() {
        return maxHeartRate;
    }

    public void setMaxHeartRate(int maxHeartRate) {
        this.maxHeartRate = maxHeartRate;
    }

    public int getMinHeartRate() {
        return minHeartRate;
    }

    public void setMinHeartRate(int minHeartRate) {
        this.minHeartRate = minHeartRate;
    }

    public int getMaxBreathRate() {
        return maxBreathRate;
    }

    public void setMaxBreathRate(int maxBreathRate) {
        this.maxBreathRate = maxBreathRate;
    }

    public int getMinBreathRate() {
        return minBreathRate;
    }

    public void setMinBreathRate(int minBreathRate) {
        this.minBreathRate = minBreathRate;
    }

    public int getCalorieConsume() {
        return calorieConsume;
    }

    public void setCalorieConsume(int calorieConsume) {
        this.calorieConsume = calorieConsume;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }
}
