/*
 * Holds one public int, bluetoothMode, with no methods or checks.
 */
package com.meldavel.storage;

public class BluetoothModeInfo {
        public int bluetoothMode;
}
