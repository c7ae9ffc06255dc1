/*
 * One callback that reports whether Bluetooth has become enabled or disabled.
 */
package com.meldavel.device.connect.receive;

/**
 * 蓝牙状态监听
 */
public interface IBluetoothStateListener {
    void bluetoothStateChange(boolean enable);
}
