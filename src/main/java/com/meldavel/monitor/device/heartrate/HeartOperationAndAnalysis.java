/*
 * Runs one heart-rate monitoring session over Bluetooth and turns raw device packets into stored
 * and reported measurements. connect loads the user profile, starts the data client and arms a
 * 20-second no-response timer. On connection, recording starts with a database row keyed by the
 * start second and a thread reporting elapsed time. Each packet cancels the timer and is decoded;
 * while not timed out, its calories and min/max are accumulated, and it is appended to the session
 * file and passed to the listener. A separate BluetoothManagerImpl from initBluetooth handles
 * scanning, filtering and connect-state bookkeeping.
 */
package com.meldavel.monitor.device.heartrate;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.meldavel.fetalmonitor.aidl.Device;
import com.meldavel.framework.util.ByteUtils;
import com.meldavel.framework.util.DateUtils;
import com.meldavel.library.bean.HeartRate;
import com.meldavel.library.bean.MonitorUser;
import com.meldavel.library.dataprovider.bluetooth.BluetoothManagerImpl;
import com.meldavel.library.dataprovider.bluetooth.OnBluetoothChangedListener;
import com.meldavel.library.dataprovider.bluetooth.OnBluetoothListener;
import com.meldavel.library.dataprovider.bluetooth.OnDataClientListener;
import com.meldavel.library.dataprovider.database.HeartRateDao;
import com.meldavel.library.dataprovider.database.MonitorUserDao;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HeartOperationAndAnalysis implements OnBluetoothChangedListener,OnBluetoothListener {

    /**
     * Built with the no-argument Handler, which binds to the constructing thread's Looper, so the
     * no-response timer runs on that thread.
     */
    private final Handler handler ;
    private final Runnable timeoutTask;
    private final HeartRateGattClient dataClient;
    private Context context;
    /**
     * -1 means no reading since the last resetRange; updateRange replaces it with the first value.
     */
    private int maxHeartRate = -1;
    private int minHeartRate = -1;
    private int maxBreathRate = -1;
    private int minBreathRate = -1;
    /**
     * Running calorie total for the session; cleared by resetRange and only increased while not
     * timed out.
     */
    float calories = 0;

    private int gravidaId;
    private int monitorUserId;
    /**
     * Session start in whole seconds; used as the database key, in the data file name and, times
     * 1000, as the base of elapsedTime.
     */
    private long startTime;
    private long stopTime;
    private MonitorThread monitorThread;
    /**
     * Four hours in milliseconds: 4 × 60 × 60 × 1000 = 14,400,000.
     */
    private long maxDuration = 4 * 60 * 60 * 1000;
    private boolean running = true;
    private long elapsedTime;
    /**
     * Set when a session reaches maxDuration; while true, arriving packets are neither counted,
     * stored nor reported.
     */
    private boolean timedOut = false;
    private boolean connected;
    private int userSex;
    private int userAge;
    private float userWeight;
    /**
     * False until the first packet of a session has prepared the data file; later packets append
     * to it.
     */
    private boolean dataFileOpened;


    private HeartRateFileCache dataWriter;

    private BluetoothManagerImpl bluetoothClient;
    private Device device;

    private OperationAndAnalysisListener listener;

    public  interface OperationAndAnalysisListener {
        void onConnected();
        void onDisconnected();
        void refreshDeviceConnectState();
        void deviceConnectState(boolean connectState);
        void deviceNoResponse();
        void bluetoothClose();
        void timeOut();
        void monitorTime(long mils);
        void heartResult(int heartRate, int breathRate,float carlories,double temperature,double humidity,double noiseLevel);
        void onBluetoothStateChanged(int state);

        void onBluetoothStateChanged(final Device device);

        void onError( int errCode, Exception e);
    }

    public HeartOperationAndAnalysis(final HeartRateGattClient dataClient, Context context) {
        this.context = context;
        this.dataClient = dataClient;
        this.dataClient.setOnDataClientListener(clientListener);
        this.handler = new Handler();
        // Kept as one Runnable instance because removeCallbacks only cancels that exact object.
        this.timeoutTask = () -> handleNoResponse();
    }

    /**
     * Ticks about once per second, reporting elapsed milliseconds until running is cleared or
     * maxDuration is reached. For example, a start of 1000 s and a current time of 1,005,500 ms
     * gives 5,500 ms elapsed.
     */
    private class MonitorThread extends Thread {
        @Override
        public void run() {
            try {
                while (elapsedTime < maxDuration && running) {
                    elapsedTime = (new Date().getTime() - startTime * 1000);

                    if (listener != null) {
                        listener.monitorTime(elapsedTime);
                    }

                    Thread.sleep(1000);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // Only a timeout enters this block; a stop through stopRecording leaves elapsedTime
            // below maxDuration.
            if (elapsedTime >= maxDuration) {
                timedOut = true;
                dataFileOpened =false;
                stopRecording();
                if (listener != null) {
                    listener.timeOut();
                }
            }
        }
    }

    private OnDataClientListener clientListener = new OnDataClientListener() {
        @Override
        public void onConnected() {
            if (listener != null) {
                listener.onConnected();
                listener.deviceConnectState(true);
            }

            connected = true;

            // Each connection starts a fresh recording and inserts a new database row for the new
            // start second; timedOut is cleared only after both.
            startRecording();

            saveRecord(startTime);

            timedOut = false;
        }

        @Override
        public void onDisconnected() {
            if (listener != null) {
                listener.onDisconnected();
                listener.deviceConnectState(false);
            }

            connected = false;

            // After a timeout the monitor thread has already stopped the session, so it is not
            // stopped again here.
            if (!timedOut) {
                stopRecording();
            }

            // device is only set by updateConnectState; it is marked disconnected (state 0) in the
            // Bluetooth manager, which must already exist.
            if (device != null) {
                bluetoothClient.setConnectState(device, 0);
                if (listener != null) {
                    listener.refreshDeviceConnectState();
                }
            }

        }

        @Override
        public void onArriveData(byte typeSpecified, byte[] readBuffer) {

           // Any packet, even one too short to decode, cancels the 20-second no-response timer.
           handler.removeCallbacks(timeoutTask);

            // Index 8 is the highest byte read, so at least nine bytes are needed; without a
            // listener nothing is decoded or stored.
            if (listener != null && readBuffer != null && readBuffer.length > 8) {

                // The hex round trip yields the unsigned byte value, so 0x48 becomes 72; breath
                // rate keeps only the low six bits of byte 7, giving 0 to 63.
                int cardiotachon = Integer.parseInt(Integer.toHexString((int) (readBuffer[8] & 0xff)), 16);
                int breathRate = Integer.parseInt(Integer.toHexString((int) (readBuffer[7] & 0x3f)), 16);

                double temperature, humidity, noiseLevel;

                byte[] temperatureByte = {readBuffer[1], readBuffer[2]};
                byte[] humidityByte = {readBuffer[3], readBuffer[4]};
                byte[] noiseLevelByte = {readBuffer[5], readBuffer[6]};
                // Each byte pair becomes hex text, is parsed in base 16 and divided by ten, so a
                // parsed value of 261 gives 26.1.
                temperature = Integer.valueOf(ByteUtils.bytesToHexString(temperatureByte), 16) / 10.0;
                humidity = Integer.valueOf(ByteUtils.bytesToHexString(humidityByte), 16) / 10.0;
                noiseLevel = Integer.valueOf(ByteUtils.bytesToHexString(noiseLevelByte), 16) / 10.0;

                boolean isBoy = (userSex == 1);
                // The per-packet increment uses the profile loaded in connect; it is added to the
                // total and also written to the file on its own.
                float calories_append = calculateCalories(cardiotachon, isBoy, userAge, userWeight);

                if (!timedOut) {
                    calories += calories_append;
                }

                // One record per packet: seconds, heart rate, breath rate, calorie increment,
                // temperature, humidity and noise, ending with a bar, e.g.
                // 1005,72,18,0.11,26.1,45.0,38.2|.
                String measureDate = String.valueOf((new Date().getTime()) / 1000);
                String generatedData = measureDate + "," + cardiotachon + "," + breathRate
                        + "," + calories_append + "," + temperature + "," + humidity + "," + noiseLevel + "|";

                if (!timedOut) {

                    // Looks up the file name that saveRecord stored for this startTime, so
                    // saveRecord must have run for the current session.
                    String fileName = new HeartRateDao().findFileNameByStartDate(String.valueOf(startTime));

                    // The first packet of a session creates dataWriter and prepares the file;
                    // later packets append through that writer.
                    if (dataFileOpened) {
                        dataWriter.writeFile(fileName, ByteUtils.stringToBytes(generatedData));
                    } else {
                        dataWriter = new HeartRateFileCache(context);
                        dataWriter.prepareFile(fileName);

                        //标记为文件已准备完成
                        dataFileOpened = true;
                        //先准备文件（创建），然后写入数据
                        HeartRateFileCache fileCache = new HeartRateFileCache(context);
                        fileCache.writeFile(fileName, ByteUtils.stringToBytes(generatedData));

                    }

                    // Ranges and the listener only see packets taken while not timed out.
                    updateRange(cardiotachon, breathRate);

                    listener.heartResult(cardiotachon, breathRate, calories, temperature, humidity, noiseLevel);
                }
            }

        }

        public void onEndWork() {
        }

        @Override
        public void onError(int errCode, Exception e) {
           if (listener != null) {
               listener.onError(errCode, e);
           }
        }
    };

    /**
     * Creates and starts the manager once; further calls are ignored until releaseBluetooth clears
     * it.
     */
    public void initBluetooth(Context context) {
        if (bluetoothClient == null) {
            bluetoothClient = new BluetoothManagerImpl(context);
            bluetoothClient.setOnBluetoothListener(this);
            bluetoothClient.setOnBluetoothChangedListener(this);
            bluetoothClient.init();
            bluetoothClient.run(true, true);
        }
    }

    public void releaseBluetooth() {
        if (bluetoothClient != null) {
            bluetoothClient.fini();
            bluetoothClient = null;
        }
    }

    /**
     * Profile fields keep their previous values when no user matches; userSex is parsed from text,
     * and a value of 1 sets isBoy in the calorie formula.
     */
    public void connect(final BluetoothDevice device, int gravidaId, int monitorUserId) {

        this.gravidaId = gravidaId;
        this.monitorUserId = monitorUserId;

        MonitorUser user = new MonitorUserDao().getUser(this.gravidaId, this.monitorUserId);

        if (user != null) {
            this.userSex = Integer.parseInt(user.getSex());
            this.userAge = user.getAge();
            this.userWeight = user.getWeight();
        }

        // Ranges and calories are cleared before connecting; the timer is cancelled by the first
        // packet, disconnect or stopAll, and otherwise handleNoResponse runs after 20 s.
        resetRange();
        dataClient.run(device);
        //开始计时，20 秒内未收到数据则认为设备无响应
        handler.postDelayed(timeoutTask, 20 * 1000);
    }

    public void startScan() {

        bluetoothClient.startDiscovery();

    }

    @Override
    public boolean filterDevice(BluetoothDevice bluetoothDevice, boolean isBle) {

        //名字为 NULL 或不是 HRV_W 的设备过滤掉
        return bluetoothDevice.getName() != null && bluetoothDevice.getName().equals("HRV_W");
    }

    public void stopScan() {
        bluetoothClient.stopDiscovery(true);
    }

    @Override
    public void onDisconnected(Device device) {


    }

    @Override
    public void onBluetoothStateChanged(int state) {
            if (listener != null) {
                listener.onBluetoothStateChanged(state);
                // State 4 additionally triggers bluetoothClose.
                if (state == 4) {
                    listener.bluetoothClose();
                }
            }
    }

    @Override
    public void onBluetoothStateChanged(int state, Device device) {
            if (listener != null) {
                listener.onBluetoothStateChanged(device);
            }
    }

    public void disconnect() {
        handler.removeCallbacks(timeoutTask);
        dataClient.disconnect();
    }

    public long getStartTime() {
        return startTime;
    }

    public long getElapsedTime() {
        return elapsedTime;
    }

    public long getStopTime() {
        return stopTime;
    }

    /**
     * Resets the per-session state and starts a new monitor thread; startTime is whole seconds, so
     * the data file name and the database key share the same value.
     */
    private void startRecording() {
        elapsedTime = 0;
        running = true;
        dataFileOpened = false;
        startTime = (new Date().getTime()) / 1000;
        Log.i("startTime----->", DateUtils.format(startTime * 1000));
        monitorThread = new MonitorThread();
        monitorThread.start();
    }

    /**
     * Clears running and interrupts the thread so its one-second sleep ends at once, then waits
     * for the thread to finish.
     */
    private void stopRecording() {
        stopTime = (new Date().getTime()) / 1000;
        try {
            running = false;
            if (monitorThread != null) {
                monitorThread.interrupt();
                monitorThread.join();
                monitorThread = null;
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps the BluetoothDevice in a new Device, keeps it for onDisconnected and records the state
     * in the manager; state 0 also clears connected.
     */
    public void updateConnectState(BluetoothDevice device, int connectState) {

        Device d = new Device();
        d.setDevice(device);

        this.device = d;

        bluetoothClient.setConnectState(this.device, connectState);

        if (listener != null) {
            listener.refreshDeviceConnectState();
        }

        if (connectState == 0) {
            connected = false;
        }
    }

    /**
     * Cancels the timer before releasing and disconnecting the client, so no no-response report
     * follows.
     */
    public void stopAll() {
        handler.removeCallbacks(timeoutTask);
        dataClient.release();
        dataClient.disconnect();
        connected = false;
    }

    /**
     * Copies the values of the manager's device map into a new list, in the map's iteration order.
     */
    public List<Device> getDevices() {

        List<Device> devices = new ArrayList<>();

        for (Device d: bluetoothClient.getDevices().values()) {
            devices.add(d);
        }
        return devices;
    }

    /**
     * Clears the timeout flag so packets are handled again. With start set, it also begins a new
     * session with fresh ranges, a new thread and a new database row; otherwise it only resumes
     * under the current startTime.
     */
    public void restart(boolean start) {

        //重置异常结束标志位
        timedOut = false;

        if (start) {
            resetRange();
            startRecording();
            saveRecord(startTime);
        }
    }

    public boolean isTimedOut() {
        return timedOut;
    }

    public boolean isConnected() {
        return connected;
    }

    public int getMaxHeartRate() {
        return maxHeartRate;
    }

    public int getMinHeartRate() {
        return minHeartRate;
    }

    public int getMaxBreathRate() {
        return maxBreathRate;
    }

    public int getMinBreathRate() {
        return minBreathRate;
    }

    public float getCalories() {
        return calories;
    }

    /**
     * Runs on the handler 20 s after connect if no packet arrived; it reports a disconnect and no
     * response but leaves the data client untouched.
     */
    private void handleNoResponse() {
        if (listener != null) {
            listener.onDisconnected();
            listener.deviceNoResponse();
        }
    }

    /**
     * Stores the session with an upload flag of "0"; the file name is
     * gravidaId_monitorUserId_seconds.data, e.g. 3_7_1000.data.
     */
    private void saveRecord(long measureDate) {

        String fileName = this.gravidaId + "_" + this.monitorUserId + "_" + measureDate + ".data";
        HeartRate heartRate = new HeartRate();

        heartRate.setStartRecordDate(String.valueOf(measureDate));
        heartRate.setFileName(fileName);
        heartRate.setHasUpload("0");
        heartRate.setGravidaId(this.gravidaId);
        heartRate.setMonitorUserId(this.monitorUserId);

        HeartRateDao dao = new HeartRateDao();
        dao.insert(heartRate);
    }

    /**
     * 消耗卡路里
     */

    private float calculateCalories(int heartRate, boolean isBoy, float ages, float weight) {
        //心跳 >= 60 情况下消耗的热量
        float calories;
        // Example for isBoy, age 30, weight 70, heart rate 100: 6.051 + 13.916 + 63.09 − 55.0969 =
        // 27.9601, then ÷ 60 ÷ 4.184 ≈ 0.111 per packet. Below 60 the increment is 0.
        if (heartRate >= 60) {
            if (isBoy) {
                calories = (float) ((ages * 0.2017 * 1.0 + weight * 0.1988 * 1.0 + heartRate * 0.6309 * 1.0 - 55.0969) * (1f / 60) * 1.0 / 4.184);
            } else {
                calories = (float) ((ages * 0.074 * 1.0 + weight * 0.1263 * 1.0 + heartRate * 0.4472 * 1.0 - 20.4022) * (1f / 60) * 1.0 / 4.184);
            }
        } else {
            calories = (float) (0.0 * 1.0 / 0.083333);
        }

        return calories;
    }

    /**
     * -1 marks an empty range, so the first reading sets both bounds; for example, 72 then 65
     * leaves max 72 and min 65.
     */
    private void updateRange(int heartRate, int breathRate) {
        if (maxHeartRate == -1) {
            maxHeartRate = heartRate;
        } else if (heartRate > maxHeartRate) {
            maxHeartRate = heartRate;
        }

        if (minHeartRate == -1) {
            minHeartRate = heartRate;
        } else if (heartRate < minHeartRate) {
            minHeartRate = heartRate;
        }

        if (maxBreathRate == -1) {
            maxBreathRate = breathRate;
        } else if (breathRate > maxBreathRate) {
            maxBreathRate = breathRate;
        }

        if (minBreathRate == -1) {
            minBreathRate = breathRate;
        } else if (breathRate < minBreathRate) {
            minBreathRate = breathRate;
        }
    }

    private void resetRange() {
        maxHeartRate = -1;
        minHeartRate = -1;
        maxBreathRate = -1;
        minBreathRate = -1;
        calories = 0;
    }

    public void setListener(OperationAndAnalysisListener listener) {
        this.listener = listener;
    }
}
