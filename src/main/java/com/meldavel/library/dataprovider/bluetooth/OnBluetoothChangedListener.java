/*
 * Callback fired with an address-only wrapper device when an ACL link drops.
 */
package com.meldavel.library.dataprovider.bluetooth;

import com.meldavel.fetalmonitor.aidl.Device;

public interface OnBluetoothChangedListener {
	void onDisconnected(Device device);
}
