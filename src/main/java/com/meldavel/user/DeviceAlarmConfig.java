/*
 * Stores the fetal monitor's device volume, alarm switch, heart-rate alarm bounds and alarm delay
 * in MyKeyValueStorage, each under its own key with a default from MonitorSettingUtil. Every
 * getter casts the stored Object back to int or boolean. MonitorConfig's alarm, switch, delay and
 * volume methods forward here, so these keys are the one store for those values, whichever screen
 * writes them.
 */
package com.meldavel.user;

import com.meldavel.storage.MonitorSettingUtil;
import com.meldavel.storage.MyKeyValueStorage;

/**
 * 胎心监护仪 volume and alarm settings (MonitorDataInfo fields), defaults from
 * MonitorSettingUtil.
 */
public class DeviceAlarmConfig {

    /**
     * Package-private, so other classes in com.meldavel.user can use these key strings. The
     * MonitorDataInfo_ prefix must stay unchanged for values already saved under it to be read.
     */
    static final String KEY_DEVICE_VOLUME = "com.meldavel.storage.MonitorDataInfo_monitorDeviceVolume";
    static final String KEY_ALARM_ON_OFF = "com.meldavel.storage.MonitorDataInfo_alarmOnOffState";
    static final String KEY_HEART_RATE_MIN = "com.meldavel.storage.MonitorDataInfo_fetalHeartRateSelectMin";
    static final String KEY_HEART_RATE_MAX = "com.meldavel.storage.MonitorDataInfo_fetalHeartRateSelectMax";
    static final String KEY_ALARM_DELAY = "com.meldavel.storage.MonitorDataInfo_fetalHeartRateAlarmDelay";

    private DeviceAlarmConfig() {
    }

    public static int getDeviceVolume() {
        return (int) MyKeyValueStorage.get().get(KEY_DEVICE_VOLUME, int.class, MonitorSettingUtil.DEF_DEVICE_VOLUME, "");
    }

    public static void setDeviceVolume(int volume) {
        MyKeyValueStorage.get().put(KEY_DEVICE_VOLUME, volume, int.class, "");
    }

    public static boolean isAlarmSwitchOn() {
        return (boolean) MyKeyValueStorage.get().get(KEY_ALARM_ON_OFF, boolean.class, MonitorSettingUtil.DEF_ALARM_ON_OFF, "");
    }

    public static void setAlarmSwitch(boolean on) {
        MyKeyValueStorage.get().put(KEY_ALARM_ON_OFF, on, boolean.class, "");
    }

    public static int getFetalHeartRateMin() {
        // The minimum and the maximum are written by separate setters with no cross-check here.
        // Keeping min ≤ max, for example 110 and 160, is left to the caller.
        return (int) MyKeyValueStorage.get().get(KEY_HEART_RATE_MIN, int.class, MonitorSettingUtil.DEF_FETAL_HEART_RATE_SELECT_MIN, "");
    }

    public static void setFetalHeartRateMin(int min) {
        MyKeyValueStorage.get().put(KEY_HEART_RATE_MIN, min, int.class, "");
    }

    public static int getFetalHeartRateMax() {
        // Falls back to MonitorSettingUtil.DEF_FETAL_HEART_RATE_SELECT_MAX when nothing is stored.
        // MonitorConfig's getAlarmUpperLimit returns this same value.
        return (int) MyKeyValueStorage.get().get(KEY_HEART_RATE_MAX, int.class, MonitorSettingUtil.DEF_FETAL_HEART_RATE_SELECT_MAX, "");
    }

    public static void setFetalHeartRateMax(int max) {
        MyKeyValueStorage.get().put(KEY_HEART_RATE_MAX, max, int.class, "");
    }

    public static int getAlarmDelay() {
        return (int) MyKeyValueStorage.get().get(KEY_ALARM_DELAY, int.class, MonitorSettingUtil.DEF_FETAL_HEART_RATE_ALARM_DELAY, "");
    }

    public static void setAlarmDelay(int delay) {
        MyKeyValueStorage.get().put(KEY_ALARM_DELAY, delay, int.class, "");
    }
}
