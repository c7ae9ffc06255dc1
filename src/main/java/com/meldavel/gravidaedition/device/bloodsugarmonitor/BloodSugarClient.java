/*
 * Describes a blood sugar device link: run connects and starts work, sendData queues outgoing
 * bytes, and events go to an OnDataClientListener.
 */
package com.meldavel.gravidaedition.device.bloodsugarmonitor;

import android.bluetooth.BluetoothDevice;

import com.meldavel.gravidaedition.device.bluetooth.OnDataClientListener;

public interface BloodSugarClient {

    boolean sendData(final byte[] data);

    void setOnDataClientListener(final OnDataClientListener listener);

    /**
     * connect to the device and start work
     */
    void run(BluetoothDevice device);

    void disconnect();
}
