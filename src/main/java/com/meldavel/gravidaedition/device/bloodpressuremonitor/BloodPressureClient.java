/*
 * Contract for a blood pressure device link: connect with run, send bytes, end with disconnect,
 * and report events to a listener.
 */
package com.meldavel.gravidaedition.device.bloodpressuremonitor;

import android.bluetooth.BluetoothDevice;

import com.meldavel.gravidaedition.device.bluetooth.OnDataClientListener;

public interface BloodPressureClient {
	void run(BluetoothDevice device);
	boolean sendData(byte[] data);
	void setOnDataClientListener(OnDataClientListener listener);
	void disconnect();
}
