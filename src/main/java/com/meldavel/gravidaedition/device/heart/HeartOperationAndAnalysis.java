/*
 * Drives a Bluetooth heart-rate device session: it scans through a BluetoothController, connects
 * through a HeartRateConnection, decodes each incoming packet into heart rate, breath rate,
 * calories and three wave values, and writes each sample as an encrypted record to a per-session
 * file while tracking minimum and maximum values. A connect call arms a 20-second no-response
 * timer that the first packet cancels, and the connected callback starts a session with a start
 * time, a timer thread and a database record. MonitorThread and the packet callback share
 * monitorTime, recording, timedOut and fileCreated: once the thread sees four hours elapsed it
 * sets timedOut, and later packets are ignored until setRecordDataState clears it. initBluetooth
 * must run before scanning, device listing or setConnectState, since those use the controller it
 * creates.
 */
package com.meldavel.gravidaedition.device.heart;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.meldavel.framework.util.DateUtil;
import com.meldavel.framework.util.EncryptUtil;
import com.meldavel.gravidaedition.aidl.Device;
import com.meldavel.gravidaedition.dao.HeartRateDao;
import com.meldavel.gravidaedition.dao.MonitorUserDao;
import com.meldavel.gravidaedition.business.util.StoragePathUtil;
import com.meldavel.gravidaedition.business.util.HeartDataWriter;
import com.meldavel.gravidaedition.device.ScannedDevice;
import com.meldavel.gravidaedition.device.bluetooth.BluetoothController;
import com.meldavel.gravidaedition.device.bluetooth.OnBluetoothChangedListener;
import com.meldavel.gravidaedition.device.bluetooth.OnBluetoothListener;
import com.meldavel.gravidaedition.device.bluetooth.OnDataClientListener;
import com.meldavel.gravidaedition.entity.HeartRate;
import com.meldavel.gravidaedition.entity.MonitorUser;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 心率设备操作和解析
 */

public class HeartOperationAndAnalysis implements OnBluetoothChangedListener, OnBluetoothListener {
    private BluetoothController bluetooth;
    private final HeartRateConnection connection;

    /**
     * Posts timeoutRunnable 20 seconds after connect; new Handler() binds to the looper of the
     * thread that builds this object, so the runnable runs there.
     */
    private final Handler handler;        //20秒无回应
    private final Runnable timeoutRunnable;


    private OperationAndAnalysisListener listener;

    //读心率数据定时监测
    private MonitorThread monitorThread;
    /**
     * Elapsed milliseconds since startTime, recomputed about once a second by MonitorThread and
     * reset to zero at each session start.
     */
    private long monitorTime;//读取数据的时长

    private int gravidaId;
    private int monitorUserId;

    //读取监测用户信息
    private int sex;
    private int age;
    private int weight;

    int sampleInterval = 1;   //采样间隔为1秒
    /**
     * Sample length in minutes: 1 / 60.0 ≈ 0.01667, so each packet counts as one second of energy
     * use.
     */
    float intervalMinutes = (float) (1 * sampleInterval / 60.0);
    /**
     * Both are Unix seconds; startTime also keys the session's file and its database record.
     */
    private long startTime, stopTime;

    /**
     * -1 means no sample has been taken since the last reset; updateRanges replaces it with the
     * first value.
     */
    private int maxHeartRate = -1;
    private int minHeartRate = -1;
    private int maxBreathRate = -1;
    private int minBreathRate = -1;
    float calories = 0;           //初始卡路里
    /**
     * 4 * 3600 * 1000 = 14,400,000 ms, the elapsed time at which MonitorThread ends the session;
     * the product fits in int before widening to long.
     */
    private long maxDuration = 4 * 3600 * 1000;      //4小时

    private boolean timedOut = false; // 标记是否到录制总时间
    private boolean recording = true; // 标记是在数据在录制中还是暂停。

    private boolean connected; // 设备连接状态
    private BluetoothDevice connectedDevice; // 连接了哪个设备
    private HeartDataWriter dataWriter;
    /**
     * False until the first packet of a session creates its file; later packets append to it.
     */
    private boolean fileCreated;


    private Context context;

