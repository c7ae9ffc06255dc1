/*
 * Contract for a blood sugar data link: run connects to a device, sendData hands packets out, and
 * events reach the set listener.
 */
package com.meldavel.monitor.device.bloodsugarmonitor;

import android.bluetooth.BluetoothDevice;

import com.meldavel.library.dataprovider.bluetooth.OnDataClientListener;

/**
 * 血糖数据通信客户端接口
 */
public interface BloodSugarClient {
    void run(BluetoothDevice mBluetoothDevice);
    boolean sendData(byte[] packet);
    void setOnDataClientListener(OnDataClientListener listener);
    void disconnect();
}
