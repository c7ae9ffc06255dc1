/*
 * Connects to one BLE scale over GATT and passes its notification frames to an
 * OnDataClientListener. run starts the connection, and GATT callbacks are forwarded as handler
 * messages: 0 for connected, 1 for disconnected and 2 for data. As a result, connectServices,
 * handleDisconnect and the listener calls run on the handler's thread, not on the Bluetooth
 * callback thread. After connecting, service discovery finds a notify and a write characteristic
 * and subscribes through the notify descriptor, and the descriptor-write callback then sends a
 * command. The gatt and connected fields are shared across these steps and reset by closeGatt.
 */
package com.meldavel.monitor.device.weight;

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

/**
 * BLE 体重秤客户端
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class WeightGattClient implements BloodPressureClient {
    // 上下文
    private Context context;
    // 蓝牙设备管理
    private BluetoothDeviceManager deviceManager;
    // 蓝牙设备
    private BluetoothDevice device;
    // GATT
    private BluetoothGatt gatt;
    //设置特征值
    private BluetoothGattCharacteristic characteristic;
    // 是否已连接
    private boolean connected;
    // 监听
    private OnDataClientListener dataListener;

    public WeightGattClient(Context context, BluetoothDeviceManager deviceManager) {
        this.context = context;
        this.deviceManager = deviceManager;
    }

    /**
     * 连接设备
     */
    @Override
    public void run(BluetoothDevice device) {
        // Cleared first so a flag left from an earlier session cannot send disconnect down its
        // connected branch before the new link reports STATE_CONNECTED.
        connected = false;
        this.device = device;
        // autoConnect is false, so Android makes one direct connection attempt; success or failure
        // arrives later in gattCallback, not from this call.
        gatt = this.device.connectGatt(context, false, gattCallback);
        if (gatt != null) {
            //gatt.connect()判断连接是否成功
            if (gatt.connect()) {
                Log.v("bletest", Thread.currentThread().getId() + "");
            }
        } else {
            // A null GATT means no connection attempt started, so the listener hears
            // onDisconnected immediately instead of through the callback.
            if (dataListener != null) {
                Log.v("bletest", Thread.currentThread().getId() + "");
                dataListener.onDisconnected();
            }
        }
    }

    /**
     * 发现服务
     */
    private void connectServices() {
        if (gatt != null) {
            // discoverServices only starts discovery. connected is set and onConnected fires now,
            // before onServicesDiscovered has found any characteristic.
            gatt.discoverServices();
            connected = true;
            if (dataListener != null) {
                dataListener.onConnected();
            }
        }
    }

    private void handleDisconnect() {
        // The GATT is closed and dropped before the listener is told, so a listener that calls run
        // again starts from a null gatt.
        closeGatt();
        if (dataListener != null) {
            Log.v("bletest", "");
            dataListener.onDisconnected();
        }
    }

    /**
     * 设置数据监听
     */
    @Override
    public void setOnDataClientListener(OnDataClientListener dataListener) {
        this.dataListener = dataListener;
    }

    /**
     * 断开连接
     */
    @Override
    public void disconnect() {
        // While connected, only disconnect() is requested; the close follows when the
        // STATE_DISCONNECTED callback reaches handleDisconnect. Without a live connection, an
        // existing GATT is disconnected and closed at once.
        if (connected) {
            deviceManager.stopDiscovery(false);
            gatt.disconnect();
            connected = false;
        } else if (gatt != null) {
            gatt.disconnect();
            closeGatt();
        }
    }

    public void closeGatt() {
        // Repeated calls are harmless: a second call finds gatt null and only clears the flag.
        connected = false;
        if (gatt != null) {
            gatt.close();
            gatt = null;
        }
    }

    @Override
    public boolean sendData(byte[] command) {
        // Always reports failure; the only characteristic write in this class is made from
        // onDescriptorWrite.
        return false;
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {

        @Override
        public void onConnectionStateChange(final BluetoothGatt gatt, int status, int newState) {
            Log.i("bletest", "GATT回调, onConnectionStateChange: " + status + ", newState: " + newState);
            // This runs on a Bluetooth callback thread. The status code is only logged, and states
            // other than connected and disconnected are ignored. The real work is posted to the
            // handler as message 0 or 1.
            if (newState == BluetoothGatt.STATE_CONNECTED) {
                Log.v("bletest", "GATT回调: 连接成功");
                handler.sendEmptyMessage(0);
            } else if (newState == BluetoothGatt.STATE_DISCONNECTED) {
                Log.v("bletest", "");
                handler.sendEmptyMessage(1);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // Services are read from the client's own gatt field rather than the callback
                // parameter.
                List<BluetoothGattService> services = WeightGattClient.this.gatt.getServices();
                if (services != null && services.size() > 0) {
                    BluetoothGattCharacteristic characteristicNotify = null;
                    // Walks every service and characteristic, keeping the notify match in a local
                    // and the write match in the characteristic field. A later match overwrites an
                    // earlier one.
                    for (BluetoothGattService service : services) {
                        String uuid = service.getUuid().toString();
                        if (uuid.equals("")) {
                            List<BluetoothGattCharacteristic> characteristics = service.getCharacteristics();
                            if (characteristics != null && characteristics.size() > 0) {
                                for (BluetoothGattCharacteristic chara : characteristics) {
                                    if (chara.getUuid().toString().equals("")) {
                                        characteristicNotify = chara;
                                    } else if (chara.getUuid().toString().equals("")) {
                                        WeightGattClient.this.characteristic = chara;
                                    }
                                }
                            }
                        }
                    }
                    // The subscription is made only when both characteristics were found;
                    // otherwise nothing is subscribed and no command is sent.
                    if (WeightGattClient.this.characteristic != null && characteristicNotify != null) {
                        //订阅notify
                        WeightGattClient.this.gatt.setCharacteristicNotification(characteristicNotify, true);
                        BluetoothGattDescriptor descriptor = characteristicNotify.getDescriptor(UUID.fromString(""));
                        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                        WeightGattClient.this.gatt.writeDescriptor(descriptor);//触发回调
                    }
                }
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // The value is handed to the handler as message 2, so frame checks and the listener
            // call happen on the handler's thread.
            byte[] data = characteristic.getValue();
            Message message = new Message();
            message.what = 2;
            message.obj = data;
            handler.sendMessage(message);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            // Runs once the subscription write completes, so the command goes out only after
            // notifications are enabled and the replies can be notified.
            super.onDescriptorWrite(gatt, descriptor, status);
            // 订阅notify回调
            if (characteristic != null) {
                byte[] command = new byte[]{};
                command[command.length - 1] = checksum(command);// 将校验值存入最后一位
                characteristic.setValue(command);
                WeightGattClient.this.gatt.writeCharacteristic(characteristic);
            }
        }

        /**
         * 返回所有字节的异或校验值
         */
        private byte checksum(byte[] data) {
            // XOR of all bytes, starting from the first. For example, {0x0A, 0x03, 0x01} gives
            // 0x0A^0x03 = 0x09, then 0x09^0x01 = 0x08.
            byte cs = data[0];
            for (int i = 1; i < data.length; i++) {
                cs ^= data[i];
            }
            return cs;
        }
    };

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The no-argument Handler is bound to the looper of the thread that created the
            // client, so state changes and listener calls are serialised there.
            switch (msg.what) {
                case 0:
                    connectServices();
                    break;
                case 1:
                    handleDisconnect();
                    break;
                case 2:
                    if (msg.obj != null) {
                        //校验数据长度和帧头
                        byte[] result = (byte[]) msg.obj;
                        // A frame is accepted only if it has at least 11 bytes and starts with
                        // 0xCF or 0xCE. Its first byte is passed on as the frame type. Shorter
                        // frames and frames with other headers are dropped silently.
                        if ((result != null) && result.length >= 11 && (((result[0] & 0xff) == 0xcf) || ((result[0] & 0xff) == 0xce))) {
                            if (dataListener != null) {
                                dataListener.onArriveData(result[0], result);
                            }
                        }
                    }
                    break;
            }
        }
    };
}
