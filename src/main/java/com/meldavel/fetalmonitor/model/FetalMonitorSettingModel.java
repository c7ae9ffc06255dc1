/*
 * Holds fetal monitor settings as data-binding properties, where each setter stores its value and
 * fires notifyPropertyChanged with the matching BR id so bound views refresh. The three
 * enum-backed properties take and return plain Integers. They convert through fromValue on write
 * and getValue on read, so layouts bind numbers while the model keeps enum instances.
 */
package com.meldavel.fetalmonitor.model;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.meldavel.fetalmonitor.BR;
import com.meldavel.fetalmonitor.bean.WarnDelay;
import com.meldavel.library.bean.MonitorSpeed;
import com.meldavel.library.bean.MonitorTimeMode;

public class FetalMonitorSettingModel extends BaseObservable {

    /**
     * 胎心仪设置 data mode
     */
    //设备音量最小值
    private int deviceVolumeMin;

    //设备音量最大值
    private int deviceVolumeMax;

    //默认音量值
    private int deviceVolumeValue;

    //胎心仪默认胎心率最小值
    private int fetalHeartRateMin;

    //胎心仪默认胎心率最大值
    private int fetalHeartRateMax;

    //走纸速度
    private MonitorSpeed pagerSpeed;

    //时间显示模式
    private MonitorTimeMode timeMode;

    //报警延迟
    private WarnDelay alarmDelay;

    @Bindable
    public int getDeviceVolumeMin() {
        return deviceVolumeMin;
    }

    public void setDeviceVolumeMin(int deviceVolumeMin) {
        this.deviceVolumeMin = deviceVolumeMin;
        notifyPropertyChanged(BR.deviceVolumeMin);
    }

    @Bindable
    public int getDeviceVolumeMax() {
        return deviceVolumeMax;
    }

    public void setDeviceVolumeMax(int deviceVolumeMax) {
        this.deviceVolumeMax = deviceVolumeMax;
        notifyPropertyChanged(BR.deviceVolumeMax);
    }

    @Bindable
    public int getDeviceVolumeValue() {
        return deviceVolumeValue;
    }

    public void setDeviceVolumeValue(int deviceVolumeValue) {
        this.deviceVolumeValue = deviceVolumeValue;
        notifyPropertyChanged(BR.deviceVolumeValue);
    }

    @Bindable
    public int getFetalHeartRateMin() {
        return fetalHeartRateMin;
    }

    public void setFetalHeartRateMin(int fetalHeartRateMin) {
        this.fetalHeartRateMin = fetalHeartRateMin;
        notifyPropertyChanged(BR.fetalHeartRateMin);
    }

    @Bindable
    public int getFetalHeartRateMax() {
        return fetalHeartRateMax;
    }

    public void setFetalHeartRateMax(int fetalHeartRateMax) {
        this.fetalHeartRateMax = fetalHeartRateMax;
        notifyPropertyChanged(BR.fetalHeartRateMax);
    }

    @Bindable
    public Integer getPagerSpeed() {
        // Before any speed is stored, or when fromValue yielded null, the getter reports 0 instead
        // of null.
        return this.pagerSpeed != null ? this.pagerSpeed.getValue() : 0;
    }

    public void setPagerSpeed(Integer pagerSpeed) {
        // The stored value is whatever MonitorSpeed.fromValue returns for this Integer, and a null
        // result makes the getter fall back to 0.
        this.pagerSpeed = MonitorSpeed.fromValue(pagerSpeed);
        notifyPropertyChanged(BR.pagerSpeed);
    }

    @Bindable
    public Integer getTimeMode() {
        // Unlike the other two enum properties, an unset time mode reads as the value of
        // MonitorTimeMode.RELATIVE rather than 0.
        return this.timeMode != null ? this.timeMode.getValue() : MonitorTimeMode.RELATIVE.getValue();
    }

    public void setTimeMode(Integer timeMode) {
        this.timeMode = MonitorTimeMode.fromValue(timeMode);
        notifyPropertyChanged(BR.timeMode);
    }

    @Bindable
    public Integer getAlarmDelay() {
        // Reads as 0 while no WarnDelay is stored.
        return alarmDelay != null ? alarmDelay.getValue() : 0;
    }

    public void setAlarmDelay(Integer alarmDelay) {
        this.alarmDelay = WarnDelay.fromValue(alarmDelay);
        notifyPropertyChanged(BR.alarmDelay);
    }
}
