package com.meldavel.library.dataprovider.bluetooth;

import android.bluetooth.BluetoothDevice;

import com.meldavel.fetalmonitor.aidl.Device;

public interface OnBluetoothListener {
	
	/**
	 * 设备相关的蓝牙事件, 在发现设备与配对状态变化时触发
	 * @param ope 蓝牙操作类型
	 * @param device 相关的设备信息
	 */
	void onBluetoothStateChanged(int ope, Device device);
	
	/**
	 * Adapter-level events that carry only an action code and no device.
	 */
	void onBluetoothStateChanged(int ope);
	
	/**
	 * Return true to track the device. BluetoothManagerImpl always passes isBle as false.
	 */
	boolean filterDevice(BluetoothDevice device, boolean isBle);
}
