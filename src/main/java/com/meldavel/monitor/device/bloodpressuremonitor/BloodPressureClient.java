package com.meldavel.monitor.device.bloodpressuremonitor;

import android.bluetooth.BluetoothDevice;

import com.meldavel.library.dataprovider.bluetooth.OnDataClientListener;

/**
 * Blood Pressure device client
 */

public interface BloodPressureClient {

    /**
     * execute connection
     * @param device target device
     */
    void run(BluetoothDevice device);

    /**
     * execute disconnection
     */
    void disconnect();

    /**
     * send data
     * @param data byte array
     */
    boolean sendData(byte[] data);

    /**
     * set the listener of the data client
     * @param listener listener
     */
    void setOnDataClientListener(OnDataClientListener listener);
}
