package com.meldavel.fetalmonitor.device;

import android.bluetooth.BluetoothDevice;

import com.meldavel.library.dataprovider.bluetooth.OnDataClientListener;

/**
 * 蓝牙数据操作类(底层接口)
 */
public interface BluetoothDataClient {

    void run(BluetoothDevice bluetoothDevice);

    void disconnect();

    void setOnDataClientListener(OnDataClientListener listener);

    /**
     * 获取是否正在接收数据的标致
     *
     * @return true-是，false-否
     */
    boolean getReceiveState();

    /**
     * 获取是否运行的标志
     *
     * @return true-是，false-否
     */
    boolean getRunState();

    /**
     * 清除发送屏蔽
     */
    boolean clearSendBlock();

    /**
     * 尝试恢复接收工作状态
     */
    void recoverReceiveWork();

    /**
     * 发送数据
     *
     * @param cmd     命令
     * @param command 字指令
     * @param data    数据
     * @return 是否成功加入到发送队列
     */
    boolean send(byte cmd, byte command, byte[] data);
}
