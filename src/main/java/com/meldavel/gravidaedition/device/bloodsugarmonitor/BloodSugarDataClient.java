/*
 * Links to a blood sugar meter over BLE GATT and moves bytes both ways through worker threads.
 * Incoming notifications go into receiveQueue, and ReceiveThread feeds them to StickPack, which
 * uses headJudge, getLength and getMinLength to cut out complete packages and passes them to
 * onArrivesCompletePackage. WriteThread takes packets queued by sendData one at a time, posts each
 * to the handler as pendingPacket and starts MonitorTimeOut. It then waits until sendPending has
 * written the packet and onCharacteristicWrite has signalled writeLock. Connection changes and
 * service discovery are relayed through a handler bound to the looper of the constructing thread.
 */
package com.meldavel.gravidaedition.device.bloodsugarmonitor;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.meldavel.framework.util.StickPack;
import com.meldavel.gravidaedition.device.bluetooth.BluetoothDeviceManager;
import com.meldavel.gravidaedition.device.bluetooth.OnDataClientListener;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

@TargetApi(18)
public class BloodSugarDataClient implements StickPack.StickPackListener, BloodSugarClient {
    private Context context;
    private StickPack stickPack;
    private BluetoothDeviceManager deviceManager;
    private BluetoothDevice device;

    private OnDataClientListener dataListener;
    private ArrivesCompletePackageListener packageListener;

    /**
     * The receive queue holds up to 20 notification chunks and the send queue up to 10 packets;
     * both are created lazily and kept across reconnects.
     */
    private BlockingQueue<byte[]> receiveQueue;
    private BlockingQueue<byte[]> sendQueue;
    private ReceiveThread receiveThread;
    private volatile boolean receiveRunning;
    private WriteThread writeThread;
    private volatile boolean writeRunning;

    /**
     * Set in onGattConnected, before any services are found, and cleared by disconnect and
     * closeGatt; sendData and writeCharacteristic both require it.
     */
    private boolean connected;
    /**
     * The ffe1 characteristic found during service discovery; writes fail while it is null.
     */
    private BluetoothGattCharacteristic characteristic;
    private BluetoothGatt gatt;

    /**
     * Each instance has its own lock.
     */
    private final Object writeLock = new Object();
    /**
     * 等待发送的包，当发送失败时会需要重发，要保存住之前的值
     */
    private byte[] pendingPacket;
    // 0 ：传输中 1：传输成功 2：传输失败
    private volatile int sendResult;
    /**
     * 超时定时器
     */
    private final MonitorTimeOut monitorTimeOut;

    public BloodSugarDataClient(Context context, BluetoothDeviceManager deviceManager) {
        sendResult = 0;
        this.context = context;
        this.deviceManager = deviceManager;
        stickPack = new StickPack(this);
        monitorTimeOut = new MonitorTimeOut();
        // timeOutListener is declared further down, but field initializers run before the
        // constructor body, so it is already set here.
        monitorTimeOut.setOnMonitorTimeOutListener(timeOutListener);
    }

    @Override
    public void run(BluetoothDevice device) {
        connected = false;
        this.device = device;
        // autoConnect false requests a direct connection; a null result is reported to the
        // listener as a disconnect.
        gatt = this.device.connectGatt(context, false, gattCallback);
        if (gatt != null) {
            // The parser is reset only when connect() returns true, which drops partial bytes left
            // from an earlier link.
            if (gatt.connect()) {
                Log.v("bletest", "GATT连接成功: " + Thread.currentThread().getId());
                stickPack.reset();
            }
        } else if (dataListener != null) {
            Log.v("bletest", "GATT连接失败" + Thread.currentThread().getId());
            dataListener.onDisconnected();
        }
    }

    @Override
    public boolean sendData(byte[] data) {
        // Data is accepted only while connected and while the writer runs. put blocks while ten
        // packets are waiting, and an interrupt there is reported as error type 2.
        if (connected && writeRunning) {
            try {
                sendQueue.put(data);
                return true;
            } catch (InterruptedException e) {
                e.printStackTrace();
                if (dataListener != null) {
                    dataListener.onError(2, null);
                }
            }
        }

        return false;
    }

