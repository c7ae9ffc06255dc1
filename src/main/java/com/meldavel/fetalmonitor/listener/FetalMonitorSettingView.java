/*
 * Callbacks through which fetal monitor settings reach a view: volume, default monitor and alarm
 * states, heart-rate bounds, and returning from the page.
 */
package com.meldavel.fetalmonitor.listener;

/**
 * 胎心仪设置View
 */
public interface FetalMonitorSettingView {

    /**
     * 设备音量
     *
     * @param value volume, 0 to 7
     */
    void setDeviceVolume(int value);

    void setDefMonitorState(boolean state);

    void setFetalHeartRate(int min, int max);

    void setDefAlarmState(boolean state);

    void setAlarmSwitchState(boolean state);

    void backPage();
}
