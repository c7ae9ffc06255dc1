package com.meldavel.fetalmonitor.control;

import com.meldavel.fetalmonitor.device.DeviceMonitorManager;
import com.meldavel.user.MonitorConfig;

public class DeviceSettingSender {
    /**
     * Each command is {parameter id, value}, with the ids the device protocol reads (3 alarm
     * switch, 4/5 upper/lower alarm limit, 6 alarm delay, 7 volume). byteValue keeps only the low
     * 8 bits, so a stored 300 would be sent as 44.
     */
    public void sendDeviceSettings() {
        sendCommand(new byte[]{7, Integer.valueOf(MonitorConfig.getVolume()).byteValue()});//音量
        sendCommand(new byte[]{3, MonitorConfig.isAlarmEnabled() ? (byte) 1 : (byte) 0});//报警开关
        sendCommand(new byte[]{4, Integer.valueOf(MonitorConfig.getAlarmUpperLimit()).byteValue()});//报警上限
        sendCommand(new byte[]{5, Integer.valueOf(MonitorConfig.getAlarmLowerLimit()).byteValue()});//报警下限
        sendCommand(new byte[]{6, Integer.valueOf(MonitorConfig.getAlarmDelay()).byteValue()});//报警延迟
    }
    private void sendCommand(byte[] command) {
        DeviceMonitorManager.getInstance().requestDeviceParameter(command);
    }
}
