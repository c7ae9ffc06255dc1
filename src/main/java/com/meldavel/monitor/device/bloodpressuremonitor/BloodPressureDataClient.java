/*
 * Connects to a BLE device over GATT and finds one characteristic in one fixed service, then uses
 * it both to write data and to receive notifications. Bytes move through two worker threads. GATT
 * state callbacks are posted to the handler. On connect it starts service discovery and the
 * receive and send threads; on disconnect it joins those threads and closes the gatt. Notified
 * chunks go into a bounded queue that the receive thread feeds to StickPack. This class supplies
 * StickPack's header, minimum-length and frame-length methods and passes on the complete packages
 * StickPack reports. The send thread writes queued packets one at a time, waiting for each write
 * callback before taking the next.
 */
package com.meldavel.monitor.device.bloodpressuremonitor;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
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
 * Blood Pressure device Client
 */

@TargetApi(18)
public class BloodPressureDataClient implements StickPack.StickPackListener, BloodPressureClient{

    private Context context;

    private BluetoothDeviceManager deviceManager;

    private BluetoothDevice device;

    private BluetoothGatt gatt;

    private BluetoothGattCharacteristic writeCharacteristic;

    /**
     * Set true only in handleConnected and cleared by run, disconnect and release; sendData and
     * writeData do nothing while it is false.
     */
    private boolean connected;

    private OnDataClientListener listener;

    private ArrivesCompletePackageListener packageListener;

    private StickPack stickPack;

    /**
     * The receive thread drains receiveQueue while receiveRunning is true; the flag is volatile so
     * stopReceiving's change reaches the running thread.
     */
    private ReceiveThread receiveThread;
    private volatile boolean receiveRunning;
    private BlockingQueue<byte[]> receiveQueue;

    /**
     * The send thread drains sendQueue while sendRunning is true; it also clears the flag itself
     * after a failed write.
     */
    private SendThread sendThread;
    private volatile boolean sendRunning;
    private BlockingQueue<byte[]> sendQueue;

    /**
     * The send thread holds this lock while it waits for onCharacteristicWrite, which must take
     * the same lock to notify it.
     */
    private final Object writeLock=new Object();
    // 0: pending, 1: write started, 2: write failed
    private volatile int sendResult=0;

    /**
     * The default Handler constructor binds to the looper of the thread that builds this client,
     * so connect handling, teardown and every characteristic write run there, one at a time,
     * whichever thread posts them.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Codes: 0 is connected, 1 is disconnected, 3 is a packet to write; any other code is
            // ignored.
            switch (msg.what){
                case 0:
                    handleConnected();
                    break;
                case 1:
                    handleDisconnected();
                    break;
                case 3:
                    sendPacket((byte[])msg.obj);
                    break;
            }
        }
    };

    private final BluetoothGattCallback gattCallback=new BluetoothGattCallback() {

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            Log.i("bletest", "GATT回调, onConnectionStateChange: "+status+", newState: "+newState);
            // The status argument is not checked, so a failed connection that reports
            // STATE_DISCONNECTED takes the same teardown path as a normal disconnect.
            if (newState == BluetoothGatt.STATE_CONNECTED) {
                Log.v("bletest", "GATT回调: 连接成功");
                // already connected, so discover all services
                handler.sendEmptyMessage(0);
            }
            else if (newState == BluetoothGatt.STATE_DISCONNECTED) {
                Log.v("bletest", "GATT回调: 连接失败");
                handler.sendEmptyMessage(1);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                List<BluetoothGattService> services = BloodPressureDataClient.this.gatt.getServices();
                if (services != null && services.size() > 0) {
                    // We have services

                    for (BluetoothGattService service : services) {

                        // toString gives the UUID in lowercase, so the comparison is exact on the
                        // lowercase form.
                        String predictUuid="0000fff0-0000-1000-8000-00805f9b34fb";
                        String serviceUuid=service.getUuid().toString();
                        if(serviceUuid.equals(predictUuid)){
                            // We have characteristics
                            List<BluetoothGattCharacteristic> characteristics = service.getCharacteristics();

                            if (characteristics != null && characteristics.size() > 0) {
                                for (BluetoothGattCharacteristic characteristic : characteristics) {

                                    String characteristicPredictUuid="0000fff4-0000-1000-8000-00805f9b34fb";
                                    String characteristicUuid=characteristic.getUuid().toString();
                                    if(characteristicUuid.equals(characteristicPredictUuid)){
                                        // If more than one characteristic matches, the last one
                                        // wins, and onEndWork is called once for each match.
                                        writeCharacteristic=characteristic;

                                        if(listener!=null){
                                            listener.onEndWork();

                                        }
                                    }

                                }
                            }
                        }


                    }
                }

                // Enabling notifications needs both the local setCharacteristicNotification call
                // and the descriptor write to the device; without the descriptor write,
                // onCharacteristicChanged is not called.
                if(writeCharacteristic!=null){
                    BloodPressureDataClient.this.gatt.setCharacteristicNotification(writeCharacteristic,true);
                    BluetoothGattDescriptor descriptor=writeCharacteristic.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
                    if(descriptor!=null){
                        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                        BloodPressureDataClient.this.gatt.writeDescriptor(descriptor);
                    }
                }

            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {

        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // put blocks the GATT callback thread while 20 chunks are waiting, until the receive
            // thread takes one.
            byte[] value=characteristic.getValue();

            try {
                receiveQueue.put(value);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            Log.v("lock","---------->write callback start");
            // The write status is ignored, so a failed write also wakes the sender and lets the
            // next packet go.
            synchronized (writeLock) {
                Log.v("lock","---------->write callback notify start");
                writeLock.notify();
                Log.v("lock","---------->write callback notify end");
            }
            Log.v("lock","---------->write callback end");
        }
    };

    public BloodPressureDataClient(Context context, BluetoothDeviceManager deviceManager) {
        this.context = context;
        this.deviceManager = deviceManager;
        // A single StickPack lives for the whole client; run resets it for each new connection
        // attempt.
        this.stickPack=new StickPack(this);
    }

    /**
     * Called first. It clears connected, opens a GATT connection without auto-connect, and resets
     * the frame buffer so bytes left from an earlier session are not joined to new frames. A null
     * gatt is reported at once as onDisconnected.
     */
    @Override
    public void run(BluetoothDevice device) {

        connected=false;
        this.device=device;

        gatt = this.device.connectGatt(context, false, gattCallback);
        if (gatt != null) {
            if (gatt.connect()) {// 开始连接
                // 连接设备成功
                Log.v("bletest","GATT连接成功: "+Thread.currentThread().getId());
                stickPack.reset();
            }
        }else{
            if(listener!=null){
                Log.v("bletest","GATT连接失败"+Thread.currentThread().getId());
                listener.onDisconnected();
            }
        }
    }

