package com.meldavel.fetalmonitor.listener;

/**
 * 胎心仪设置View
 */
public interface FetalMonitorSettingView {

    /**
     * 设备最大最小音量
     *
     * @param min min
     * @param max max
     */
    void setDeviceVolume(int min, int max);

    void setDefMonitorState(boolean state);

    /**
     * Receives the heart-rate range as a lower and an upper bound.
     */
    void setFetalHeartRate(int min, int max);

    void setDefAlarmState(boolean state);

    void setAlarmSwitchState(boolean state);

    void backPage();
}
