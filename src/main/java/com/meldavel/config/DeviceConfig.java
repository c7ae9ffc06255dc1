package com.meldavel.config;

import com.meldavel.storage.MyKeyValueStorage;

/**
 * 胎心仪设置重载标志 (MonitorDataInfo.reloadDeviceSettingState): the in-session settings pages
 * reload their values on the next entry while it is set.
 */
public class DeviceConfig {

    private static final String KEY_RELOAD_SETTINGS = "com.meldavel.storage.MonitorDataInfo_reloadDeviceSettingState";

    private DeviceConfig() {
    }

    public static boolean isSettingsChanged() {
        return (boolean) MyKeyValueStorage.get().get(KEY_RELOAD_SETTINGS, boolean.class, false, "");
    }

    public static void setSettingsChanged(boolean changed) {
        MyKeyValueStorage.get().put(KEY_RELOAD_SETTINGS, changed, boolean.class, "");
    }
}
