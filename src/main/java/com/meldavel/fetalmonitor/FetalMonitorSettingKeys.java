package com.meldavel.fetalmonitor;

/**
 * Data-binding ids of the fetal monitor settings, under the names FetalMonitorSettingModel notifies with bindings: the app-wide ids of
 * com.meldavel.storage.BR under the names this module uses. The names for "every property"
 * are 0; a second name of one variable has that variable's id.
 */
public class FetalMonitorSettingKeys {
    public static final int alarmDelay = com.meldavel.storage.BR.alarmDelay;
    public static final int deviceVolumeMax = com.meldavel.storage.BR.deviceVolumeMax;
    public static final int deviceVolumeMin = com.meldavel.storage.BR.deviceVolumeMin;
    public static final int deviceVolumeValue = com.meldavel.storage.BR.deviceVolumeValue;
    public static final int fetalHeartRateMax = com.meldavel.storage.BR.fetalHeartRateMax;
    public static final int fetalHeartRateMin = com.meldavel.storage.BR.fetalHeartRateMin;
    public static final int pagerSpeed = com.meldavel.storage.BR.pagerSpeed;
    public static final int timeMode = com.meldavel.storage.BR.timeMode;
}
