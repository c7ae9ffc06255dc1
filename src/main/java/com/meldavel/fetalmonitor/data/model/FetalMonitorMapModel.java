/*
 * Holds a speed setting, a time-mode setting and two click commands for data binding. Each setter
 * takes a raw Integer, converts it to MonitorSpeed or MonitorTimeMode through fromValue and
 * notifies the matching BR id. Bound views then re-read the getter, which converts back with
 * getValue.
 */
package com.meldavel.fetalmonitor.data.model;

import android.view.View;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.meldavel.fetalmonitor.data.BR;
import com.meldavel.framework.binding.command.SafeConsumer;
import com.meldavel.library.bean.MonitorSpeed;
import com.meldavel.library.bean.MonitorTimeMode;

public class FetalMonitorMapModel extends BaseObservable {

    //设置数据
    private MonitorSpeed speed;
    private MonitorTimeMode timeMode;

    //事件回调
    public SafeConsumer<View> onMenuClickCommand;
    public SafeConsumer<View> onSaveSettingClickCommand;

    @Bindable
    public Integer getSpeed() {
        // Reads through the stored enum, so setSpeed must run before the first read; getTimeMode
        // has the same requirement with setTimeMode.
        return speed.getValue();
    }

    public void setSpeed(Integer speed) {
        this.speed = MonitorSpeed.fromValue(speed);
        this.notifyPropertyChanged(BR.speed);
    }

    @Bindable
    public Integer getTimeMode() {
        return timeMode.getValue();
    }

    public void setTimeMode(Integer timeMode) {
        this.timeMode = MonitorTimeMode.fromValue(timeMode);
        this.notifyPropertyChanged(BR.timeMode);
    }

    public SafeConsumer<View> getOnMenuClickCommand() {
        return onMenuClickCommand;
    }

    public void setOnMenuClickCommand(SafeConsumer<View> onMenuClickCommand) {
        this.onMenuClickCommand = onMenuClickCommand;
    }

    public SafeConsumer<View> getOnSaveSettingClickCommand() {
        return onSaveSettingClickCommand;
    }

    public void setOnSaveSettingClickCommand(SafeConsumer<View> onSaveSettingClickCommand) {
        this.onSaveSettingClickCommand = onSaveSettingClickCommand;
    }
}
