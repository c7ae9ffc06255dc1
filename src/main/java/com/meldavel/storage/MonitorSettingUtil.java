/*
 * Default monitor and alarm settings, with two checks that report whether the given values all
 * equal those defaults.
 */
package com.meldavel.storage;

public class MonitorSettingUtil {
    public static final int DEF_DEVICE_VOLUME = 5;
    public static final int DEF_TIME_MODE = 0;
    public static final int DEF_PAPER_SPEED = 1;
    public static final int DEF_FETAL_HEART_RATE_ALARM_DELAY = 0;
    public static final int DEF_FETAL_HEART_RATE_MIN = 60;
    public static final int DEF_FETAL_HEART_RATE_MAX = 210;
    public static final int DEF_FETAL_HEART_RATE_SELECT_MIN = 110;
    public static final int DEF_FETAL_HEART_RATE_SELECT_MAX = 160;
    public static final boolean DEF_ALARM_ON_OFF = true;

    public static final int DEF_DEVICE_VOLUME_MIN = 0;
    public static final int DEF_DEVICE_VOLUME_MAX = 7;

    /**
     * True only when the alarm is on and all three values equal the defaults: (true, 110, 160, 0)
     * gives true, while (true, 110, 160, 5) or (false, 110, 160, 0) gives false.
     */
    public static boolean isDefAlarmSetting(boolean isOn, int limitLeft, int limitRight, int delay) {
        return isOn && limitLeft == DEF_FETAL_HEART_RATE_SELECT_MIN && limitRight == DEF_FETAL_HEART_RATE_SELECT_MAX && delay == DEF_FETAL_HEART_RATE_ALARM_DELAY;
    }

    /**
     * Arguments come in the order volume, paper speed, time mode, so (5, 1, 0) is the default set.
     */
    public static boolean isDefMonitorSetting(int device, int paper, int time) {
        return device == DEF_DEVICE_VOLUME && paper == DEF_PAPER_SPEED && time == DEF_TIME_MODE;
    }
}
