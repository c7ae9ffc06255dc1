/*
 * Connects to one Bluetooth LE device over GATT, finds a fixed service and characteristic by UUID,
 * turns on notifications for it and hands each notified value to an OnDataClientListener. GATT
 * callbacks become Handler messages (0 connected, 1 disconnected, 2 data). Connection handling and
 * listener calls therefore run on the thread whose Looper the Handler was created with, not on the
 * Bluetooth callback thread. The order is run, then the connected message, which starts service
 * discovery, then onServicesDiscovered, which enables notifications. release closes the GATT
 * handle and clears the connected flag.
 */
package com.meldavel.monitor.device.heartrate;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.meldavel.library.dataprovider.bluetooth.BluetoothDeviceManager;
import com.meldavel.library.dataprovider.bluetooth.OnDataClientListener;
import com.meldavel.monitor.device.bloodpressuremonitor.BloodPressureClient;

import java.util.List;
import java.util.UUID;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class HeartRateGattClient implements BloodPressureClient {
    private BluetoothDevice device;
    private BluetoothGatt gatt;
    private Context context;
    /**
     * Set true only in onGattConnected, and cleared by run, disconnect and release. disconnect
     * uses it to choose between waiting for the disconnect callback and closing at once.
     */
    private boolean connected;
    /**
     * Holds the last characteristic whose UUID matched in onServicesDiscovered.
     */
    private BluetoothGattCharacteristic characteristic;
    private BluetoothDeviceManager deviceManager;
    private OnDataClientListener dataListener;
    /**
     * Static, so one monitor is shared by all instances; onCharacteristicWrite wakes one thread
     * waiting on it.
     */
    private static final Object writeLock = new Object();
    public HeartRateGattClient(Context context, BluetoothDeviceManager deviceManager) {
        this.context = context;
        this.deviceManager = deviceManager;
    }

    @Override
    public void run(BluetoothDevice device) {
        connected = false;
        this.device = device;
        // autoConnect is false, so a direct connection attempt starts, and gatt.connect() is then
        // also called on the returned handle. A null handle means the attempt could not start, and
        // the listener is told the device disconnected.
        gatt = this.device.connectGatt(context, false, gattCallback);
        if (gatt != null) {
            if (gatt.connect()) {
                Log.v("bletest", "GATT连接成功: "+Thread.currentThread().getId());
            }
        } else {
            if (dataListener != null) {
                Log.v("bletest", "GATT连接失败"+Thread.currentThread().getId());
                dataListener.onDisconnected();
            }
        }
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // status 为连接的状态    newState为是否连接成功
            Log.i("bletest", "GATT回调, onConnectionStateChange: " + status + ", newState: " + newState);
            // 连接成功
            if (newState == BluetoothGatt.STATE_CONNECTED) {
                Log.v("bletest", "GATT回调: 连接成功");
                // Only the message is posted here; the connect work happens in handleMessage on
                // the Handler's thread.
                handler.sendEmptyMessage(0);
            } else if (newState == BluetoothGatt.STATE_DISCONNECTED) {
                // 连接失败
                Log.v("bletest", "GATT回调: 连接失败");
                handler.sendEmptyMessage(1);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt,
                                         BluetoothGattCharacteristic characteristic, int status) {

        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            Log.v("lock", "---------->write callback start");
            synchronized (writeLock) {
                Log.v("lock", "---------->write callback notify start");
                // notify wakes at most one waiter, so each write callback releases one pending
                // writer.
                writeLock.notify();
                Log.v("lock", "---------->write callback notify end");
            }
            Log.v("lock", "---------->write callback end");
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // Other statuses are ignored, so notifications stay off and no data messages follow.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                List<BluetoothGattService> serviceList = HeartRateGattClient.this.gatt.getServices();
                if (serviceList != null && serviceList.size() > 0) {
                    for (BluetoothGattService service : serviceList) {
                        if (service.getUuid().toString().equals("6e400007-b5a3-f393-e0a9-e50e24dcca9e")) {
                            List<BluetoothGattCharacteristic> characteristicList = service.getCharacteristics();
                            if (characteristicList != null && characteristicList.size() > 0) {
                                // The loop does not stop on a match, so if several characteristics
                                // share the UUID, the last one wins.
                                for (BluetoothGattCharacteristic c : characteristicList) {
                                    if (c.getUuid().toString().equals("6e400009-b5a3-f393-e0a9-e50e24dcca9e")) {
                                        characteristic = c;
                                    }
                                }
                            }
                        }
                    }
                }

                if (characteristic != null) {
                    // Enabling locally only routes notifications to onCharacteristicChanged; the
                    // descriptor write below is what asks the device to send them.
                    HeartRateGattClient.this.gatt.setCharacteristicNotification(characteristic, true);
                    BluetoothGattDescriptor clientConfig = characteristic
                            .getDescriptor(UUID
                                    .fromString("00002902-0000-1000-8000-00805F9B34FB"));
                    if (clientConfig != null) {
                        clientConfig
                                .setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                        HeartRateGattClient.this.gatt.writeDescriptor(clientConfig);
                    }
                }
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt,
                                            BluetoothGattCharacteristic characteristic) {
            // 蓝牙设备返回的数据
            byte[] data = characteristic.getValue();
            // The value array is passed as the message object to the Handler thread.
            Message msg = new Message();
            msg.what = 2;
            msg.obj = data;
            handler.sendMessage(msg);
        }
    };

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:// 连接成功
                    onGattConnected();
                    break;
                case 1:// 连接失败
                    onGattDisconnected();
                    break;
                case 2:// 读取数据
                    byte[] data = (byte[]) msg.obj;
                    if (dataListener != null) {
                        // The first byte is given separately, followed by the full array, which
                        // still includes that byte.
                        dataListener.onArriveData(data[0], data);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Service discovery starts before the listener hears of the connection. A null gatt after
     * release makes this a no-op.
     */
    private void onGattConnected() {
        if (gatt != null) {
            gatt.discoverServices();
            connected = true;
            if (dataListener != null) {
                dataListener.onConnected();
            }
        }
    }

    private void onGattDisconnected() {
        // Closes and clears the handle before telling the listener, so a later run starts from a
        // fresh connectGatt.
        release();
        if (dataListener != null) {
            Log.v("bletest", "GATT回调: 连接失败");
            dataListener.onDisconnected();
        }
    }

    @Override
    public void setOnDataClientListener(OnDataClientListener listener) {
        dataListener = listener;
    }

    /**
     * 断开连接
     */
    @Override
    public void disconnect() {
        // Once onGattConnected has run, the close follows later through the
        // STATE_DISCONNECTED callback, which calls release(). A pending attempt is closed here.
        if (connected) {
            deviceManager.stopDiscovery(false);
            gatt.disconnect();
            connected = false;
        } else if (gatt != null) {
            gatt.disconnect();
            release();
        }
    }

    /**
     * Calling it again once gatt is null only clears the flag.
     */
    public void release() {
        connected = false;
        if (gatt != null) {
            gatt.close();
            gatt = null;
        }
    }

    @Override
    public boolean sendData(byte[] bytes) {
        return false;
    }
}
