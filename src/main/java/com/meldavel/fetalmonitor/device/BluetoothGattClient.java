/*
 * Keeps a Bluetooth LE GATT link to a device and exchanges framed packets over it. run asks for
 * the connection, and the GATT callbacks forward each state change and the notification setup as
 * messages 0 to 3 to GattEventHandler. The handler then runs onGattConnected, onGattDisconnected,
 * enableNotification and writeFrame on the looper thread that built the client. Outgoing frames
 * are cut into 20-byte chunks in sendQueue, and WriteThread writes them one at a time, waiting on
 * the shared LOCK until onCharacteristicWrite confirms each write. Incoming notifications pass
 * through receiveQueue to ReceiveThread, which feeds StickPack, and complete frames come back
 * through onArrivesCompletePackage to the listener.
 */
package com.meldavel.fetalmonitor.device;

import android.annotation.SuppressLint;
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

import com.meldavel.framework.logging.AppLogger;
import com.meldavel.framework.util.ByteUtils;
import com.meldavel.framework.util.ChecksumUtils;
import com.meldavel.framework.util.StickPack;
import com.meldavel.library.dataprovider.bluetooth.BluetoothDeviceManager;
import com.meldavel.library.dataprovider.bluetooth.OnDataClientListener;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

/**
 * Implements both the client contract and the StickPack callbacks, so one object builds outgoing
 * frames and parses reassembled incoming ones.
 */
@SuppressLint("NewApi")
public class BluetoothGattClient implements BluetoothDataClient, StickPack.StickPackListener {
    private Context context;
    private BluetoothDeviceManager deviceManager;
    private BluetoothDevice device;
    private OnDataClientListener listener;

    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic notifyCharacteristic;
    /**
     * Written by the service discovery callback and polled by WriteThread, hence volatile. It
     * stays null until discovery finds the 0000fff2 characteristic.
     */
    private volatile BluetoothGattCharacteristic writeCharacteristic;

    private volatile boolean connected;                       		// 连接标志Flag

    private WriteThread writeThread;						// 发送数据线程
    private BlockingQueue<byte[]> sendQueue;				// 发送的数据包队列
    /**
     * Gate for send() and for WriteThread's loops. stopWriteThread clears it, and so does
     * WriteThread itself after a failed write; send() then returns false until the next connect.
     */
    private volatile boolean sending;

    private ReceiveThread receiveThread;					// 接收数据线程
    private BlockingQueue<byte[]> receiveQueue;				// 接收到的数据包队列
    /**
     * Loop flag for ReceiveThread. stopReceiveThread clears it and then interrupts the blocking
     * take so the loop can see the change.
     */
    private volatile boolean receiving;

    private StickPack stickPack;

    private GattEventHandler handler = new GattEventHandler(this);			// 接收蓝牙连接状态的处理
    /**
     * Static, so one monitor is shared by every instance of this class. WriteThread waits on it
     * after each accepted write, and onCharacteristicWrite or clearSendBlock notify it to release
     * the next chunk.
     */
    private static final Object LOCK = new Object();		// 互斥锁
    /**
     * Written by writeFrame on the handler thread and polled by WriteThread, which resets it to 0
     * before posting each chunk.
     */
    private volatile int sendResult = 0;					// 数据返回状态,0为未返回,1为成功,2为失败

    public BluetoothGattClient(Context context, BluetoothDeviceManager btManager) {
        this.context = context;
        this.deviceManager = btManager;
        stickPack = new StickPack(this);
    }

    /**
     * Requests the connection without autoConnect. A true connect() only means the request was
     * accepted; the real outcome arrives later in onConnectionStateChange. If connectGatt returns
     * null or connect() fails, the GATT is closed and the listener hears onDisconnected at once.
     * The reassembler is reset so that no partial frame from an earlier link survives.
     */
    @Override
    public void run(BluetoothDevice device) {
        connected = false;
        this.device = device;
        gatt = this.device.connectGatt(context, false, gattCallback);
        boolean initResult = false;
        if (gatt != null && gatt.connect()) {
            Log.v("bletest", "GATT连接成功: " + Thread.currentThread().getId());
            initResult = true;
            stickPack.reset();
        }
        if (!initResult && gatt != null) {
            gatt.close();
            gatt = null;
        }
        if (!initResult && listener != null) {
            Log.v("bletest", "GATT连接失败" + Thread.currentThread().getId());
            listener.onDisconnected();
        }
    }

    @Override
    public boolean getRunState() {
        return connected;
    }

