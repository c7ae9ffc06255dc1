package com.meldavel.fetalmonitor.control;

import com.meldavel.fetalmonitor.device.DeviceMonitorManager;
import com.meldavel.user.AppConfig2;

public class DeviceSettingSender {
    /**
     * Each command is {parameter id, value}. byteValue keeps only the low 8 bits, so a stored 300
     * would be sent as 44.
     */
    public void sendDeviceSettings() {
        sendCommand(new byte[]{7, Integer.valueOf(AppConfig2.getAreaCode()).byteValue()});//区域或采样频率
        sendCommand(new byte[]{3, AppConfig2.isVoiceEnabled() ? (byte) 1 : (byte) 0});//语音开关
        sendCommand(new byte[]{4, Integer.valueOf(AppConfig2.getVolume()).byteValue()});//音量
        sendCommand(new byte[]{5, Integer.valueOf(AppConfig2.getBrightness()).byteValue()});//亮度
        sendCommand(new byte[]{6, 0});//离线数据
    }
    private void sendCommand(byte[] command) {
        DeviceMonitorManager.getInstance().requestDeviceParameter(command);
    }
}