    /**
     * Returns true only when the packet is queued. It returns false before handleConnected has
     * run, after the sender has stopped on a failed write, or when put is interrupted, in which
     * case onError(2) is also raised. put blocks while 300 packets are waiting.
     */
    @Override
    public boolean sendData(byte[] data) {
        if(connected&&sendRunning){
            try {
                sendQueue.put(data);
                return true;
            } catch (InterruptedException e) {
                e.printStackTrace();
                if(listener!=null){
                    listener.onError(2,null);
                }
                return false;
            }
        }
        return false;
    }

    /**
     * The flag and both threads are set up before onConnected fires, so the listener can call
     * sendData straight away. Service discovery finishes later in onServicesDiscovered.
     */
    private void handleConnected(){
        if(gatt!=null) {
            //发现服务
            gatt.discoverServices();
            connected=true;
            startReceiving();
            startSending();
            if (listener != null) {
                listener.onConnected();
            }
        }
    }

    /**
     * The worker threads are joined before the gatt is closed.
     */
    private void handleDisconnected(){
        // Both threads are joined first, then release closes the gatt, so no worker still touches
        // it afterwards.
        stopReceiving();
        stopSending();
        release();
        if(listener!=null){
            Log.v("bletest","GATT回调: 连接失败");
            listener.onDisconnected();
        }
    }

    /**
     * Runs on the handler thread. The value it stores in sendResult is what the send thread's spin
     * loop waits for: 1 when the write started, 2 when it did not.
     */
    private int sendPacket(byte[] data){
        if(writeData(data)){
            sendResult=1;
        }else{
            sendResult=2;
        }
        return sendResult;
    }