    /**
     * Returns the link flag rather than the receive loop flag.
     */
    @Override
    public boolean getReceiveState() {
        return connected;
    }

    @Override
    public void recoverReceiveWork() {
        if (connected && !receiving) {

        }
    }

    /**
     * Builds one frame: header byte 64, the 2-byte total length, cmdId, subId, the data, then a
     * 2-byte checksum over every byte before it, so the frame is data length + 7. It then queues
     * the frame for WriteThread in 20-byte chunks; 30 data bytes make a 37-byte frame sent as
     * chunks of 20 and 17. put blocks while the 5-slot queue is full. Returns true once every
     * chunk is queued, not once written. Returns false when not connected or not sending, or on
     * interrupt, which also reports error 2.
     */
    @Override
    public boolean send(byte cmdId, byte subId, byte[] dataSegment) {
        if (connected && sending) {
            int dataSegmentLen = (dataSegment==null)?0:dataSegment.length;
            int index = 0;
            int npackageLen = dataSegmentLen + 5 + 2;
            byte[] sendBuffer = new byte[npackageLen];
            byte[] packageLenBytes = ByteUtils.shortToBytes((short) npackageLen);
            sendBuffer[index++] = 64;
            System.arraycopy(packageLenBytes, 0, sendBuffer, index, 2);
            index += 2;
            sendBuffer[index++] = cmdId;
            sendBuffer[index++] = subId;
            if (dataSegmentLen > 0) {
                System.arraycopy(dataSegment, 0, sendBuffer, index, dataSegmentLen);
                index += dataSegmentLen;
            }
            byte[] checkSum = ChecksumUtils.compute(sendBuffer, 0, index);
            System.arraycopy(checkSum, 0, sendBuffer, index, 2);

            int start = 0;
            int end = sendBuffer.length;
            int remain = end - start;
            // Full 20-byte chunks. sendBuffer.length - remain is the offset of the first byte not
            // yet queued.
            while (remain > 20) {
                byte[] reissue = new byte[20];
                System.arraycopy(sendBuffer, sendBuffer.length - remain, reissue, 0, reissue.length);
                try {
                    Log.v("REISSUE","-----------------> send1: " + sendQueue.size());
                    sendQueue.put(reissue);
                } catch (InterruptedException e) {
                    AppLogger.getLogger().error("send put InterruptedException");
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onError(2, null);
                    }
                    return false;
                }
                remain -= 20;
            }

            // Tail chunk under 20 bytes, skipped when the frame length is an exact multiple of 20.
            if (remain > 0) {
                byte[] reissue = new byte[remain];
                System.arraycopy(sendBuffer, sendBuffer.length - remain, reissue, 0, reissue.length);
                try {
                    Log.v("REISSUE","-----------------> send2: " + sendQueue.size());
                    sendQueue.put(reissue);
                } catch (InterruptedException e) {
                    AppLogger.getLogger().error("send put InterruptedException");
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onError(2, null);
                    }
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Runs on the handler thread for message 0. ReceiveThread and receiveQueue are set up here,
     * before discovery can post message 2 and enable notifications, so onCharacteristicChanged
     * finds the queue in place.
     */
    private void onGattConnected() {
        if (gatt != null) {
            // connected is set as soon as discovery is requested, before writeCharacteristic is
            // known. The writer holds queued chunks until discovery provides writeCharacteristic.
            writeCharacteristic = null;
            gatt.discoverServices();
            connected = true;
            startReceiveThread();
            startWriteThread();
            if (listener != null) {
                listener.onConnected();
            }
        }
    }

    /**
     * Runs for message 1, which also covers an attempt that fails after run has returned. Both
     * threads are stopped, with their queues cleared and joined, before the GATT closes, and the
     * listener hears onDisconnected last.
     */
    private void onGattDisconnected() {
        stopReceiveThread();
        stopWriteThread();
        closeGatt();
        if (listener != null) {
            Log.v("bletest", "GATT回调: 连接失败");
            listener.onDisconnected();
        }
    }

    /**
     * Subscribes to notifications on the characteristic that discovery found. It is posted as
     * message 2, so the descriptor write runs on the handler thread.
     */
    private void enableNotification() {
        setNotification(notifyCharacteristic, UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"), true);
    }

    /**
     * Called on the handler thread for message 3. Starts one characteristic write and publishes 1
     * (started) or 2 (failed) in sendResult, which ends WriteThread's spin.
     */
    private int writeFrame(byte[] frame) {
        int result = 0;
        Log.v("lock", "---------->send: " + ByteUtils.toHexString(frame));
        result = writeFrameToCharacteristic(frame) ? 1 : 2;
        sendResult = result;
        return result;
    }

    /**
     * Connection state changes and notification setup are posted to handler. Incoming data and
     * write confirmations are handled directly in the callback.
     */
    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        /**
         * 连接状态改变
         */
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status,
                                            int newState) {
            Log.i("bletest", "GATT回调, onConnectionStateChange: " + status + ", newState: " + newState);
            // Only the connected and disconnected states are forwarded; any other state is
            // ignored.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                Log.v("bletest", "GATT回调: 连接成功");
                handler.sendEmptyMessage(0);
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                Log.v("bletest", "GATT回调: 连接失败");
                handler.sendEmptyMessage(1);
            }

        }

        /**
         * 服务被发现 服务发现成功后的回调函数
         */
        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            //判断服务是否发现成功，status表示状态码
            if (status == BluetoothGatt.GATT_SUCCESS) {
                //拿到所有的服务
                List<BluetoothGattService> allServices = getServices();
                // A missing or empty service list leaves writeCharacteristic null, so WriteThread
                // keeps waiting while sending is true.
                if (allServices == null || allServices.size() <= 0) {
                    return;
                }
                // Only the first service with the 0000fff0 UUID is scanned. Within it, 0000fff1
                // becomes the notify characteristic and 0000fff2 the write characteristic, and
                // each fff1 match posts message 2.
                for (BluetoothGattService gattService : allServices) {
                    //根据UUID过滤出指定的服务
                    if (gattService.getUuid().toString().equals("0000fff0-0000-1000-8000-00805f9b34fb")) {
                        //获取服务中的特征
                        List<BluetoothGattCharacteristic> gattCharacteristics = gattService.getCharacteristics();
                        if (gattCharacteristics != null && gattCharacteristics.size() > 0) {
                            for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
                                if (gattCharacteristic.getUuid().toString().equals("0000fff1-0000-1000-8000-00805f9b34fb")) {
                                    notifyCharacteristic = gattCharacteristic;
                                    handler.sendEmptyMessage(2);
                                }
                                if (gattCharacteristic.getUuid().toString().equals("0000fff2-0000-1000-8000-00805f9b34fb")) {
                                    writeCharacteristic = gattCharacteristic;
                                }
                            }
                        }
                        break;
                    }
                }
            }
        }

        /**
         * 特征数据改变时回调函数，接收下位机发来的信息
         */
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            Log.v("receivetest", "1: " + Thread.currentThread().getId());
            // Each notification payload is queued whole, and StickPack on ReceiveThread rebuilds
            // frames that span several payloads. put blocks this callback while the 10-slot queue
            // is full.
            final byte[] data = characteristic.getValue();
            try {
                receiveQueue.put(data);
            } catch (InterruptedException e) {
                Log.v("receivetest", "2: " + data.length);
                e.printStackTrace();
            }
            Log.v("receivetest", "3: " + data.length);
        }

        /**
         * 读取特征的回调函数
         */
        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {

        }

        /**
         * 写入特征的回调函数
         */
        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            Log.v("lock", "---------->write callback start");
            Log.v("lock", "---------->callback: " + ByteUtils.toHexString(characteristic.getValue()));
            // Each write confirmation wakes the WriteThread waiting on LOCK so it can post the
            // next chunk. Because the writer holds LOCK until it calls wait, this notify cannot
            // run before that wait begins.
            synchronized (LOCK) {
                Log.v("lock", "---------->write callback notify start");
                LOCK.notify();
                Log.v("lock", "---------->write callback notify end");
            }
            Log.v("lock", "---------->write callback end");
        }
    };

    /**
     * A frame may start only at a byte equal to 64, inside the range from beginIndex up to
     * endIndex.
     */
    @Override
    public boolean headJudge(byte[] buffer, int beginIndex, int endIndex) {
        return (buffer != null && buffer.length > 0 && (beginIndex < endIndex && buffer[beginIndex] == 64) );
    }

    /**
     * Reads the 2-byte total frame length that follows the header byte, in the same byte order
     * that onArrivesCompletePackage uses.
     */
    @Override
    public int getLength(byte[] buffer, int beginIndex) {
        return ByteUtils.bytesToShort(buffer, beginIndex + 1, false);
    }

    /**
     * Checks a frame from StickPack and hands cmdId and its data to the listener; subId at offset
     * 4 is not passed on. Any size or checksum failure is reported as error 1. Example: with
     * packageLen 9, the checksum sits at bytes 7-8 and is computed over bytes 0-6, and 2 data
     * bytes are copied from offset 5.
     */
    @Override
    public void onArrivesCompletePackage(byte[] buffer) {
        if (buffer == null || buffer.length < 7) {
            if (listener != null) {
                listener.onError(1, null);
            }
            return;
        }
        int index = 1;
        short packageLen = ByteUtils.bytesToShort(buffer, index, false);
        // 7 is the smallest frame (header, length, cmdId, subId and checksum with no data). The
        // upper bound keeps the checksum read inside buffer, and a negative short also fails here.
        if (packageLen < 7 || packageLen > buffer.length) {
            if (listener != null) {
                listener.onError(1, null);
            }
            return;
        }
        index += 2;
        byte cmdId = buffer[index];

        index = packageLen - 2;
        short checkSum = ByteUtils.bytesToShort(buffer, index, false);
        short realCheckSum = ByteUtils.toShort(ChecksumUtils.compute(buffer, 0, index), false);

        if (realCheckSum == checkSum) {
            // Data length is packageLen minus the 7 framing bytes.
            byte[] dataSegment = new byte[packageLen - 1 - 2 - 1 - 1 - 2];
            System.arraycopy(buffer, 5, dataSegment, 0, dataSegment.length);
            if (listener != null) {
                listener.onArriveData(cmdId, dataSegment);
            }
        } else {
            if (listener != null) {
                Log.v("bletest", "ERROR_ID_RECEIVE_CHECKSUM_ERROR.");
                listener.onError(1, null);
            }
        }
    }

    @Override
    public void setOnDataClientListener(OnDataClientListener listener) {
        this.listener = listener;
    }

    /**
     * 设置订阅通知功能
     *
     * @param characteristic 服务的某个特征     区分服务要看服务的UUID
     * @param enable         true为开启订阅，false为关闭订阅
     */
    public void setNotification(BluetoothGattCharacteristic characteristic, UUID descriptorUUUID, boolean enable) {
        // Does nothing without an adapter or an open GATT. The descriptor is always written with
        // the enable value, whatever enable is.
        if (deviceManager.getBluetoothAdapter() == null || gatt == null) {
            return;
        }
        gatt.setCharacteristicNotification(characteristic, enable);
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(descriptorUUUID);
        if (descriptor != null) {
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            gatt.writeDescriptor(descriptor);
        }
    }

    /**
     * 获取所有的服务列表
     */
    public List<BluetoothGattService> getServices() {
        if (gatt == null) {
            return null;
        }
        return gatt.getServices();
    }

    /**
     * 将指令写入到 特征中
     */
    public boolean writeToCharacteristic(BluetoothGattCharacteristic characteristic) {
        // True means the write was started; its completion arrives later in onCharacteristicWrite.
        if (deviceManager.getBluetoothAdapter() == null || gatt == null) {
            return false;
        }
        return gatt.writeCharacteristic(characteristic);
    }

    @Override
    public void disconnect() {
        if (deviceManager.getBluetoothAdapter() != null && gatt != null) {
            // Once connected, only requests the disconnect. Threads stop and the GATT closes when
            // the callback later reports STATE_DISCONNECTED. During setup the GATT closes here.
            if (connected) {
                deviceManager.stopDiscovery(false);
                gatt.disconnect();
                connected = false;
            } else if (receiveThread == null) {
                gatt.disconnect();
                closeGatt();
                if (listener != null) {
                    listener.onDisconnected();
                }
            }
        }
    }

    /**
     * Clears connected and releases the GATT. Returns early, leaving both as they are, when the
     * adapter is unavailable.
     */
    public void closeGatt() {
        if (deviceManager.getBluetoothAdapter() == null || gatt == null) {
            return;
        }

        if (connected) {
            connected = false;
        }
        connected = false;

        if (gatt != null) {
            gatt.close();
            gatt = null;
        }
    }

    //开接收线程
    private void startReceiveThread() {
        // The queue is created once and reused across reconnects, holding at most 10 notification
        // payloads.
        if (receiveQueue == null) {
            receiveQueue = new ArrayBlockingQueue<byte[]>(10);
        }
        receiving = true;
        receiveThread = new ReceiveThread();
        receiveThread.start();
    }

    //停止接收线程
    private void stopReceiveThread() {
        // Clearing drops stale payloads so they are not parsed after a reconnect. The interrupt
        // wakes take, and the loop then sees receiving false and exits.
        if (receiveQueue != null) {
            receiveQueue.clear();
        }
        if (receiveThread != null) {
            receiving = false;//于run结束一同。
            receiveThread.interrupt();
            try {
                receiveThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            receiveThread = null;
        }
    }

    //开发送线程
    private void startWriteThread() {
        // Created once and reused. It holds 5 chunks, so send blocks once 5 chunks are waiting.
        if (sendQueue == null) {
            sendQueue = new ArrayBlockingQueue<byte[]>(5);
        }
        sending = true;
        writeThread = new WriteThread();
        writeThread.start();
    }

    //停止发送线程
    private void stopWriteThread() {
        // Clearing drops unsent chunks. The interrupt breaks WriteThread out of sleep, take or
        // LOCK.wait so the join can return, and the spin ends because sending is false.
        if (sendQueue != null) {
            sendQueue.clear();
        }
        if (writeThread != null) {
            sending = false;//与writeThread里的finally同步实现。
            writeThread.interrupt();
            try {
                writeThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            writeThread = null;
        }
    }

    //清除分块缓存
    @Override
    public boolean clearSendBlock() {
        if (sendQueue != null && LOCK != null) {
            sendQueue.clear();
            synchronized (LOCK) {
                LOCK.notifyAll();
            }
        } else {
            return false;
        }
        return true;
    }

    // 写入特征
    private boolean writeFrameToCharacteristic(byte[] data) {
        // Reports error 2 when connected but the characteristic is missing or the write could not
        // be started. When not connected it just returns false.
        if (connected) {
            if (writeCharacteristic != null) {
                writeCharacteristic.setValue(data);
                if (writeToCharacteristic(writeCharacteristic)) {
                    Log.v("lock", "---------->send succeed: " + Thread.currentThread().getId());
                    return true;
                }
            }
            if (listener != null) {
                listener.onError(2, null);
            }
        }

        return false;
    }
    // 静态Handler对象, 保持对象的弱引用，防止内存泄露
    private static class GattEventHandler extends Handler {
        private WeakReference<BluetoothGattClient> ownerRef;

        public GattEventHandler(BluetoothGattClient instance) {
            ownerRef = new WeakReference<BluetoothGattClient>(instance);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (ownerRef == null || ownerRef.get() == null) {
                return;
            }
            BluetoothGattClient owner = ownerRef.get();
            switch (msg.what) {
                // 连接成功
                case 0:
                    owner.onGattConnected();
                    break;
                // 连接失败
                case 1:
                    owner.onGattDisconnected();
                    break;
                //放到UI处理发现服务
                case 2:
                    owner.enableNotification();
                    break;
                // 数据包
                case 3:
                    owner.writeFrame((byte[]) msg.obj);
                    break;
            }
        }
    };

    // 接受数据线程
    private class ReceiveThread extends Thread {
        @Override
        public void run() {
            while (receiving) {
                byte[] data = null;
                try {
                    data = receiveQueue.take();
                    if (data != null) {
                        stickPack.append(data, 0, data.length);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // 发送数据线程
    private class WriteThread extends Thread {
        @Override
        public void run() {
            try {
                // The writer waits 100 ms, and then until discovery provides writeCharacteristic,
                // before its first chunk. An interrupt ends that wait.
                Thread.sleep(100);
                while (sending && writeCharacteristic == null) {
                    Thread.sleep(100);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            while (sending) {
                byte[] data;
                try {
                    Log.v("REISSUE","-----------------> receive: " + sendQueue.size());
                    data = sendQueue.take();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // An interrupted take only rechecks sending, which stopWriteThread clears
                    // before interrupting.
                    continue;
                }
                synchronized (LOCK) {
                    try {
                        if (data != null) {
                            sendResult = 0;
                            Message msg = Message.obtain();
                            msg.what = 3;
                            msg.obj = data;
                            handler.sendMessage(msg);
                            // Spins until writeFrame on the handler thread stores 1 or 2. The
                            // field is volatile, so the change is seen.
                            while (sendResult == 0 && sending) {
                            }
                            if (sendResult == 1) {
                                Log.v("lock", "---------->wait start");
                                LOCK.wait();
                                Log.v("lock", "---------->wait end");
                            } else {
                                Log.v("lock", "---------->wait send fail!!!!!!!!!!!!!!");
                                sendQueue.clear();
                                sending = false;
                                return;
                            }
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } finally {
                        Log.v("lock", "---------->finally release!!!!!!!!!!!!!!");
                        // Also runs on the failure return path before the thread exits.
                        LOCK.notify();
                    }
                }
            }
        }
    }

    /**
     * 3 bytes are the header plus the 2-byte length that getLength reads.
     */
    @Override
    public int getMinLength() {
        return 3;
    }
}
