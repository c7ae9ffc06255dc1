/*
 * Holds the two int codes for a device's connection state: 0 for disconnected and 1 for connected.
 */
package com.meldavel.device.connect;

public class ConnectStatus {

    public static final int STATE_DISCONNECTED = 0;//断开连接
    public static final int STATE_CONNECTED = 1;//已连接
}