    @Override
    public void setOnDataClientListener(OnDataClientListener listener) {
        this.dataListener = listener;
    }

    @Override
    public void disconnect() {
        // When connected, the link is dropped and cleanup waits for the STATE_DISCONNECTED
        // callback, which reaches onGattDisconnected through message 1; otherwise the client is
        // closed at once.
        if (connected) {
            this.deviceManager.stopDiscovery(false);
            gatt.disconnect();
            connected = false;
        } else if (gatt != null) {
            gatt.disconnect();
            closeGatt();
        }
    }

    @Override
    public boolean headJudge(byte[] bytes, int start, int end) {
        // A package must start with byte 0x53.
        if (bytes[start] == (byte) 0x53) {
            return true;
        }
        return false;
    }

    @Override
    public int getLength(byte[] bytes, int head) {
        // Total length is three header bytes plus the value in byte 2 of the buffer; a byte 2 of 5
        // gives 8 bytes.
        return 3 + bytes[2];
    }

    @Override
    public int getMinLength() {
        // At least three bytes are needed before byte 2 can be read as the length.
        return 3;
    }

    @Override
    public void onArrivesCompletePackage(byte[] completePackage) {
        if (this.packageListener != null) {
            //等待的包不为空，并且第5字节和收到的包一致时，通知超时定时器
            if (pendingPacket != null && this.pendingPacket[5] == completePackage[5]) {
                monitorTimeOut.markSendCountExhausted();
            }
            this.packageListener.onArrivesCompletePackage(completePackage);
        }
    }

    public void setArrivesCompletePackageListener(ArrivesCompletePackageListener listener) {
        this.packageListener = listener;
    }

    public interface ArrivesCompletePackageListener {
        void onArrivesCompletePackage(byte[] completePackage);
    }

    private void startReceiving() {
        if (receiveQueue == null) {
            // Created once and reused, so a restart after stopReceiving keeps the same queue.
            receiveQueue = new ArrayBlockingQueue<byte[]>(20);
        }
        receiveRunning = true;
        receiveThread = new ReceiveThread();
        receiveThread.start();
    }