    /**
     * 心率连接的回调监听
     */
    private OnDataClientListener dataClientListener = new OnDataClientListener() {
        @Override
        public void onConnected() {
            if (listener != null) {
                listener.onConnected();
                listener.deviceConnectState(true);
            }
            connected = true;
            // Order matters: startRecording sets startTime, which saveRecord then uses for the
            // record and its file name.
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
            // 超时已停止录制，否则在断开时停止录制
            if (!timedOut) {
                stopRecording();
            }
            // connectedDevice is only set through setConnectState; if it was never set, the
            // controller is not told about the drop.
            if (connectedDevice != null) {
                bluetooth.setConnectState(connectedDevice, 0);
                if (listener != null) {
                    listener.refreshDeviceConnectState();
                }
            }
        }

        @Override
        public void onArriveData(byte datatype, byte[] data) {
            // Any packet, even a short one, shows the device answers, so the no-response timer is
            // cancelled before the length check.
            handler.removeCallbacks(timeoutRunnable);
            // Packets need at least nine bytes since index 8 is read; shorter packets, and any
            // packet arriving while no listener is set, are dropped.
            if (listener != null && data != null && data.length > 8) {
                // Both rates are unsigned: heart rate is all of byte 8 (0 to 255), breath rate the
                // low six bits of byte 7 (0 to 63); the hex round trip yields the same number as
                // the mask.
                int heartRate = Integer.parseInt(Integer.toHexString(data[8] & 0xff), 16);
                int breathRate = Integer.parseInt(Integer.toHexString(data[7] & 0x3f), 16);
                byte[] waveT = new byte[]{data[1], data[2]};
                byte[] waveX = new byte[]{data[3], data[4]};
                byte[] waveY = new byte[]{data[5], data[6]};
                // Each wave value comes from a byte pair (1-2, 3-4, 5-6) turned into a hex string,
                // parsed base 16 and divided by ten, giving one decimal place.
                double w1 = Integer.valueOf(StoragePathUtil.bytesToHexString(waveT), 16) / 10.0;
                double w2 = Integer.valueOf(StoragePathUtil.bytesToHexString(waveX), 16) / 10.0;
                double w3 = Integer.valueOf(StoragePathUtil.bytesToHexString(waveY), 16) / 10.0;
                float singleCalories = 0;
                // Rates below 60 add no energy. Example for sex 1, age 30, weight 70, rate 100:
                // 6.051 + 13.916 + 63.09 - 55.0969 = 27.9601, times 0.01667 min = 0.4660, divided
                // by 4.184 gives about 0.1114 for this packet.
                if (heartRate >= 60) {
                    // Any sex value other than 1, including the default 0 when no user was found,
                    // takes the second formula.
                    if (sex == 1) {
                        //男性
                        singleCalories = (float) ((((0.2017 * age) + (0.1988 * weight) + (0.6309 * heartRate) - 55.0969) * intervalMinutes) / 4.184);
                    } else {
                        //女性
                        singleCalories = (float) ((((0.0740 * age) + (0.1263 * weight) + (0.4472 * heartRate) - 20.4022) * intervalMinutes) / 4.184);
                    }
                } else {
                    singleCalories = 0;
                }
                //单位时间卡路里=单位时间消耗的焦耳/4.184
                if (!timedOut) {
                    calories += singleCalories;
                }
                // 采集数据
                Date date = new Date();
                // Seconds, the same unit as startTime.
                long heartTime = date.getTime() / 1000;
                // One record: time, heart rate, breath rate, this packet's calories and the three
                // wave values, comma-separated and ended by a pipe as record separator.
                String hexMessage = heartTime + "," +
                        heartRate + "," +
                        breathRate + "," +
                        singleCalories + "," +
                        w1 + "," +
                        w2 + "," +
                        w3 +
                        "|";
                // After a timeout nothing is added or written, ranges stay fixed and the listener
                // hears nothing.
                if (!timedOut) {
                    HeartRateDao heartRateDao = new HeartRateDao();
                    // Looked up by the session start time as text, the same value saveRecord
                    // stored as the record's start date.
                    String fileName = heartRateDao.getFileName(String.valueOf(startTime));
                    // The first packet of a session creates the file and writes the first record.
                    // fileCreated is cleared at each start and at the maximum duration.
                    if (fileCreated) {
                        dataWriter.writeData(fileName, EncryptUtil.encrypt(hexMessage));
                    } else {
                        dataWriter = new HeartDataWriter(context);
                        // 新建
                        dataWriter.createFile(fileName);
                        fileCreated = true;

                        // 加密写入
                        new HeartDataWriter(context).writeData(fileName, EncryptUtil.encrypt(hexMessage));
                    }
                    // Ranges and the listener are updated only for samples that were written, so
                    // reported extremes cover exactly the stored samples.
                    updateRanges(heartRate, breathRate);
                    listener.heartResult(heartRate, breathRate, calories, w1, w2, w3);
                }
            }
        }

        @Override
        public void onError(int i, Exception e) {
            if (listener != null) {
                listener.onError(i, e);
            }
        }

        @Override
        public void onEndWork() {

        }
    };


