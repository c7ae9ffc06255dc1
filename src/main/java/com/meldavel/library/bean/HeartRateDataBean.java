package com.meldavel.library.bean;

/**
 * 心率数据 point (time, heart rate, breath rate).
 */
public class HeartRateDataBean {

    private long time;
    private int heartRate;
    private int breathRate;

    public HeartRateDataBean(long time, int heartRate, int breathRate) {
        this.time = time;
        this.heartRate = heartRate;
        this.breathRate = breathRate;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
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
