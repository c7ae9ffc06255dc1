/*
 * Backs the monitor settings screen. It holds the editable device volume, paper speed, time mode
 * and alarm values, mirrors them into a FetalMonitorSettingModel and a FetalMonitorSettingView,
 * and keeps a snapshot of the stored values to detect edits. loadSettings must run first, since it
 * fills both the working fields and the snapshot from the config classes. User edits arrive
 * through the on*Changed and load* methods; each updates a field and recomputes the view's
 * default-state flag for the monitor or alarm group. save writes the fields back to the configs
 * and then sends each value to the device as a two-byte parameter command.
 */
package com.meldavel.fetalmonitor.setting;

import android.content.Context;

import com.meldavel.user.SpeedConfig;
import com.meldavel.user.DeviceAlarmConfig;
import com.meldavel.user.TimeModeConfig;
import com.meldavel.fetalmonitor.device.DeviceMonitorManager;
import com.meldavel.fetalmonitor.listener.FetalMonitorSettingView;
import com.meldavel.fetalmonitor.model.FetalMonitorSettingModel;
import com.meldavel.library.viewmodel.base.TopBarViewModel;
import com.meldavel.storage.MonitorSettingUtil;

/**
 * 监护设置Presenter
 */
public class FetalMonitorSettingPresenter extends TopBarViewModel {

    /**
     * Receives every state refresh, so it must be non-null; no method checks it.
     */
    private FetalMonitorSettingView settingView;

    /**
     * Shared through getSettingModel. Volume, paper speed, time mode and alarm delay are pushed
     * into it, and the last three are read back by the load methods.
     */
    private FetalMonitorSettingModel settingModel;

    /**
     * 设备报警音量
     */
    private int deviceVolume;

    /**
     * 胎心率下限
     */
    private int fetalHeartRateMin;

    /**
     * 胎心率上限
     */
    private int fetalHeartRateMax;

    /**
     * 报警开关
     */
    private boolean alarmSwitch;

    /**
     * 报警延時
     */
    private int alarmDelay;

    /**
     * 走纸速度
     */
    private int pagerSpeed;

    /**
     * 传输模式
     */
    private int timeMode;

    /**
     * 初始设备报警音量
     */
    private int initialVolume;

    /**
     * 初始走纸速度
     */
    private int initialPagerSpeed;

    /**
     * 初始传输模式
     */
    private int initialTimeMode;

    /**
     * 初始报警开关
     */
    private boolean initialAlarmSwitch;

    /**
     * 初始胎心率下限
     */
    private int initialFetalHeartRateMin;

    /**
     * 初始胎心率上限
     */
    private int initialFetalHeartRateMax;

    /**
     * 初始报警延时
     */
    private int initialAlarmDelay;

    public FetalMonitorSettingPresenter(Context context, FetalMonitorSettingView settingView) {
        super(context);

        this.settingView = settingView;
        this.settingModel = new FetalMonitorSettingModel();
    }

    /**
     * Each stored value is read twice, once into the working field and once into its initial copy,
     * so hasChanges starts out false.
     */
    public void loadSettings() {
        deviceVolume = DeviceAlarmConfig.getDeviceVolume();
        pagerSpeed = SpeedConfig.getPagerSpeed();
        timeMode = TimeModeConfig.getTimeMode();
        alarmSwitch = DeviceAlarmConfig.isAlarmSwitchOn();
        fetalHeartRateMin = DeviceAlarmConfig.getFetalHeartRateMin();
        fetalHeartRateMax = DeviceAlarmConfig.getFetalHeartRateMax();
        alarmDelay = DeviceAlarmConfig.getAlarmDelay();

        initialVolume = DeviceAlarmConfig.getDeviceVolume();
        initialPagerSpeed = SpeedConfig.getPagerSpeed();
        initialTimeMode = TimeModeConfig.getTimeMode();
        initialAlarmSwitch = DeviceAlarmConfig.isAlarmSwitchOn();
        initialFetalHeartRateMin = DeviceAlarmConfig.getFetalHeartRateMin();
        initialFetalHeartRateMax = DeviceAlarmConfig.getFetalHeartRateMax();
        initialAlarmDelay = DeviceAlarmConfig.getAlarmDelay();

        // The model gets the allowed ranges from MonitorSettingUtil plus the current values. The
        // heart-rate bounds given to the model are the range limits, while the chosen min and max
        // go to the view below.
        settingModel.setDeviceVolumeMin(MonitorSettingUtil.DEF_DEVICE_VOLUME_MIN);
        settingModel.setDeviceVolumeMax(MonitorSettingUtil.DEF_DEVICE_VOLUME_MAX);
        settingModel.setDeviceVolumeValue(deviceVolume);
        settingModel.setFetalHeartRateMin(MonitorSettingUtil.DEF_FETAL_HEART_RATE_MIN);
        settingModel.setFetalHeartRateMax(MonitorSettingUtil.DEF_FETAL_HEART_RATE_MAX);
        settingModel.setPagerSpeed(pagerSpeed);
        settingModel.setTimeMode(timeMode);
        settingModel.setAlarmDelay(alarmDelay);

        settingView.setAlarmSwitchState(alarmSwitch);
        // Each flag compares the working values of one group, monitor or alarm, with the defaults
        // held in MonitorSettingUtil.
        settingView.setDefMonitorState(MonitorSettingUtil.isDefMonitorSetting(deviceVolume, pagerSpeed, timeMode));
        settingView.setDefAlarmState(MonitorSettingUtil.isDefAlarmSetting(alarmSwitch, fetalHeartRateMin, fetalHeartRateMax, this.alarmDelay));
        settingView.setDeviceVolume(deviceVolume);
        settingView.setFetalHeartRate(fetalHeartRateMin, fetalHeartRateMax);
    }

