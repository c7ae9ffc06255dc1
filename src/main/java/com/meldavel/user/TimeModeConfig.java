/*
 * Persists the chart time display mode as one int in MyKeyValueStorage under a PrenatalStateInfo_
 * key, with MonitorSettingUtil.DEF_TIME_MODE as the default. getTimeType is an alias of
 * getTimeMode.
 */
package com.meldavel.user;

import com.meldavel.storage.MonitorSettingUtil;
import com.meldavel.storage.MyKeyValueStorage;

/**
 * 时间显示模式 of the fetal monitor chart: 0 relative, 1 absolute (MonitorTimeMode).
 */
public class TimeModeConfig {

    private static final String KEY_TIME_MODE = "com.meldavel.storage.PrenatalStateInfo_atlasTimeMode";

    private TimeModeConfig() {
    }

    public static int getTimeMode() {
        return (int) MyKeyValueStorage.get().get(KEY_TIME_MODE, int.class, MonitorSettingUtil.DEF_TIME_MODE, "");
    }

    public static void setTimeMode(int timeMode) {
        MyKeyValueStorage.get().put(KEY_TIME_MODE, timeMode, int.class, "");
    }

    public static int getTimeType() {
        return getTimeMode();
    }
}
