/*
 * Links the weight scale stack to the UI. A BluetoothManagerImpl scans for and tracks devices,
 * WeightGattClient holds the GATT link, and both report to one OperationAndAnalysisListener. The
 * client's connection and data events arrive through dataClientListener, which turns each accepted
 * frame into an integer weight. The manager's Bluetooth and device state changes arrive through
 * the overridden listener methods. start must run before scan or setConnectState, since both use
 * the manager it creates; scanDevice runs the two in order.
 */
package com.meldavel.monitor.device.weight;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.meldavel.fetalmonitor.aidl.Device;
import com.meldavel.library.dataprovider.bluetooth.BluetoothManagerImpl;
import com.meldavel.library.dataprovider.bluetooth.OnBluetoothChangedListener;
import com.meldavel.library.dataprovider.bluetooth.OnBluetoothListener;
import com.meldavel.library.dataprovider.bluetooth.OnDataClientListener;
import com.meldavel.monitor.contract.IDeviceOperationAndAnalysis;

import java.util.ArrayList;
import java.util.List;

public class WeightOperationAndAnalysis implements OnBluetoothChangedListener, OnBluetoothListener, IDeviceOperationAndAnalysis {
    private final WeightGattClient client;
    /**
     * 蓝牙连接管理
     */
    private BluetoothManagerImpl bluetoothManager;
    /**
     * Every forward checks this for null, so events that arrive before setListener are dropped.
     */
    private OperationAndAnalysisListener listener;
    /**
     * 监听连接状态和数据
     */
    private OnDataClientListener dataClientListener = new OnDataClientListener() {
        /**
         * 连接蓝牙设备成功方法
         */
        @Override
        public void onConnected() {
            // The link is reported up twice, as onConnected and as deviceConnectState(true), so a
            // listener using either one receives it.
            if (listener != null) {
                listener.onConnected();
                listener.deviceConnectState(true);
            }
        }

        /**
         * 蓝牙设备连接断开
         */
        @Override
        public void onDisconnected() {
            if (listener != null) {
                listener.onDisconnected();
                listener.deviceConnectState(false);
            }
        }

        @Override
        public void onEndWork() {

        }

        @Override
        public void onArriveData(byte type, byte[] data) {
            if ((listener != null) && data != null) {
                // 由第3、4字节（低位在前）算出重量
                int weightReault = ((data[3] & 0xff) + ((data[4] & 0xff) << 8));
                listener.weightResult(weightReault);
            }
        }

        @Override
        public void onError(int errorCode, Exception e) {
            if (listener != null) {
                listener.onError(errorCode, e);
            }
        }
    };

    /**
     * Registers this class's listener on the client, replacing any listener set on it before.
     */
    public WeightOperationAndAnalysis(WeightGattClient client) {
        this.client = client;
        this.client.setOnDataClientListener(dataClientListener);
    }

    /**
     * 开启蓝牙扫描和监听
     *
     * @param context 上下文
     */
    public void start(Context context) {
        // Guarded so the manager is created, initialised and started only once; later calls with
        // another context change nothing.
        if (bluetoothManager == null) {
            bluetoothManager = new BluetoothManagerImpl(context);
            bluetoothManager.setOnBluetoothListener(this);
            bluetoothManager.setOnBluetoothChangedListener(this);
            bluetoothManager.init();
            bluetoothManager.run(true, true);
        }
    }

    /**
     * 启动扫描
     */
    public void scan() {
        // 启动扫描
        //扫描到的设备由 filterDevice 过滤
        bluetoothManager.startDiscovery();
    }

    /**
     * 释放资源并断开连接
     */
    public void release() {
        // fini is called but the reference is kept, so a later start will not build a new manager.
        if (bluetoothManager != null) {
            bluetoothManager.fini();
        }
        if (client != null) {
            client.closeGatt();
            client.disconnect();
        }
    }

    public void closeClient() {
        client.closeGatt();
    }

    @Override
    public boolean filterDevice(BluetoothDevice device, boolean isBLE) {
        //设备名称为 Health Scale 时返回true
        if (device.getName() != null && device.getName().equals("Health Scale")) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onBluetoothStateChanged(int state) {
        if (listener != null) {
            listener.onBluetoothStateChanged(state);
        }
    }

    @Override
    public void onBluetoothStateChanged(int state, Device device) {
        if (listener != null) {
            listener.onBluetoothStateChanged(device);
        }
    }

    public void setListener(OperationAndAnalysisListener listener) {
        this.listener = listener;
    }

    @Override
    public void scanDevice(Context context) {
        start(context);
        scan();
    }

    @Override
    public List<Device> getDevice() {
        //获取已扫描到的设备
        List<Device> devices = new ArrayList<>();
        if (bluetoothManager != null) {
            for (Device device : bluetoothManager.getDevices().values()) {
                devices.add(device);
            }
        }
        return devices;
    }

    @Override
    public void setConnectState(Device device, int connectState) {
        // Requires start to have run. Once the manager holds the new state, the listener is asked
        // to refresh its display of connection states.
        bluetoothManager.setConnectState(device, connectState);
        if (listener != null) {
            listener.refreshDeviceConnectState();
        }
    }

    @Override
    public void connectDevice(BluetoothDevice bluetoothDevice) {
        // Only starts the connection; the outcome returns through dataClientListener.
        client.run(bluetoothDevice);
    }

    @Override
    public void disConnect() {
        client.disconnect();
    }

    @Override
    public void onDisconnected(Device device) {

    }

    /**
     * 体重监听
     */
    public interface OperationAndAnalysisListener {
        /**
         * 连接上蓝牙设备
         */
        void onConnected();

        /**
         * 断开蓝牙设备
         */
        void onDisconnected();

        /**
         * 出现异常
         */
        void onError(int error, Exception e);

        /**
         * 蓝牙状态发生改变
         */
        void onBluetoothStateChanged(int state);

        /**
         * 设备的蓝牙状态发生改变
         */
        void onBluetoothStateChanged(Device device);

        /**
         * 体重结果
         */
        void weightResult(int result);

        /**
         * 蓝牙连接状态
         */
        void deviceConnectState(boolean state);

        void refreshDeviceConnectState();
    }
}
