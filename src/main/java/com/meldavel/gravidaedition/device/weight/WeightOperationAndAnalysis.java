/*
 * Joins a DeviceConnector, which carries the data link to one scale, with a lazily created
 * BluetoothController, which discovers devices and records their connect state. It forwards events
 * from both to a single OperationAndAnalysisListener. The constructor hooks dataClientListener
 * into the connector, and startBluetooth must run before scanDevices, setDeviceConnectState or
 * getDeviceList, which use the controller. Each forwarding callback checks the listener first, so
 * events that arrive before setListener are dropped.
 */
package com.meldavel.gravidaedition.device.weight;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.meldavel.gravidaedition.aidl.Device;
import com.meldavel.gravidaedition.device.ScannedDevice;
import com.meldavel.gravidaedition.device.bluetooth.BluetoothController;
import com.meldavel.gravidaedition.device.bluetooth.OnBluetoothChangedListener;
import com.meldavel.gravidaedition.device.bluetooth.OnBluetoothListener;
import com.meldavel.gravidaedition.device.bluetooth.OnDataClientListener;

import java.util.ArrayList;

public class WeightOperationAndAnalysis implements
		OnBluetoothChangedListener, OnBluetoothListener {
	private final DeviceConnector deviceConnector;

	public static interface OperationAndAnalysisListener {
		public void onConnected();

		public void onDisconnected();

		/** 体重测量结果 **/
		public void weightResult(int weight);

		public void onBluetoothStateChanged(int state);

		public void onBluetoothStateChanged(ScannedDevice state);

		public void onError(int errorCode, Exception e);

		/** 刷新设备连接状态 **/
		public void refreshDeviceConnectState();

		public void deviceConnectState(boolean connect);
	}

	private BluetoothController bluetoothManager;

	private OnDataClientListener dataClientListener = new OnDataClientListener() {
		@Override
		public void onArriveData(byte cmd, byte[] data) {
			if (listener != null) {
				// Needs at least six bytes. Bytes 4 and 5 form a big-endian value with a signed
				// high byte: 0x01, 0x2C gives 256 + 44 = 300, and a high byte of 0xFF makes the
				// result negative.
				if (data.length > 5) {
					int dataValue = (data[4] << 8) + (data[5] & 0xff);
					listener.weightResult(dataValue);
				}
			}
		}

		@Override
		public void onEndWork() {
		}

		@Override
		public void onConnected() {
			// Connect and disconnect each send two calls, the general event first and then
			// deviceConnectState with true or false.
			if (listener != null) {
				listener.onConnected();
				listener.deviceConnectState(true);
			}
		}

		@Override
		public void onDisconnected() {
			if (listener != null) {
				listener.onDisconnected();
				listener.deviceConnectState(false);
			}
		}

		@Override
		public void onError(int errorCode, Exception e) {
			if (listener != null) {
				listener.onError(errorCode, e);
			}
		}
	};

	private OperationAndAnalysisListener listener;

	public WeightOperationAndAnalysis(DeviceConnector connector) {
		deviceConnector = connector;
		deviceConnector.setOnDataClientListener(dataClientListener);
	}

	public void startBluetooth(Context context) {
		// Built once; later calls do nothing, even when given a different context.
		if (bluetoothManager == null) {
			bluetoothManager = new BluetoothController(context);
			bluetoothManager.setOnBluetoothListener(this);
			bluetoothManager.setOnBluetoothChangedListener(this);
			bluetoothManager.init();
			bluetoothManager.run(true, true);
		}
	}

	public void connectDevice(BluetoothDevice device) {
		deviceConnector.run(device);
	}

	public void scanDevices() {
		bluetoothManager.startDiscovery();
	}

	public void disconnectDevice() {
		deviceConnector.disconnect();
	}

	public void setDeviceConnectState(ScannedDevice device, int state) {
		bluetoothManager.setConnectState(device, state);
		if (listener != null) {
			listener.refreshDeviceConnectState();
		}
	}

	public void release() {
		deviceConnector.release();
	}

	public ArrayList<ScannedDevice> getDeviceList() {
		// Returns a fresh list copied from the controller's device map values, in that map's
		// iteration order, so callers can clear or edit it freely.
		ArrayList<ScannedDevice> list = new ArrayList<ScannedDevice>();
		for (ScannedDevice scannedDatedevice : bluetoothManager.getDevices()
				.values()) {
			list.add(scannedDatedevice);
		}
		return list;
	}

	@Override
	public boolean filterDevice(BluetoothDevice device, boolean isSupported) {
		// Accepts only devices whose name equals the fixed scale name; unnamed devices are
		// rejected, and the isSupported flag plays no part.
		if (device.getName() != null && device.getName().equals("Electronic Scale")) {
			return true;
		}
		return false;
	}

	@Override
	public void onBluetoothStateChanged(int state) {
		if (listener != null) {
			listener.onBluetoothStateChanged(state);
		}
	}

	@Override
	public void onBluetoothStateChanged(int state, ScannedDevice device) {
		if (listener != null) {
			// Only the device is passed on; the state number is dropped.
			listener.onBluetoothStateChanged(device);
		}
	}

	@Override
	public void onDisconnected(Device device) {
		
	}

	public void setListener(OperationAndAnalysisListener listener) {
		this.listener = listener;
	}

}