    /**
     * The packet callback is registered at construction, so connection events reach this object as
     * soon as connect starts the connection.
     */
    public HeartOperationAndAnalysis(HeartRateConnection connection, Context context) {
        this.context = context;
        this.connection = connection;
        this.connection.setOnDataClientListener(dataClientListener);
        handler = new Handler();
        timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onDisconnected(); // 模拟断开连接
                    listener.deviceNoResponse();
                }
            }
        };
    }

    /**
     * 初始化蓝牙
     */
    public void initBluetooth(Context context) {
        // Builds the controller once; repeat calls do nothing until releaseBluetooth clears it.
        if (bluetooth == null) {
            bluetooth = new BluetoothController(context);
            bluetooth.setOnBluetoothListener(this);
            bluetooth.setOnBluetoothChangedListener(this);
            bluetooth.init();
            bluetooth.run(true, true);
        }
    }

    /**
     * 释放蓝牙
     */
    public void releaseBluetooth() {
        if (bluetooth != null) {
            // Clearing the field lets a later initBluetooth build a fresh controller; scan and
            // device calls made in between have no controller to use.
            bluetooth.fini();
            bluetooth = null;
        }
    }

    /**
     * 连接心率设备
     *
     * @param device 连接的设备
     */
    public void connect(BluetoothDevice device, int gravidaId, int monitorUserId) {
        this.gravidaId = gravidaId;
        this.monitorUserId = monitorUserId;
        MonitorUserDao monitorUserDao = new MonitorUserDao();
        // If no user matches, sex, age and weight keep their earlier values (zero on first use),
        // and those feed the calorie formulas.
        MonitorUser monitorUser = monitorUserDao.getMonitorUser(gravidaId, monitorUserId);
        if (monitorUser != null) {
            // Sex is stored as text; a non-numeric value throws NumberFormatException here, before
            // the connection starts.
            sex = Integer.parseInt(monitorUser.getSex());
            age = monitorUser.getAge();
            weight = monitorUser.getWeight();
        }
        // Clearing before connecting keeps a new connection from mixing with the previous
        // session's extremes and calories.
        resetRanges();
        connection.run(device);
        // Armed after starting the connection; only the first packet, disconnect or close cancels
        // it, not the connected callback.
        handler.postDelayed(timeoutRunnable, 20000);
    }

    /**
     * 开始扫描硬件
     */
    public void startScan() {
        bluetooth.startDiscovery();
    }

    /**
     * 停止扫描蓝牙硬件
     */
    public void stopScan() {
        bluetooth.stopDiscovery(true);
    }

    /**
     * 断开连接
     */
    public void disconnect() {
        // Cancels the timer first so it cannot report a drop after an intentional disconnect.
        handler.removeCallbacks(timeoutRunnable);
        connection.disconnect();
    }

    /**
     * 开始运行的时间戳（秒）
     */
    public long getStartTime() {
        return startTime;
    }

    /**
     * 获取总共检测的运行时间
     */
    public long getMonitorTime() {
        return monitorTime;
    }


    /**
     * 获取停止运行的时间戳（秒）
     */
    public long getStopTime() {
        return stopTime;
    }

    /**
     * 开始录制
     */
    private void startRecording() {
        // Counters and the file flag are reset before the thread starts, since the thread reads
        // monitorTime in its loop condition.
        monitorTime = 0;
        recording = true;
        fileCreated = false;
        // Whole seconds; MonitorThread multiplies by 1000 to compare with milliseconds.
        startTime = new Date().getTime() / 1000;
        Log.i("startTime----->", DateUtil.formatDateTime(startTime * 1000));
        monitorThread = new MonitorThread();
        monitorThread.start();
    }

    /**
     * 停止录制
     */
    private void stopRecording() {
        long date = new Date().getTime() / 1000;
        stopTime = date;
        try {
            // 停止录制的时候调用monitorThread的interrupt方法来中断子线程。
            recording = false;
            // Interrupting wakes the thread from its one-second sleep so it exits at once.
            monitorThread.interrupt();
            // 计时线程自身停止录制时不能等待自己结束
            if (monitorThread != Thread.currentThread()) {
                // Waits until the thread has left its loop, so no monitorTime callback follows
                // once this returns.
                monitorThread.join();
            }
        } catch (InterruptedException e) {
           e.printStackTrace();
        }
    }

    /**
     * 改变设备连接状态
     */
    public void setConnectState(BluetoothDevice bluetoothDevice, int state) {
        // Remembered so a later disconnect can mark this device unconnected in the controller.
        connectedDevice = bluetoothDevice;
        bluetooth.setConnectState(connectedDevice, state);
        if (listener != null) {
            listener.refreshDeviceConnectState();
        }
        // Only state 0 changes the local flag; other values leave connected as the connection
        // callbacks set it.
        if (state == 0) {
            connected = false;
        }
    }

    /**
     * 释放连接
     */
    public void close() {
        handler.removeCallbacks(timeoutRunnable);
        // Closes before disconnecting and clears connected directly rather than waiting for the
        // disconnect callback.
        connection.close();
        connection.disconnect();
        connected = false;
    }

    /**
     * 获取扫描到的设备
     */
    public List<ScannedDevice> getDevices() {
        // Copies the controller's device map values into a new list, in the map's iteration order.
        List<ScannedDevice> lists = new ArrayList<>();
        for (ScannedDevice device : bluetooth.getDevices().values()) {
            lists.add(device);
        }
        return lists;
    }

    /**
     * 重连再次保存数据
     */
    public void setRecordDataState(boolean isReset) {
        // Clearing timedOut resumes packet handling. With isReset true a whole new session starts
        // (ranges, start time, timer thread, record); with false the old start time and ranges
        // stay.
        timedOut = false;
        if (isReset) {
            resetRanges();
            startRecording();
            saveRecord(startTime);
        }
    }

    /**
     * 是否到录制最大时长
     */
    public boolean isTimedOut() {
        return timedOut;
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * 获取最大的心率值
     */
    public int getMaxHeartRate() {
        return maxHeartRate;
    }

    /**
     * 获取最小的心率值
     */
    public int getMinHeartRate() {
        return minHeartRate;
    }

    /**
     * 获取最大的呼吸率
     */
    public int getMaxBreathRate() {
        return maxBreathRate;
    }

    /**
     * 获取最小的呼吸率
     */
    public int getMinBreathRate() {
        return minBreathRate;
    }

    /**
     * 获取卡路里
     */
    public float getCalories() {
        return calories;
    }

    /**
     * 记录录制的信息
     */
    private void saveRecord(long startTime) {
        // Example: gravida 12, user 3, start 1000 gives 12_3_1000.data.
        String fileName = gravidaId + "_" + monitorUserId + "_" + startTime + ".data";
        HeartRate heartRate = new HeartRate();
        heartRate.setStartRecordDate(String.valueOf(startTime));
        heartRate.setFileName(fileName);
        heartRate.setHasUpload("0");
        heartRate.setGravidaId(gravidaId);
        heartRate.setMonitorUserId(monitorUserId);
        HeartRateDao heartRateDao = new HeartRateDao();
        heartRateDao.insert(heartRate);
    }


    private void updateRanges(int heartRate, int breathRate) {
        // Each bound starts at -1 and takes the first sample directly, then only moves outward.
        // Example: heart rates 80, 72, 95 leave max 95 and min 72.
        if (maxHeartRate == -1) {
            maxHeartRate = heartRate;
        } else {
            if (heartRate > maxHeartRate) {
                maxHeartRate = heartRate;
            }
        }
        if (minHeartRate == -1) {
            minHeartRate = heartRate;
        } else {
            if (heartRate < minHeartRate) {
                minHeartRate = heartRate;
            }
        }
        if (maxBreathRate == -1) {
            maxBreathRate = breathRate;
        } else {
            if (breathRate > maxBreathRate) {
                maxBreathRate = breathRate;
            }
        }
        if (minBreathRate == -1) {
            minBreathRate = breathRate;
        } else {
            if (breathRate < minBreathRate) {
                minBreathRate = breathRate;
            }
        }
    }

    /**
     * 重置最大心率最小心率和最大呼吸率最小呼吸率
     */
    private void resetRanges() {
        maxHeartRate = -1;
        minHeartRate = -1;
        maxBreathRate = -1;
        minBreathRate = -1;
        // Calories are cleared with the ranges, so the total also restarts per session.
        calories = 0;//初始卡路里
    }

    /**
     * Only devices whose name is exactly HRV_W pass; devices with no name are rejected.
     */
    @Override
    public boolean filterDevice(BluetoothDevice device, boolean isCareFull) {
        // 过滤HRV_W 设备，指定类型
        return device.getName() != null && device.getName().equals("HRV_W");
    }

    @Override
    public void onDisconnected(Device device) {

    }

    /**
     * 蓝牙状态变化
     */
    @Override
    public void onBluetoothStateChanged(int bluetoothState) {
        // State changes are forwarded only while a listener is set.
        if (listener != null) {
            listener.onBluetoothStateChanged(bluetoothState);
            // 4: 蓝牙已关闭
            if (bluetoothState == 4) {
                listener.bluetoothClose();
            }
        }
    }

    @Override
    public void onBluetoothStateChanged(int type, ScannedDevice scannedDevice) {
        if (listener != null) {
            listener.onBluetoothStateChanged(scannedDevice);
        }
    }

    public void setOperationAndAnalysisListener(OperationAndAnalysisListener listener) {
        this.listener = listener;
    }

    public interface OperationAndAnalysisListener {
        //已连接
        void onConnected();

        //已断开连接
        void onDisconnected();

        //连接错误
        void onError(int line, Exception e);

        //蓝牙连接状态
        void onBluetoothStateChanged(int state);

        void onBluetoothStateChanged(ScannedDevice device);

        //蓝牙关闭
        void bluetoothClose();

        //刷新设备连接状态
        void refreshDeviceConnectState();

        void deviceConnectState(boolean connectState);

        //心率结果
        void heartResult(int heartRate, int breathRate, float calories, double w1, double w2, double w3);

        //设备无回应
        void deviceNoResponse();

        //录制时间
        void monitorTime(long time);

        //录制超过最大时间
        void timeOut();
    }

    /**
     * 开启计时.
     */
    private class MonitorThread extends Thread {
        /**
         * Runs until four hours pass or recording is cleared; monitorTime is taken from wall-clock
         * time rather than counted loops, so sleep delays do not add drift.
         */
        @Override
        public void run() {
            try {
                while (monitorTime < maxDuration && recording) {
                    monitorTime = new Date().getTime() - startTime * 1000;
                    if (listener != null) {
                        listener.monitorTime(monitorTime);
                    }
                    sleep(1000);
                }

            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Only the four-hour case ends with a timeout; a stop through stopRecording leaves
            // monitorTime below the limit. timedOut is set first so the disconnect callback skips
            // a second stop, and fileCreated is cleared so the next written packet creates a file
            // again.
            if (monitorTime >= maxDuration) {
                timedOut = true;
                fileCreated = false;
                // Called on this thread itself, so stopRecording skips the join.
                stopRecording();
                if (listener != null) {
                    listener.timeOut();
                }
            }
        }
    }
}
