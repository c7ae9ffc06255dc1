/*
 * Holds one reading at a point in time: a time string with an integer heart rate and breath rate.
 * The constructor sets all three together, and setters can change each one afterwards.
 */
package com.meldavel.library.bean;

/**
 * 心率数据 point (time, heart rate, breath rate).
 */
public class HeartRateDataBean {

    /**
     * Kept as text, as given; nothing here parses or checks its format.
     */
    private String time;
    private int heartRate;
    private int breathRate;

    public HeartRateDataBean(String time, int heartRate, int breathRate) {
        this.time = time;
        this.heartRate = heartRate;
        this.breathRate = breathRate;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    public int getBreathRate() {
        return breathRate;
    }

    public void setBreathRate(int breathRate) {
        this.breathRate = breathRate;
    }
}
