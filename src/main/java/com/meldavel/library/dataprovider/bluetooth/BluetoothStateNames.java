/*
 * Turns BluetoothAdapter state and scan-mode codes into readable names for log output. Each switch
 * covers the platform constants it lists and otherwise falls back to UNKNOWN with the raw number,
 * so an unlisted code such as 99 logs as "UNKNOWN(99)".
 */
package com.meldavel.library.dataprovider.bluetooth;

import android.bluetooth.BluetoothAdapter;

/**
 * 蓝牙状态名称 for the log.
 */
class BluetoothStateNames {

    /**
     * Holds only static helpers and is never instantiated.
     */
    private BluetoothStateNames() {
    }

    /**
     * Covers the four adapter power states; a code from another family, such as a scan mode, falls
     * to the default.
     */
    static String stateName(int state) {
        switch (state) {
            case BluetoothAdapter.STATE_OFF:
                return "STATE_OFF";
            case BluetoothAdapter.STATE_TURNING_ON:
                return "STATE_TURNING_ON";
            case BluetoothAdapter.STATE_ON:
                return "STATE_ON";
            case BluetoothAdapter.STATE_TURNING_OFF:
                return "STATE_TURNING_OFF";
            default:
                return "UNKNOWN(" + state + ")";
        }
    }

    static String scanModeName(int mode) {
        switch (mode) {
            case BluetoothAdapter.SCAN_MODE_NONE:
                return "SCAN_MODE_NONE";
            case BluetoothAdapter.SCAN_MODE_CONNECTABLE:
                return "SCAN_MODE_CONNECTABLE";
            case BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE:
                return "SCAN_MODE_CONNECTABLE_DISCOVERABLE";
            default:
                return "UNKNOWN(" + mode + ")";
        }
    }
}