    /**
     * The 200 ms sleep runs on the handler thread before every write. The method returns false and
     * raises onError(2) when the characteristic is missing or the write is refused, and returns
     * false with no callback when not connected.
     */
    private boolean writeData(byte[] packet) {
        if(connected){
            if(writeCharacteristic!=null){
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                writeCharacteristic.setValue(packet);
                if (gatt.writeCharacteristic(writeCharacteristic)){
                    Log.v("lock","---------->send succeed: "+Thread.currentThread().getId());
                    return true;
                }
            }
            if(listener!=null){
                listener.onError(2,null);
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
        // Once connected, this only requests the disconnect. Threads and gatt are torn down when
        // STATE_DISCONNECTED arrives through handleDisconnected. A pending attempt is closed here.
        if(connected){
            deviceManager.stopDiscovery(false);
            gatt.disconnect();
            connected=false;
        }else if(gatt!=null){
            gatt.disconnect();
            release();
        }
    }

    /**
     * Setting gatt to null makes a later disconnect call do nothing, and a repeated release call
     * is a no-op.
     */
    public void release() {

        connected=false;
        if(gatt!=null){
            gatt.close();
            gatt=null;
        }
    }

    /**
     * Only the first byte is checked; length is not used.
     */
    @Override
    public boolean headJudge(byte[] data, int start, int length) {
        return data[start] == (byte)0xAA;
    }

    @Override
    public int getMinLength() {
        // Three bytes are the header, the length byte and at least one more byte.
        return 3;
    }

    /**
     * Returns the total frame size from the length byte after the header, plus 2 for the header
     * and length bytes. Every 0xAA from start to the end of this frame is counted, and each pair
     * beyond the first adds one byte. Example: length byte 5 gives 7. With three 0xAA bytes in the
     * frame, diff is 2, giving 8. With two, 2/1 is truncated to 0, giving 7.
     */
    @Override
    public int getLength(byte[] data, int start) {
        int lengthIndex=start+1;
        // When the length byte is not yet in the buffer, the minimum of 3 is returned.
        if(start<0||lengthIndex>=data.length){
            return getMinLength();
        }
        int frameLength=data[lengthIndex]&0xFF;
        int moreFrameCount=0;
        // The count stops at this frame's end, which each escaped 0xAA pair moves one byte on,
        // so the headers of following frames and old bytes past them are not counted.
        for (int i = start; i < data.length && i < start + frameLength + 2 + moreFrameCount / 2; i++) {
            if(data[i] == (byte)0xAA){
                moreFrameCount++;
            }
        }
        // The header itself is one 0xAA, so diff counts only the extra ones.
        int diff=moreFrameCount-1;

        return (diff>0?frameLength+2+diff/2:frameLength+2);
    }

    @Override
    public void onArrivesCompletePackage(byte[] packageData) {
        // Complete packages are dropped when no package listener is set.
        if(packageListener!=null) {
            packageListener.onArrivesCompletePackage(packageData);
        }
    }

    public void setArrivesCompletePackageListener(ArrivesCompletePackageListener packageListener) {
        this.packageListener = packageListener;
    }

    public interface ArrivesCompletePackageListener{
        void onArrivesCompletePackage(byte[] packageData);
    }

    /**
     * take blocks until a chunk arrives. An interrupt from stopReceiving ends the wait, and the
     * loop then exits because receiveRunning is already false.
     */
    private class ReceiveThread extends Thread{
        @Override
        public void run() {
            while (receiveRunning) {
                try {
                    byte[] chunk=receiveQueue.take();
                    if(chunk!=null){
                        stickPack.append(chunk,0,chunk.length);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * The queue is created once, with capacity 20, and reused across connections; only the thread
     * is new each time.
     */
    private void startReceiving(){
        if(receiveQueue==null){
            receiveQueue=new ArrayBlockingQueue<>(20);
        }
        receiveRunning=true;
        receiveThread=new ReceiveThread();
        receiveThread.start();
    }
    /**
     * Clearing the queue first drops any chunks not yet parsed. The flag is cleared before the
     * interrupt so that the woken thread leaves its loop, and join waits for it to end.
     */
    public void stopReceiving(){
        if(receiveQueue!=null){
            receiveQueue.clear();
        }
        if(receiveThread!=null){
            receiveRunning=false;
            receiveThread.interrupt();
            try {
                receiveThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            receiveThread=null;
        }
    }

    private class SendThread extends Thread{
        @Override
        public void run() {
            while (sendRunning){
                byte[] packet;
                try {
                    packet=sendQueue.take();
                } catch (InterruptedException e){
                    e.printStackTrace();
                    continue;
                }
                synchronized (writeLock){
                    try {
                        if(packet!=null){
                            // Reset before posting, so the spin below waits for this packet's
                            // result and not the previous one.
                            sendResult=0;
                            // enter send status
                            Message msg=Message.obtain();
                            msg.what=3;
                            msg.obj=packet;
                            handler.sendMessage(msg);
                            // Spins until the handler thread records the result of
                            // writeCharacteristic, or until stopSending ends the sender. Both
                            // fields are volatile so the change is seen here.
                            while (sendResult==0&&sendRunning)
                                ;
                            if(sendResult==1){
                                // waiting for write callback
                                Log.v("lock","---------->wait start");
                                // wait releases writeLock, which lets onCharacteristicWrite
                                // acquire it and call notify.
                                writeLock.wait();
                                Log.v("lock","---------->wait end");
                            }else{
                                Log.v("lock","---------->wait send fail");
                                // After a failed write, all queued packets are dropped and the
                                // sender ends; sendData then returns false until the next
                                // connection starts a new sender.
                                sendQueue.clear();
                                sendRunning=false;
                            }
                        }
                    } catch (InterruptedException e){
                        e.printStackTrace();
                    }finally {
                        Log.v("lock","---------->finally release");
                        writeLock.notify();
                    }
                }
            }
        }
    }
    /**
     * The queue is created once, with capacity 300, and reused; sendRunning must be true before
     * start, or the new thread's loop ends at once.
     */
    private void startSending(){
        if(sendQueue==null){
            sendQueue=new ArrayBlockingQueue<>(300);
        }
        sendRunning=true;
        sendThread=new SendThread();
        sendThread.start();
    }
    /**
     * The interrupt wakes the sender from take or from wait. The cleared flag also ends the spin
     * loop, so join can return.
     */
    public void stopSending(){
        if(sendQueue!=null){
            sendQueue.clear();
        }
        if(sendThread!=null){
            sendRunning=false;
            sendThread.interrupt();
            try {
                sendThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            sendThread=null;
        }
    }
}
