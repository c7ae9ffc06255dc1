/*
 * Runs a BLE link to a blood sugar meter and moves request and reply packets over it. GATT
 * callbacks arrive on Bluetooth threads and are posted to a Handler bound to the looper of the
 * thread that built this client; on connect it discovers services and starts a receive thread and
 * a send thread. Outgoing packets go through sendQueue to the send thread, which posts each one as
 * MSG_REQUEST so the handler stores it as currentPacket and starts MonitorTimeOut, whose onSend
 * performs the write. The send thread then waits on LOCK until onCharacteristicWrite fires.
 * Notified bytes go through receiveQueue to the receive thread, which feeds StickPack; StickPack
 * reports whole frames back through onArrivesCompletePackage.
 */
package com.meldavel.monitor.device.bloodsugarmonitor;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.meldavel.framework.util.StickPack;
import com.meldavel.library.dataprovider.bluetooth.BluetoothDeviceManager;
import com.meldavel.library.dataprovider.bluetooth.OnDataClientListener;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

/**
 * 血糖数据请求实现类（BLE连接方式）
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class BloodSugarDataClient implements StickPack.StickPackListener, BloodSugarClient {
    private Context context;
    private BluetoothDevice device;
    /**
     * Set by run and cleared by closeGatt; the disconnect path depends on it being null after
     * close.
     */
    private BluetoothGatt gatt;
    /**
     * Both characteristics are filled in by onServicesDiscovered and stay null if the service or
     * UUIDs are not found.
     */
    private BluetoothGattCharacteristic writeCharacteristic;
    private BluetoothGattCharacteristic notifyCharacteristic;
    private BluetoothDeviceManager deviceManager;

    private StickPack stickPack;
    private OnDataClientListener listener;
    /**
     * Set true in onGattConnected and false in run, disconnect and closeGatt; sendData and
     * writePacket refuse to work while it is false.
     */
    private boolean connected;
    /**
     * Created on first use with room for 10 packets and reused across reconnects; put blocks while
     * it is full.
     */
    private BlockingQueue<byte[]> sendQueue;
    private BlockingQueue<byte[]> receiveQueue;
    /**
     * Loop flag of the send thread; sendData also requires it, so once the sender quits after a
     * failed write, packets are refused until the next connect starts a new sender.
     */
    private volatile boolean sending;
    private volatile boolean receiving;
    private SendThread sendThread;
    private ReceiveThread receiveThread;

    private final MonitorTimeOut timeOut;
    private ArrivesCompletePackageListener arrivesCompleteListener;
    /**
     * The send thread waits on this lock after each accepted write and onCharacteristicWrite wakes
     * it, so only one write is in flight at a time. Each client has its own lock.
     */
    private final Object LOCK=new Object();

    public BloodSugarDataClient(Context context, BluetoothDeviceManager deviceManager){
        this.context = context;
        this.deviceManager = deviceManager;
        // StickPack gets this object as its listener, so the framing rules come from getMinLength,
        // headJudge and getLength below.
        stickPack = new StickPack(this);
        timeOut = new MonitorTimeOut();
        timeOut.setOnMonitorTimeOutListener(timeOutListener);
    }

    @Override
    public void run(BluetoothDevice device){
        // Cleared first so sendData rejects packets until the handler sees STATE_CONNECTED for
        // this attempt.
        connected = false;
        this.device = device;
        gatt = this.device.connectGatt(context, false, gattCallback);
        if (gatt != null) {
            //判断是否连接成功
            if (gatt.connect()) {
                Log.v("bletest", "GATT连接成功: " + Thread.currentThread().getId());
                //连接成功后，重置粘包处理
                stickPack.reset();
            }
        } else {// 连接失败后，通知监听器
            // connectGatt returned null, so no callback will ever arrive; the listener learns of
            // the failure here instead.
            if (listener != null) {
                Log.v("bletest", "GATT连接失败"+Thread.currentThread().getId());
                listener.onDisconnected();
            }
        }
    }

    @Override
    public boolean sendData(byte[] packet) {
        if (connected && sending){
            try {
                sendQueue.put(packet);
                return true;
            } catch (InterruptedException e) {
                e.printStackTrace();
                if (listener != null){
                    listener.onError(2,null);
                }
            }
        }
        return false;
    }

    /**
     * onSend writes currentPacket and returns the resulting sendState; onTimedOut reports error 3
     * on the first timeout and error 2 on the second, and nothing after that.
     */
    private MonitorTimeOut.OnMonitorTimeOutListener timeOutListener = new MonitorTimeOut.OnMonitorTimeOutListener() {
        @Override
        public int onSend(){
            return sendCurrentPacket();
        }

        @Override
        public void onTimedOut(boolean isPaused, int timeOutTimes){
            if (timeOutTimes == 1) {
                listener.onError(3, null);
            }else if (timeOutTimes == 2){
                listener.onError(2, null);
            }
        }
    };

    // 设备连接/断开连接、服务被发现、读取数据 回调
    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            Log.i("bletest", "GATT回调, onConnectionStateChange: " + status + ", newState: " + newState);
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                //连接成功后，搜索所有服务
                Log.v("bletest", "GATT回调: 连接成功");
                handler.sendEmptyMessage(0);

            }else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                Log.v("bletest", "GATT回调: 连接失败");
                handler.sendEmptyMessage(1);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // The write and notify characteristics are picked by UUID inside one service; if
            // several match, the last one found wins.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                //成功发现服务，遍历服务，查找各个特征
                List<BluetoothGattService> services = BloodSugarDataClient.this.gatt.getServices();
                if (services != null && services.size() > 0) {
                    for (BluetoothGattService ser : services) {

                        if (ser.getUuid().toString().equals("0000ffe0-0000-1000-8000-00805f9b34fb")) {
                            List<BluetoothGattCharacteristic> characteristics = ser.getCharacteristics();

                            if (characteristics != null && characteristics.size() > 0) {

                                for (BluetoothGattCharacteristic chars : characteristics) {
                                    if (chars.getUuid().toString().equals("0000ffe2-0000-1000-8000-00805f9b34fb")) {
                                        writeCharacteristic = chars;
                                    }

                                    if (chars.getUuid().toString().equals("0000ffe1-0000-1000-8000-00805f9b34fb")) {
                                        notifyCharacteristic = chars;
                                    }
                                }
                            }

                        }
                    }

                }

                // 发现服务，连接成功
                Message msg = Message.obtain();
                msg.what = 2;
                handler.sendMessage(msg);

                if (notifyCharacteristic != null) {
                    // Enabling notifications locally is not enough; writing
                    // ENABLE_NOTIFICATION_VALUE to the client characteristic configuration
                    // descriptor makes the device start sending.
                    BloodSugarDataClient.this.gatt.setCharacteristicNotification(notifyCharacteristic, true);

                    BluetoothGattDescriptor descriptor = notifyCharacteristic.getDescriptor(
                            UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
                    if (descriptor != null) {
                        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                        BloodSugarDataClient.this.gatt.writeDescriptor(descriptor);
                    }
                }
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            byte[] notifyBytes = characteristic.getValue();

            // Any notification stops the resend timer, even before the bytes are framed.
            timeOut.cancelTimeout();

            try {
                // This blocks the Bluetooth callback thread if 20 chunks are already waiting.
                receiveQueue.put(notifyBytes);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {

        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            Log.v("lock","---------->write callback start");
            synchronized (LOCK){
                Log.v("lock","---------->write callback notify start");
                LOCK.notify();
                Log.v("lock","---------->write callback notify end");
            }
            Log.v("lock","---------->write callback end");
        }
    };

    //各个消息类型的标识符
    private static final int MSG_CONNECT = 0;//连接成功
    private static final int MSG_NOTCONNECT = 1;//连接失败
    private static final int MSG_DISCOVER = 2;//服务发现完成
    private static final int MSG_REQUEST = 3;//请求发送数据

    /**
     * Reset to 0 by the send thread before each packet and set to 1 or 2 by sendCurrentPacket; the
     * sender spins on this change.
     */
    private volatile int sendState=0;//0开始发送，1发送成功，2发送失败
    /**
     * The packet most recently handed to the handler; onSend writes it and
     * onArrivesCompletePackage matches replies against it.
     */
    private byte[] currentPacket;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_CONNECT:
                    onGattConnected();
                    break;
                case MSG_NOTCONNECT:
                    onGattDisconnected();
                    break;
                case MSG_DISCOVER:
                    if (listener != null) {
                        listener.onConnected();
                    }
                    break;
                case MSG_REQUEST:
                    // currentPacket must be set before startSending, because the timer's onSend
                    // writes whatever currentPacket holds.
                    currentPacket = (byte[]) msg.obj;
                    timeOut.startSending();
                    break;
            }
        }
    };

    private void onGattConnected() {
        // discoverServices only starts discovery; the threads start at once, so sendData can queue
        // packets before the characteristics are known.
        if (gatt != null) {
            gatt.discoverServices();
            connected = true;
            startReceiving();
            startSending();
        }
    }

    private void onGattDisconnected() {
        // Both threads are stopped and joined before the GATT is closed; the join blocks the
        // handler thread until they exit.
        stopReceiving();
        stopSending();
        closeGatt();
        if (listener != null) {
            Log.v("bletest", "GATT回调: 连接失败");
            listener.onDisconnected();
        }
    }


    /**
     * Example: if the stack accepts the write, the result is 1; if it rejects it or the link is
     * down, the result is 2. With no currentPacket, the previous sendState is returned unchanged.
     */
    public int sendCurrentPacket(){
        if (currentPacket != null){
            sendState = writePacket(currentPacket) ? 1 : 2;
        }
        return sendState;
    }

    private boolean writePacket(byte[] bytes) {
        // The 200 ms sleep comes before every write. True only means the request was accepted;
        // completion arrives later in onCharacteristicWrite.
        if (connected && writeCharacteristic != null) {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            writeCharacteristic.setValue(bytes);
            if (gatt.writeCharacteristic(writeCharacteristic)){
                Log.v("lock","---------->send succeed: "+Thread.currentThread().getId());
                Log.i("sendResult-----------", "true");
                return true;
            }
        }
        return false;
    }

    @Override
    public void setOnDataClientListener(OnDataClientListener listener) {
        this.listener = listener;
    }

    @Override
    public void disconnect() {
        // Once connected, this only requests the disconnect; threads and the GATT are torn down
        // when STATE_DISCONNECTED arrives as MSG_NOTCONNECT. A pending attempt is closed here.
        if (connected) {
            deviceManager.stopDiscovery(false);
            gatt.disconnect();
            connected = false;
        } else if (gatt != null) {
            gatt.disconnect();
            closeGatt();
        }
    }

    /**
     * Stops the resend timer of the packet in flight.
     */
    public void cancelTimeout() {
        timeOut.cancelTimeout();
    }

    public void closeGatt() {
        // After close the gatt is nulled, so a later disconnect call does neither branch's GATT
        // work.
        connected = false;
        if (gatt != null) {
            gatt.close();
            gatt = null;
        }
    }

    /** ----------------- StickPack implements ----------------- */

    @Override
    public int getMinLength() {
        // Three bytes are the least needed to read a frame: the header byte, one byte, then the
        // length byte at offset 2.
        return 3;
    }

    @Override
    public boolean headJudge(byte[] datagram, int index, int len) {
        // A frame starts only at a byte equal to 0x53.
        return datagram[index] == 0x53;
    }

    @Override
    public int getLength(byte[] datagram, int index) {
        // Total frame size is the length byte plus 3 header bytes. The mask makes the byte
        // unsigned: 0x05 gives 8 and 0xFF gives 258, not 2.
        return (datagram[index + 2] & 0xFF) + 3;
    }

    @Override
    public void onArrivesCompletePackage(byte[] pkg) {
        // With no listener set, frames are dropped and retries are not stopped.
        if (arrivesCompleteListener != null) {
            byte[] sent = currentPacket;
            // A reply is matched to the request when byte 5 of both agrees; the timer's retries
            // are then used up so the packet is not resent.
            if (sent != null && pkg != null && sent.length > 5 && pkg.length > 5 && sent[5] == pkg[5]){
                timeOut.exhaustRetries();
            }
            arrivesCompleteListener.onArrivesCompletePackage(pkg);
        }
    }

    /** ----------------- ArrivesCompleteListener ----------------- */

    public void setArrivesCompletePackageListener(ArrivesCompletePackageListener l) {
        arrivesCompleteListener = l;
    }

    public interface ArrivesCompletePackageListener {
        void onArrivesCompletePackage(byte[] pkg);
    }
    /** ----------------- threads ----------------- */

    private void startReceiving() {
        // Created once with room for 20 chunks and reused across reconnects.
        if (receiveQueue == null){
            receiveQueue = new ArrayBlockingQueue<>(20);
        }
        receiving = true;
        receiveThread = new ReceiveThread();
        receiveThread.start();
    }

    private class ReceiveThread extends Thread{
        @Override
        public void run() {
            // take blocks until a chunk arrives; the interrupt from stopReceiving breaks it, and
            // the loop then sees receiving false and exits.
            while (receiving){
                try {
                    byte[] buf = receiveQueue.take();
                    if (buf != null && stickPack != null){
                        stickPack.append(buf, 0, buf.length );
                    }
                } catch (InterruptedException  e) {
                    e.printStackTrace();
                }
            }
        }
    }
    public void stopReceiving(){
        if (receiveQueue != null){
            // Clearing first discards chunks that were not yet framed.
            receiveQueue.clear();
        }
        if (receiveThread != null) {
            receiving = false;
            receiveThread.interrupt();
            try {
                receiveThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            receiveThread = null;
        }
    }

    private void startSending() {
        if (sendQueue==null){
            sendQueue = new ArrayBlockingQueue<>(10);
        }
        sending = true;
        sendThread = new SendThread();
        sendThread.start();
    }

    private class SendThread extends Thread{
        @Override
        public void run() {
            try {
                // The 100 ms pause happens once per thread, right after connect.
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // Each pass sends one packet: post it, spin until sendState leaves 0, then wait on
            // LOCK for the write callback. A failed write clears the queue and ends the thread.
            while (sending){
                byte[] buf;
                try {
                    buf = sendQueue.take();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    continue;
                }
                // Holding LOCK from before the post until wait releases it means
                // onCharacteristicWrite cannot run its notify before the wait begins, so the
                // wake-up is not lost.
                synchronized (LOCK) {
                    try {
                        if (buf != null) {
                            sendState=0;
                            Message message=Message.obtain();
                            message.what=MSG_REQUEST;
                            message.obj=buf;
                            // After posting, the loop below spins until the handler thread sets
                            // sendState or stopSending ends the sender; both fields are volatile,
                            // so the change is seen here.
                            handler.sendMessage(message);
                            // 等待主线程写入结果
                            while (sendState==0&&sending){

                            }
                            if (sendState == 1) {
                                Log.v("lock","---------->wait start");
                                LOCK.wait();
                                Log.v("lock","---------->wait end");
                            }else{
                                Log.v("lock", "---------->wait send fail");
                                sendQueue.clear();
                                sending=false;
                                return;
                            }
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }finally {
                        Log.v("lock","---------->finally release");
                        LOCK.notify();
                    }
                }
            }
        }
    }
    public void stopSending(){
        // The interrupt wakes a sender blocked in take or wait, and sending false ends its spin
        // loop; join then waits for it to exit.
        if (sendQueue != null){
            sendQueue.clear();
        }
        if (sendThread != null) {
            sending = false;
            sendThread.interrupt();

            try {
                sendThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            sendThread = null;
        }
    }
}
