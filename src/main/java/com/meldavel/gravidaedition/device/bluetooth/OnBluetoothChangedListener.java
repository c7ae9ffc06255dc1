/*
 * Callback that receives the Device reported as disconnected.
 */
package com.meldavel.gravidaedition.device.bluetooth;

import com.meldavel.gravidaedition.aidl.Device;

public interface OnBluetoothChangedListener {
	void onDisconnected(Device d);
}
