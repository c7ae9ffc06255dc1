/*
 * Contract for a client that runs against one BluetoothDevice and sends commands built from a
 * check byte, a type byte and content bytes. It reports connection, data, errors and disconnection
 * through an OnDataClientListener.
 */
package com.meldavel.gravidaedition.device.fetalmonitor;

import android.bluetooth.BluetoothDevice;

import com.meldavel.gravidaedition.device.bluetooth.OnDataClientListener;

public interface BluetoothDataClient {
    void run(BluetoothDevice bluetoothDevice);

    /**
     * 发送命令
     *
     * @return --- 是否发送成功
     */
    boolean send(byte checkSymbol, byte type, byte[] contentBytes);

    /**
     * 清除发送阻塞
     *
     * @return 是否执行清除
     */
    boolean clearSendBlock();

    void setOnDataClientListener(OnDataClientListener l);

    void disconnect();

    boolean getReceiveState();

    boolean getRunState();

    void recoverReceiveWork();
}
