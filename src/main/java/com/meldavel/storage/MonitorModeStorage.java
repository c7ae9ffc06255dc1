/*
 * Stores the monitor's Bluetooth connection mode as one int under a single MyKeyValueStorage key.
 * The getter passes its caller's default through to the store and casts the result back to int.
 */
package com.meldavel.storage;

/**
 * 蓝牙连接模式 of the fetal monitor (BluetoothModeInfo.bluetoothMode).
 */
public class MonitorModeStorage {

    private static final String KEY_BLUETOOTH_MODE = "com.meldavel.storage.BluetoothModeInfo_bluetoothMode";

    private MonitorModeStorage() {
    }

    public static int getMonitorMode(int def) {
        return (int) MyKeyValueStorage.get().get(KEY_BLUETOOTH_MODE, int.class, def, "");
    }

    public static void setMonitorMode(int mode) {
        MyKeyValueStorage.get().put(KEY_BLUETOOTH_MODE, mode, int.class, "");
    }
}