    @Override
    protected void finishPage() {
        settingView.backPage();
    }

    public void onDeviceVolumeChanged(int value) {
        deviceVolume = value;
        settingModel.setDeviceVolumeValue(deviceVolume);
        settingView.setDefMonitorState(MonitorSettingUtil.isDefMonitorSetting(deviceVolume, pagerSpeed, timeMode));
    }

    /**
     * Unlike volume, the heart-rate pair is not written to the model; only the fields and the
     * alarm default flag change.
     */
    public void onFetalHeartRateChanged(int min, int max) {
        fetalHeartRateMin = min;
        fetalHeartRateMax = max;

        settingView.setDefAlarmState(MonitorSettingUtil.isDefAlarmSetting(alarmSwitch, fetalHeartRateMin, fetalHeartRateMax, this.alarmDelay));
    }

    public void loadAlarmDelay() {
        try {
            // Reads back the value the view placed in the model. If the getter throws, the field
            // and the default flag stay as they were.
            alarmDelay = settingModel.getAlarmDelay();
        } catch (Exception e) {
            return;
        }

        settingView.setDefAlarmState(MonitorSettingUtil.isDefAlarmSetting(alarmSwitch, fetalHeartRateMin, fetalHeartRateMax, this.alarmDelay));
    }

    public void loadPagerSpeed() {
        try {
            // Same read-back pattern as loadAlarmDelay, but it recomputes the monitor flag instead
            // of the alarm flag.
            pagerSpeed = settingModel.getPagerSpeed();
        } catch (Exception e) {
            return;
        }

        settingView.setDefMonitorState(MonitorSettingUtil.isDefMonitorSetting(deviceVolume, pagerSpeed, timeMode));
    }

    public void loadTimeMode() {
        try {
            timeMode = settingModel.getTimeMode();
        } catch (Exception e) {
            return;
        }

        settingView.setDefMonitorState(MonitorSettingUtil.isDefMonitorSetting(deviceVolume, pagerSpeed, timeMode));
    }

    public void onAlarmSwitchChanged(boolean switchState) {
        alarmSwitch = switchState;
        settingView.setDefAlarmState(MonitorSettingUtil.isDefAlarmSetting(alarmSwitch, fetalHeartRateMin, fetalHeartRateMax, this.alarmDelay));
    }

    public void restoreDefaultMonitorSettings(boolean isForced) {
        // The view shows the current volume, which is 5 when forced. Without isForced only the default flag is set;
        // fields and model keep their values, so hasChanges() and save() ignore the restore.
        // Forced sets volume 5, pager speed 1 and time mode 0, but does not update the default
        // flag.
        settingView.setDeviceVolume(deviceVolume);
        if (isForced) {
            deviceVolume = MonitorSettingUtil.DEF_DEVICE_VOLUME;
            pagerSpeed = MonitorSettingUtil.DEF_PAPER_SPEED;
            timeMode = MonitorSettingUtil.DEF_TIME_MODE;
            settingView.setDeviceVolume(deviceVolume);
            settingModel.setDeviceVolumeValue(deviceVolume);
            settingModel.setPagerSpeed(pagerSpeed);
            settingModel.setTimeMode(timeMode);
        } else {
            settingView.setDefMonitorState(true);
        }
    }

