/*
 * Turns Bluetooth adapter broadcasts into on/off calls on IBluetoothStateListener. The page
 * creates the receiver with a listener and registers it for the broadcasts it wants. onReceive
 * reacts only to the final on and off states.
 */
package com.meldavel.device.connect.receive;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 蓝牙开关广播: tells the listener when Bluetooth has been turned on or off. Other actions the
 * connect page registers (ACL connected/disconnected, turning on/off) are ignored.
 */
public class MonitorBluetoothStateChangeReceive extends BroadcastReceiver {

    /**
     * May be null; onReceive then ignores every broadcast.
     */
    private final IBluetoothStateListener listener;

    public MonitorBluetoothStateChangeReceive(IBluetoothStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (listener == null || action == null) {
            return;
        }
        if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
            // EXTRA_STATE defaults to ERROR, which matches neither branch, so a broadcast without
            // the extra causes no call.
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
            // Intermediate states such as STATE_TURNING_ON fall through here without any listener
            // call.
            if (state == BluetoothAdapter.STATE_ON) {
                listener.bluetoothStateChange(true);
            } else if (state == BluetoothAdapter.STATE_OFF) {
                listener.bluetoothStateChange(false);
            }
        } else if ("android.bluetooth.BluetoothAdapter.STATE_ON".equals(action)) {
            listener.bluetoothStateChange(true);
        } else if ("android.bluetooth.BluetoothAdapter.STATE_OFF".equals(action)) {
            listener.bluetoothStateChange(false);
        }
    }
}
