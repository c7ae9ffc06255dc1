/*
 * Persists the chart paper speed as one int in MyKeyValueStorage, with
 * MonitorSettingUtil.DEF_PAPER_SPEED as the default. The remaining methods are aliases over
 * getSpeed and setSpeed.
 */
package com.meldavel.user;

import com.meldavel.storage.MonitorSettingUtil;
import com.meldavel.storage.MyKeyValueStorage;

/**
 * 走纸速度 of the fetal monitor chart: 1, 2 or 3 cm/min (AtlasInfo.speed).
 */
public class SpeedConfig {

    private static final String KEY_SPEED = "com.meldavel.storage.AtlasInfo_speed";

    private SpeedConfig() {
    }

    public static int getSpeed() {
        return (int) MyKeyValueStorage.get().get(KEY_SPEED, int.class, MonitorSettingUtil.DEF_PAPER_SPEED, "");
    }

    public static void setSpeed(int speed) {
        MyKeyValueStorage.get().put(KEY_SPEED, speed, int.class, "");
    }

    /**
     * getPagerSpeed, setPagerSpeed and getSettingValue all reach the same KEY_SPEED entry.
     */
    public static int getPagerSpeed() {
        return getSpeed();
    }

    public static void setPagerSpeed(int speed) {
        setSpeed(speed);
    }

    /**
     * Boxes the primitive from getSpeed, so the returned Integer is never null.
     */
    public static Integer getSettingValue() {
        return getSpeed();
    }
}
