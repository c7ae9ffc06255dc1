/*
 * Carries the device parameters across the monitor service binder as one Parcelable: eleven
 * fields, three of them strings and eight ints. All eleven are written and read in one fixed
 * order, and each has a plain getter and setter. The binder stubs use CREATOR to build a new copy
 * on the receiving side, so changes made to a received object do not reach the sender.
 */
package com.meldavel.fetalmonitor.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 胎心仪参数: what the device reports on connect (FetalMonitorV3Protocol.handleDeviceInfo) and
 * on later parameter updates. Switch and power type are "1"/"0".
 */
public class DeviceInfo implements Parcelable {

    /**
     * Declaration order matters only in writeToParcel and the Parcel constructor, which must list
     * the fields identically. A new field must go at the same position in both, or every later
     * value is read into the wrong field.
     */
    private String deviceId;
    private int systemVersion;
    private int minMonitorTime;
    private int maxMonitorTime;
    private String alarmSwitch;
    private int alarmUpperLimit;
    private int alarmLowerLimit;
    private int alarmDelayed;
    private int volume;
    private String powerType;
    private int power;

    /**
     * Leaves the strings null and the ints 0 until the setters run.
     */
    public DeviceInfo() {
    }

    protected DeviceInfo(Parcel in) {
        // A null string written by writeString reads back as null, so deviceId, alarmSwitch and
        // powerType may still be null after a round trip.
        deviceId = in.readString();
        systemVersion = in.readInt();
        minMonitorTime = in.readInt();
        maxMonitorTime = in.readInt();
        alarmSwitch = in.readString();
        alarmUpperLimit = in.readInt();
        alarmLowerLimit = in.readInt();
        alarmDelayed = in.readInt();
        volume = in.readInt();
        powerType = in.readString();
        power = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // flags is not used, so the same bytes are written whether the object is an argument or a
        // return value.
        dest.writeString(deviceId);
        dest.writeInt(systemVersion);
        dest.writeInt(minMonitorTime);
        dest.writeInt(maxMonitorTime);
        dest.writeString(alarmSwitch);
        dest.writeInt(alarmUpperLimit);
        dest.writeInt(alarmLowerLimit);
        dest.writeInt(alarmDelayed);
        dest.writeInt(volume);
        dest.writeString(powerType);
        dest.writeInt(power);
    }

    /**
     * Returns 0 because none of the fields is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds a DeviceInfo from a Parcel positioned at its first field. Any presence flag in
     * front of it must already have been read by the caller, as the binder stubs do.
     */
    public static final Creator<DeviceInfo> CREATOR = new Creator<DeviceInfo>() {
        @Override
        public DeviceInfo createFromParcel(Parcel in) {
            return new DeviceInfo(in);
        }

        @Override
        public DeviceInfo[] newArray(int size) {
            return new DeviceInfo[size];
        }
    };

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getSystemVersion() {
        return systemVersion;
    }

    public void setSystemVersion(int systemVersion) {
        this.systemVersion = systemVersion;
    }

    public int getMinMonitorTime() {
        return minMonitorTime;
    }

    public void setMinMonitorTime(int minMonitorTime) {
        this.minMonitorTime = minMonitorTime;
    }

    public int getMaxMonitorTime() {
        return maxMonitorTime;
    }

    public void setMaxMonitorTime(int maxMonitorTime) {
        this.maxMonitorTime = maxMonitorTime;
    }

    public String getAlarmSwitch() {
        return alarmSwitch;
    }

    public void setAlarmSwitch(String alarmSwitch) {
        this.alarmSwitch = alarmSwitch;
    }

    public int getAlarmUpperLimit() {
        return alarmUpperLimit;
    }

    public void setAlarmUpperLimit(int alarmUpperLimit) {
        this.alarmUpperLimit = alarmUpperLimit;
    }

    public int getAlarmLowerLimit() {
        return alarmLowerLimit;
    }

    public void setAlarmLowerLimit(int alarmLowerLimit) {
        this.alarmLowerLimit = alarmLowerLimit;
    }

    public int getAlarmDelayed() {
        return alarmDelayed;
    }

    public void setAlarmDelayed(int alarmDelayed) {
        this.alarmDelayed = alarmDelayed;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public String getPowerType() {
        return powerType;
    }

    public void setPowerType(String powerType) {
        this.powerType = powerType;
    }

    public int getPower() {
        return power;
    }

    public void setPower(int power) {
        this.power = power;
    }
}