    private class ReceiveThread extends Thread {
        @Override
        public void run() {
            while (receiveRunning) {
                try {
                    // take blocks until a chunk arrives; stopReceiving interrupts it, and the loop
                    // then exits because the flag is already false.
                    byte[] packet = receiveQueue.take();
                    if (packet != null && stickPack != null) {
                        stickPack.append(packet, 0, packet.length);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void stopReceiving() {
        //洗掉蓝牙接受的队列
        if (receiveQueue != null) {
            receiveQueue.clear();
        }
        //将蓝牙接收的线程停掉
        if (receiveThread != null) {
            // The flag is cleared before the interrupt, so the woken thread leaves its loop
            // instead of waiting again.
            receiveRunning = false;
            receiveThread.interrupt();
            try {
                receiveThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            receiveThread = null;
        }
    }


    /**
     * 开启发送线程
     */
    private void startWriting() {
        if (sendQueue == null) {
            sendQueue = new ArrayBlockingQueue<byte[]>(10);
        }
        writeRunning = true;
        writeThread = new WriteThread();
        writeThread.start();
    }

    /**
     * 发送的线程
     */
    private class WriteThread extends Thread {
        @Override
        public void run() {
            try {
                // Waits 100 ms before the first packet is taken.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            byte[] packet;
            while (writeRunning) {
                try {
                    // An interrupt goes back to the loop test, which ends the thread once
                    // stopWriting has cleared writeRunning.
                    packet = sendQueue.take();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    continue;
                }
                // The whole handshake holds writeLock, and onCharacteristicWrite must take the
                // same lock before it can notify.
                synchronized (writeLock) {
                    try {
                        if (packet != null) {
                            // sendResult is volatile because this thread spins on it while
                            // sendPending sets it on another thread; resetting it first makes the
                            // spin wait for this packet's result.
                            sendResult = 0;

                            Message msg = Message.obtain();
                            msg.what = 3;
                            msg.obj = packet;
                            // Message 3 stores the packet as pendingPacket on the handler thread
                            // and starts the timer.
                            handler.sendMessage(msg);
                            // Busy-waits, still holding writeLock, until sendPending sets 1 or 2
                            // or the writer is stopped. Because the lock is held until wait()
                            // releases it, an early onCharacteristicWrite blocks on the lock
                            // instead of notifying before anyone waits.
                            while (sendResult == 0 && writeRunning) {

                            }
                            if (sendResult == 1) {
                                Log.v("lock", "---------->wait start");
                                // wait releases writeLock until onCharacteristicWrite calls
                                // notify.
                                writeLock.wait();
                                Log.v("lock", "---------->wait end");
                            } else {
                                Log.v("lock", "---------->wait send fail!!!!!!!!!!!!!!");
                                sendQueue.clear();
                                writeRunning = false;
                                break;
                            }
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } finally {
                        Log.v("lock", "---------->finally release!!!!!!!!!!!!!!");
                        writeLock.notify();
                    }

                }
            }
        }
    }


    public void stopWriting() {
        if (sendQueue != null) {
            sendQueue.clear();
        }
        if (writeThread != null) {
            // As in stopReceiving, the flag is cleared before the interrupt so the thread exits
            // its loop.
            writeRunning = false;
            writeThread.interrupt();
            try {
                writeThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            writeThread = null;
        }
    }


    /**
     * Built with the looper of the constructing thread. The codes are 0 connected, 1 disconnected,
     * 2 services ready and 3 packet to send.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    onGattConnected();
                    break;
                case 1:
                    onGattDisconnected();
                    break;
                case 2:
                    if (dataListener != null) {
                        dataListener.onConnected();
                    }
                    break;
                case 3:
                    // The packet is stored before timing starts, so sendPending writes this new
                    // packet.
                    pendingPacket = (byte[]) msg.obj;
                    monitorTimeOut.startTiming();
                    break;
            }
        }
    };

    /**
     * 蓝牙连接成功时，发现服务并开启接收、发送线程
     */
    private void onGattConnected() {
        if (gatt == null) {
            return;
        }
        // Only requests discovery. Writes can succeed only after onServicesDiscovered has stored
        // the characteristic, and one failed write ends the writer.
        gatt.discoverServices();
        connected = true;
        startReceiving();
        startWriting();
    }

    /**
     * 蓝牙断开连接时，关闭发送、接收线程，释放蓝牙客户端
     */
    private void onGattDisconnected() {
        // Both threads are stopped before the GATT is closed, and the listener is told last.
        stopReceiving();
        stopWriting();
        closeGatt();
        if (dataListener != null) {
            Log.v("bletest", "GATT回调: 连接失败");
            dataListener.onDisconnected();
        }

    }

    public void closeGatt() {
        // connected is cleared even when there is no GATT, so later sends are refused.
        connected = false;
        if (gatt == null) {
            return;
        }
        gatt.close();
        gatt = null;
    }

    /**
     * 超时监听
     */
    private final MonitorTimeOut.OnMonitorTimeOutListener timeOutListener = new MonitorTimeOut.OnMonitorTimeOutListener() {

        @Override
        public int onSend() {
            return sendPending();
        }

        @Override
        public void onTimedOut(boolean bool, int result) {
            // Timer result 1 maps to error type 3 and result 2 to error type 2; other results and
            // the boolean are ignored.
            if (result == 1) {
                if (dataListener != null) {
                    dataListener.onError(3, null);
                }
            } else if (result == 2) {
                if (dataListener != null) {
                    dataListener.onError(2, null);
                }
            }
        }
    };


    public int sendPending() {
        // With no pending packet, the previous sendResult is returned unchanged. Otherwise 1 means
        // the stack accepted the write, and 2 means it refused it or the link or characteristic
        // was missing.
        if (pendingPacket != null) {
            sendResult = writeCharacteristic(pendingPacket) ? 1 : 2;
        }
        return sendResult;
    }

    private boolean writeCharacteristic(byte[] data) {
        if (connected && characteristic != null) {
            try {
                //睡0.2秒再发
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // A true return only means the request was queued; completion arrives later in
            // onCharacteristicWrite.
            characteristic.setValue(data);
            if (gatt.writeCharacteristic(characteristic)) {
                Log.v("lock", "---------->send succeed: " + Thread.currentThread().getId());
                Log.i("sendResult-----------", "true");
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {

        /**
         * 链接回调，当链接成功或者失败的时候这个方法会被回调
         * @param gatt
         * @param status
         * @param newState
         */
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            Log.i("bletest", "GATT回调, onConnectionStateChange: " + status + ", newState: " + newState);
            // State changes are posted to the handler instead of being handled on the callback
            // thread; other states, such as connecting, are ignored.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                Log.v("bletest", "GATT回调: 连接成功");
                handler.sendEmptyMessage(0);
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                Log.v("bletest", "GATT回调: 连接失败");
                handler.sendEmptyMessage(1);
            }
        }


        /**
         * 发现服务后查找特征值并订阅通知
         * @param gatt
         * @param status
         */
        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            int flag = status;
            // Only a successful discovery is processed; if several match, the last characteristic
            // with UUID ffe1 inside service ffe0 is kept.
            if (flag == BluetoothGatt.GATT_SUCCESS) {
                List<BluetoothGattService> services = BloodSugarDataClient.this.gatt.getServices();
                if (services != null && services.size() > 0) {
                    String uuid = null;
                    for (BluetoothGattService service : services) {
                        uuid = service.getUuid().toString();
                        if (uuid.equals("0000ffe0-0000-1000-8000-00805f9b34fb")) {
                            List<BluetoothGattCharacteristic> characteristics = service.getCharacteristics();
                            if (characteristics != null && characteristics.size() > 0) {
                                for (BluetoothGattCharacteristic characteristic : characteristics) {
                                    uuid = characteristic.getUuid().toString();
                                    if (uuid.equals("0000ffe1-0000-1000-8000-00805f9b34fb")) {
                                        BloodSugarDataClient.this.characteristic = characteristic;
                                    }
                                }
                            }
                        }
                    }
                }
                // The listener is told the link is connected even when no matching characteristic
                // was found.
                Message msg = Message.obtain();
                msg.what = 2;
                handler.sendMessage(msg);

                BluetoothGattDescriptor descriptor;
                if (characteristic != null) {
                    //订阅特征值
                    BloodSugarDataClient.this.gatt.setCharacteristicNotification(characteristic, true);
                    // Writing ENABLE_NOTIFICATION_VALUE to the Client Characteristic Configuration
                    // descriptor (0x2902) makes the device send notifications, which arrive in
                    // onCharacteristicChanged.
                    descriptor = characteristic.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
                    if (descriptor != null) {
                        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                        BloodSugarDataClient.this.gatt.writeDescriptor(descriptor);
                    }
                }
            }
        }

        /**
         * 这个方法会进行数据的接收，当数据返回的时候会被执行，
         * 接收到的数据会放在byte[] rec当中
         * @param gatt
         * @param characteristic
         */
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            final byte[] rec = characteristic.getValue();
            // Any incoming notification cancels the timer before the chunk is queued; put blocks
            // this callback while twenty chunks are waiting.
            monitorTimeOut.cancelTimeOut();
            try {
                receiveQueue.put(rec);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }

        /**
         * 当向蓝牙设备发送数据的时候，会执行这个方法。
         *
         * @param gatt
         * @param characteristic
         * @param status
         */
        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            Log.v("lock", "---------->write callback start");
            // Wakes the waiting WriteThread whatever the status; this call may block until the
            // writer reaches wait() and releases the lock.
            synchronized (writeLock) {
                Log.v("lock", "---------->write callback notify start");
                writeLock.notify();
                Log.v("lock", "---------->write callback notify end");
            }
            Log.v("lock", "---------->write callback end");
        }


        /**
         * 当read发起的时候 会回调给当前方法， 当前项目当中无用到。
         * @param gatt
         * @param characteristic
         * @param status
         */
        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {

        }
    };

}