    public void restoreDefaultAlarmSettings(boolean isForced) {
        // A forced restore sets the switch on and the heart-rate range and delay to their default
        // selections. It updates fields, view and model, but not the default-alarm flag. Without
        // isForced only that flag turns true; the fields keep their values, so hasChanges and save
        // do not see a restore.
        if (isForced) {
            alarmSwitch = true;
            fetalHeartRateMin = MonitorSettingUtil.DEF_FETAL_HEART_RATE_SELECT_MIN;
            fetalHeartRateMax = MonitorSettingUtil.DEF_FETAL_HEART_RATE_SELECT_MAX;
            this.alarmDelay = MonitorSettingUtil.DEF_FETAL_HEART_RATE_ALARM_DELAY;
            settingView.setAlarmSwitchState(alarmSwitch);
            settingView.setFetalHeartRate(fetalHeartRateMin, fetalHeartRateMax);
            settingModel.setAlarmDelay(this.alarmDelay);
        } else {
            settingView.setDefAlarmState(true);
        }
    }

    /**
     * 当前设置与初始设置是否有变化
     */
    public boolean hasChanges() {
        // Any one differing field makes this true. Changing the volume and then changing it back
        // returns false again.
        return (initialVolume != deviceVolume ||
                initialPagerSpeed != pagerSpeed ||
                initialTimeMode != timeMode ||
                initialAlarmSwitch != alarmSwitch ||
                initialFetalHeartRateMin != fetalHeartRateMin ||
                initialFetalHeartRateMax != fetalHeartRateMax ||
                initialAlarmDelay != alarmDelay
        );
    }


    /**
     * 保存设置，并将设置下发到设备
     */
    public void save() {
        //保存设置
        DeviceAlarmConfig.setDeviceVolume(deviceVolume);
        SpeedConfig.setPagerSpeed(pagerSpeed);
        TimeModeConfig.setTimeMode(timeMode);
        DeviceAlarmConfig.setAlarmSwitch(alarmSwitch);
        DeviceAlarmConfig.setFetalHeartRateMin(fetalHeartRateMin);
        DeviceAlarmConfig.setFetalHeartRateMax(fetalHeartRateMax);
        DeviceAlarmConfig.setAlarmDelay(alarmDelay);

        //下发命令
        sendVolumeCommand();
        // The commands go out only after all values are stored, in this order: volume, alarm
        // switch, heart-rate max then min, and alarm delay. Each is handed separately to
        // DeviceMonitorManager.
        sendAlarmSwitchCommand();
        sendFetalHeartRateCommand();
        sendAlarmDelayCommand();
    }

    private void sendVolumeCommand() {
        // Each command is two bytes: a parameter code, here 0x07, then the value. byteValue keeps
        // the low 8 bits, so 160 is sent as 0xA0 and values above 255 lose their high bits.
        byte[] volumeCommandData = new byte[2];
        volumeCommandData[0] = 0x07;
        volumeCommandData[1] = Integer.valueOf(deviceVolume).byteValue();
        DeviceMonitorManager.getInstance().requestDeviceParameter(volumeCommandData);
    }

    private void sendAlarmSwitchCommand() {
        byte[] alarmSwitchCommandData = new byte[2];
        alarmSwitchCommandData[0] = 0x03;
        // The switch is encoded as 1 for on and 0 for off.
        alarmSwitchCommandData[1] = alarmSwitch ? (byte) 0x01 : (byte) 0x00;
        DeviceMonitorManager.getInstance().requestDeviceParameter(alarmSwitchCommandData);
    }

    private void sendFetalHeartRateCommand() {
        byte[] fetalHeartRateMaxCommandData = new byte[2];
        // The upper bound is sent under code 0x04 before the lower bound under 0x05, as two
        // separate requests.
        fetalHeartRateMaxCommandData[0] = 0x04;
        fetalHeartRateMaxCommandData[1] = Integer.valueOf(fetalHeartRateMax).byteValue();
        DeviceMonitorManager.getInstance().requestDeviceParameter(fetalHeartRateMaxCommandData);

        byte[] fetalHeartRateMinCommandData = new byte[2];
        fetalHeartRateMinCommandData[0] = 0x05;
        fetalHeartRateMinCommandData[1] = Integer.valueOf(fetalHeartRateMin).byteValue();
        DeviceMonitorManager.getInstance().requestDeviceParameter(fetalHeartRateMinCommandData);
    }

    private void sendAlarmDelayCommand() {
        byte[] alarmDelayCommandData = new byte[2];
        alarmDelayCommandData[0] = 0x06;
        // The delay is cut to one byte, like the volume, and sent under code 0x06.
        alarmDelayCommandData[1] = Integer.valueOf(alarmDelay).byteValue();
        DeviceMonitorManager.getInstance().requestDeviceParameter(alarmDelayCommandData);
    }

    public FetalMonitorSettingModel getSettingModel() {
        // Returns the same instance the presenter writes to, so values set on it by the caller are
        // what the load methods read back.
        return settingModel;
    }


}
