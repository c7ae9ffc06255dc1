/*
 * A plain holder of monitoring settings and state with public fields and no behaviour: dates and
 * times as strings, alarm limits, device volume, time ranges, page-size and refresh settings, and
 * one-time guide flags.
 */
package com.meldavel.storage;

public class MonitorDataInfo {
    /**
     * Category codes 0, 1 and 2 are plain int constants; no field or method in this class reads
     * them.
     */
    public static final int MONITOR_CATEGORY_UPLOADED = 0;
    public static final int MONITOR_CATEGORY_NOTUPLOAD = 1;
    public static final int MONITOR_CATEGORY_NOTSYNC = 2;

    public String lastSendTime;
    public String lastBeginDate;
    public String duedate;
    public String monitorUserType;
    public String monitorHideModule;
    public String monitorShowModule;
    public String atlasDisconnectDialogState;
    public int realTimeMonitorMinTimeLong;
    public int realTimeMonitorMaxTimeLong;
    public boolean realTimeMonitorDemoMode;
    public boolean reloadDeviceSettingState;
    public boolean showMonitorDataDetailGuide;
    public int monitorDeviceVolume;
    public String atlasDisconnectRemindState;
    public int realTimeMonitorAlarmLowerLimit;
    public int realTimeMonitorAlarmUpperLimit;
    public int rootGravidaId;
    public int fetalHeartRateAlarmDelay;
    public boolean alarmOnOffState;
    public int fetalHeartRateSelectMin;
    public int fetalHeartRateSelectMax;
    public boolean gestationState;
    public boolean menstrualState;
    public boolean cutoutState;
    public int globalRefreshExpireTime;
    public int globalPageSize;

    public boolean firstHeartRate;
    public boolean firstPressure;
}
