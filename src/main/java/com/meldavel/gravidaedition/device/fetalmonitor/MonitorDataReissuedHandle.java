/*
 * Downloads fetal-monitor record indexes that are missing locally from the device and writes them
 * into the cache file for a cache key. startReissue chooses the indexes to request: either the
 * gaps that MissingIndexThread finds in an existing cache file, or every index from 1 to
 * indexCount. That thread passes its list to onPendingIndexes, and sendIndexRequest then asks for
 * up to 40 indexes at a time and arms a 3000 ms ReissueTimeoutTask on the shared Timer.
 * onDataReceived stores each returned record, cancels the timeout and either requests the next
 * batch or calls finishReissue, which writes the buffer through MonitorDataStore and updates the
 * database record. Outcomes reach the listener as a Bundle whose "state" is 2 for success, 3 for
 * failure or 5 for timeout.
 */
package com.meldavel.gravidaedition.device.fetalmonitor;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.meldavel.framework.logging.LogManager;
import com.meldavel.framework.util.DateUtil;
import com.meldavel.framework.util.EncryptUtil;
import com.meldavel.framework.util.FileUtil;
import com.meldavel.gravidaedition.R;
import com.meldavel.gravidaedition.business.util.StoragePathUtil;
import com.meldavel.gravidaedition.storage.MonitorDbHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 数据补发操作处理类
 */
public class MonitorDataReissuedHandle {

    /**
     * Tag used by the Android Log.v messages in this class.
     */
    private static final String TAG = "REISSUE";
    private Context context;
    private BluetoothDataClient socketClient;
    private MonitorDataStore dataStore;
    private MonitorDbHelper syncDao;

    /**
     * Worker that builds the pending index list; startReissue joins an earlier one before starting
     * another, so two scans never overwrite these fields at once.
     */
    private MissingIndexThread syncThread;
    // 存放本地所有未下载完成的同步索引
    private List<Integer> pendingIndexes;
    // 补发情况下的byte数组，用于存放补发数据（索引+数据）
    private byte[] reissueBuffer;
    /**
     * Next free byte offset in reissueBuffer; it grows by 8 for each stored record and is compared
     * with the buffer length in finishReissue.
     */
    private int writePos;
    /**
     * Index of the last record stored; when the device sends the end marker, this value becomes
     * the new indexCount.
     */
    private int lastIndex;
    /**
     * Total number of indexes the written cache should hold; it is passed to
     * MonitorDataStore.write and to the duration calculation.
     */
    private int indexCount;

    private String deviceId;
    private String clientId;
    private String deviceAddress;
    /**
     * The first 14 characters of this key are parsed as a yyyyMMddHHmmss timestamp, which is used
     * to build the cache file name; the full key identifies the database record.
     */
    private String cacheKey;

    /**
     * 0 before a request or after a response, 1 while waiting for the device after a successful
     * send, and 2 once the timeout task has fired; onDataReceived rejects data while the state is
     * 2.
     */
    private int reissueState = 0; // 补发状态
    private long timeoutMillis = 3000; // 补发响应等待超时时间

    /**
     * Only the task stored here may act on a timeout; run() compares itself with this field, so a
     * replaced task does nothing even if its cancel() came too late.
     */
    private ReissueTimeoutTask timeoutTask;
    /**
     * java.util.Timer runs every task on one background thread, so timeout states reach the
     * listener from that thread.
     */
    private Timer timer = new Timer();

    private ReissuedCallbackListener callbackListener;

    /**
     * 数据补发回调监听
     */
    public interface ReissuedCallbackListener {

        /**
         * 数据补发状态变化
         */
        void onStateChanged(Bundle bundle);
    }

    public void setCallbackListener(ReissuedCallbackListener callbackListener) {
        this.callbackListener = callbackListener;
    }

    /**
     * State changes are dropped until setCallbackListener has supplied a listener.
     */
    private void notifyStateChanged(Bundle bundle) {

        if (callbackListener != null) {

            callbackListener.onStateChanged(bundle);
        }
    }

    public MonitorDataReissuedHandle(Context context, BluetoothDataClient socketClient,
        MonitorDataStore dataStore, MonitorDbHelper syncDao) {

        this.context = context;
        this.socketClient = socketClient;
        this.dataStore = dataStore;
        this.syncDao = syncDao;
    }

    /**
     * 开始数据补发(外部调用)
     */
    public void startReissue(String deviceId, String clientId, String deviceAddress, String cacheKey,
        int indexCount) {

        LogManager.getLogger().error("sync start");
        // cachekey为空了就不用补了
        if (TextUtils.isEmpty(cacheKey)) {

            notifyFailure();
        } else {

            // Waits for an earlier index scan to finish before its fields are overwritten; an
            // interrupt during the wait is only printed, and the old reference is dropped anyway.
            if (syncThread != null) {

                try {

                    syncThread.join();
                } catch (InterruptedException e) {

                    e.printStackTrace();
                }

                syncThread = null;
            }

            this.deviceId = deviceId;
            this.clientId = clientId;
            this.deviceAddress = deviceAddress;
            this.cacheKey = cacheKey;
            this.indexCount = indexCount;
            // Resets the end-marker bookkeeping for the new run.
            lastIndex = 0;
            // substring(0, 14) throws if cacheKey is shorter than 14 characters.
            Date cacheKeyDate = DateUtil.parse(this.cacheKey.substring(0, 14), "yyyyMMddHHmmss");
            String cacheFileName = CacheKeyBuilder.build(this.deviceId, this.clientId, cacheKeyDate);
            // 存在离线缓存文件时，根据缓存中已有的索引补发
            if (FileUtil.exists(dataStore.getCacheDir() + cacheFileName)) {

                // skipCache false lets the thread read the existing file and request only the
                // indexes it lacks.
                syncThread = new MissingIndexThread(indexCount, cacheFileName, false);
                syncThread.start();
            } else if (syncDao.existsRecord(Integer.valueOf(deviceId), cacheKey)
                || syncDao
                .addRecord(Integer.valueOf(deviceId), DateUtil.format(cacheKeyDate, "yyyy-MM-dd HH:mm:ss"),
                    cacheFileName, cacheKey)) {

                // 没有离线缓存但有数据库记录时，全部索引补发
                syncThread = new MissingIndexThread(indexCount, cacheFileName, true);
                // Because of the ||, addRecord is tried only when no record exists yet, and
                // Integer.valueOf throws for a non-numeric deviceId; skipCache true makes the
                // thread request indexes 1 to indexCount whatever the file holds.
                syncThread.start();
            } else {

                // 没有离线缓存，也没有数据库记录，则直接显示同步失败
                notifyFailure();
            }
        }
    }

    /**
     * 建立索引列表
     */
    private List<Integer> buildIndexList(int indexCount) {

        // Example: indexCount 3 gives [1, 2, 3]; zero or a negative count gives an empty list,
        // which onPendingIndexes treats as having nothing to request.
        List<Integer> list = new ArrayList<Integer>();

        for (int i = 1; i <= indexCount; i++) {

            list.add(i);
        }

        return list;
    }

    /**
     * 补发下载
     */
    private void onPendingIndexes(List<Integer> pendingIndexes) {

        // Runs on MissingIndexThread, so the first request below and any callbacks it triggers
        // happen on that thread.
        LogManager.getLogger().error("sync start 1: " + pendingIndexes.size());
        // 本地还有缺失数据补发(补发),以及本地补全数据(不补发)
        if (pendingIndexes.size() > 0) {

            LogManager.getLogger().error("sync start 2: ");
            this.pendingIndexes = pendingIndexes;
            // Each returned record takes 8 bytes here, so 3 pending indexes give a 24-byte buffer;
            // finishReissue checks that exactly this much was filled.
            reissueBuffer = new byte[this.pendingIndexes.size() * 8];
            writePos = 0;
            sendIndexRequest();
        } else {

            // 索引齐全，直接写入本地缓存
            LogManager.getLogger().error("sync start 3: ");
            // With no gaps, nothing new is appended: the write receives an empty buffer together
            // with the full indexCount.
            reissueBuffer = new byte[0];
            Date cacheKeyDate = DateUtil.parse(cacheKey.substring(0, 14), "yyyyMMddHHmmss");
            String cacheFileName = CacheKeyBuilder.build(deviceId, clientId, cacheKeyDate);
            MonitorDataStore.WriteResult result = dataStore.write(cacheFileName, this.indexCount, reissueBuffer,
                cacheKeyDate, deviceId, deviceAddress);
            LogManager.getLogger().error("sync start 4: " + result.resultCode);
            // resultCode 0 is success; codes 1 to 3 are only logged before the failure callback,
            // and any other non-zero code goes straight to notifyFailure.
            if (result.resultCode == 0) {

                // calculateSeconds combines the sampling-rate resource with indexCount;
                // updateSyncState then saves this value along with the record count and start date
                // that the store returned.
                int diffSeconds = StoragePathUtil
                    .calculateSeconds(context.getResources().getInteger(R.integer.realtime_monitor_sampling_rate),
                        this.indexCount);
                updateSyncState(diffSeconds, result.count, result.startDate);
            } else {

                switch (result.resultCode) {

                    case 1:
                        Log.v(TAG,
                            "-----------------> 补发操作完成, 补发数据写入失败.");
                        break;
                    case 2:
                        Log.v(TAG,
                            "-----------------> 补发操作完成, 可写入数据为空.");
                        break;
                    case 3:
                        Log.v(TAG,
                            "-----------------> 补发操作完成, 数据的完整性校验未通过.");
                        break;
                }

                notifyFailure();
            }
        }
    }

    /**
     * 发送补发索引请求（每次最多40个索引）
     */
    private void sendIndexRequest() {

        byte[] byteIndexBuffer;
        // A request holds at most 40 indexes at 2 bytes each, taken from the front of
        // pendingIndexes; for example, 100 pending indexes are requested in rounds of 40, 40 and
        // 20 as responses remove them.
        if (pendingIndexes.size() <= 40) {

            byteIndexBuffer = new byte[pendingIndexes.size() * 2]; // 每两个byte表示一个索引
        } else {

            byteIndexBuffer = new byte[80];
        }

        LogManager.getLogger().error("sync start while: " + byteIndexBuffer.length);
        if (byteIndexBuffer != null) {

            LogManager.getLogger().error("sync start while 1.");
            short index = 0;
            for (int i = 0; i < byteIndexBuffer.length / 2; i++) {

                index = pendingIndexes.get(i).shortValue();
                // Each index is cast to short and packed into two bytes at offset i * 2 by
                // EncryptUtil.shortToBytes.
                System.arraycopy(EncryptUtil.shortToBytes(index), 0, byteIndexBuffer, i * 2, 2);
            }

            Log.v("", index + "");
            LogManager.getLogger().error("sync start while 2.");
            if (socketClient != null) {

                LogManager.getLogger().error("sync start while 3.");
                // Command 17 with sub-code 1 carries the index list to the device; the reply
                // arrives through onDataReceived.
                boolean flag = socketClient.send((byte) 17, (byte) 1, byteIndexBuffer);

                if (flag) {
                    // 请求补发索引后等待数据的timeout机制
                    reissueState = 1;

                    // Cancels the previous round's task so that only one timeout is pending per
                    // request.
                    if (timeoutTask != null) {

                        timeoutTask.cancel();
                    }

                    timeoutTask = new ReissueTimeoutTask();
                    timer.schedule(timeoutTask, timeoutMillis);

                    Log.v(TAG, "-----------------> 请求补发索引发送成功: " + pendingIndexes.size());
                    LogManager.getLogger().error("sync start while 4.");
                } else {

                    Log.v(TAG, "-----------------> 请求补发索引发送失败.");
                    LogManager.getLogger().error("sync start while 5.");
                    notifyFailure();
                }
            } else {

                Log.v(TAG,
                    "-----------------> mSocketClient为空.");
                LogManager.getLogger().error("sync start while 6.");
                notifyFailure();
            }
        } else {

            LogManager.getLogger().error("sync start while: null");
            Log.v(TAG,
                "-----------------> 没有可补发的索引.");
            notifyFailure();
        }
    }

    /**
     * 数据的接收
     */
    public synchronized void onDataReceived(byte[] data) {

        // Each record is 5 bytes, a 2-byte index followed by 3 data bytes, so any other total
        // length is reported as failure; for example, 10 bytes carry two records.
        if (data != null && data.length != 0 && data.length % 5 == 0) {

            if (reissueState != 2) { // 尚未超时

                // A response that arrives in time stops the timeout and returns the state to 0
                // until the next request sets it to 1.
                if (timeoutTask != null) {

                    timeoutTask.cancel();
                }

                reissueState = 0;
                int len = data.length;
                byte[] indexBuffer;
                short index;

                for (int i = 0; i < len; i += 5) {

                    indexBuffer = new byte[8];
                    index = EncryptUtil.bytesToShort(data, i, false);
                    // Stored records are 8 bytes: bytes 0 to 3 hold the index as an int from
                    // EncryptUtil.intToBytes, byte 4 the first data byte, byte 5 stays 0, and
                    // bytes 6 and 7 the last two data bytes.
                    System.arraycopy(EncryptUtil.intToBytes(index), 0, indexBuffer, 0, 4);
                    indexBuffer[4] = data[i + 2];
                    indexBuffer[6] = data[i + 3];
                    indexBuffer[7] = data[i + 4];
                    // Reaching the end of the buffer sized in onPendingIndexes means more records
                    // arrived than were requested.
                    if (writePos < reissueBuffer.length) {

                        if (index != -1) {

                            // The (Integer) cast makes remove() search for the value instead of a
                            // list position; an index that is not pending stops parsing of the
                            // rest of this packet.
                            if (pendingIndexes.remove((Integer) (int) index)) {

                                lastIndex = index;
                                System.arraycopy(indexBuffer, 0, reissueBuffer, writePos,
                                    indexBuffer.length);
                                writePos += indexBuffer.length;
                            } else {

                                Log.v(TAG,
                                    "-----------------> 收到补发数据，成功解析索引，但移除失败.");
                                break;
                            }
                        } else {

                            // 索引-1表示补发结束：以最后收到的索引作为索引总数，截取已收到的数据
                            pendingIndexes.clear();
                            // Example: with 5 indexes pending, records 1 and 2 are stored and then
                            // the end marker arrives, so indexCount becomes 2 and the buffer is
                            // cut to 16 bytes, which lets finishReissue's length check pass.
                            this.indexCount = lastIndex;
                            if (lastIndex == 0) {

                                reissueBuffer = new byte[0];
                            } else {

                                byte[] results = new byte[writePos];
                                System.arraycopy(reissueBuffer, 0, results, 0, writePos);
                                reissueBuffer = results;
                            }

                            finishReissue();
                            return;
                        }
                    } else {

                        notifyFailure(); // 数据超出补发缓冲区
                        return;
                    }
                }

                // Once every requested index has arrived the data is written; otherwise the next
                // batch of up to 40 is requested and a new timeout is armed.
                if (pendingIndexes.size() == 0) {

                    finishReissue();
                } else {

                    // 还有索引则继续请求补发
                    sendIndexRequest();
                }
            } else {

                // 已超时后收到的数据按超时处理
                notifyState(5);
            }
        } else {

            // 数据为空或长度不是5的倍数
            notifyFailure(); // 数据补发失败
        }
    }

    /**
     * 完成补发，写入文件
     */
    private void finishReissue() {

        // Passes only when the buffer is exactly full; the end-marker path truncates the buffer to
        // writePos, so that case passes too.
        if (writePos == reissueBuffer.length) {

            Date cacheKeyDate = DateUtil.parse(cacheKey.substring(0, 14), "yyyyMMddHHmmss");
            String cacheFileName = CacheKeyBuilder.build(deviceId, clientId, cacheKeyDate);
            MonitorDataStore.WriteResult result = dataStore.write(cacheFileName, this.indexCount, reissueBuffer,
                cacheKeyDate, deviceId, deviceAddress);
            LogManager.getLogger().error("sync start while 15: " + result.resultCode);
            if (result.resultCode == 0) {

                int diffSeconds = StoragePathUtil
                    .calculateSeconds(context.getResources().getInteger(R.integer.realtime_monitor_sampling_rate),
                        this.indexCount);
                updateSyncState(diffSeconds, result.count, result.startDate);
            } else {

                switch (result.resultCode) {

                    case 1:
                        Log.v(TAG,
                            "-----------------> 补发操作完成, 补发数据写入失败.");
                        break;
                    case 2:
                        Log.v(TAG,
                            "-----------------> 补发操作完成, 可写入数据为空.");
                        break;
                    case 3:
                        Log.v(TAG,
                            "-----------------> 补发操作完成, 数据的完整性校验未通过.");
                        break;
                }

                notifyFailure();
            }

            // Clears the per-run buffers after the write attempt, whether it succeeded or not.
            writePos = 0;
            reissueBuffer = null;
            pendingIndexes = null;
        } else {

            LogManager.getLogger().error("sync start while 16.");
            Log.v(TAG,
                "-----------------> 补发操作完成, 对比WritePos和补发长度不正确，即可能补发数据不完整.");
            notifyFailure();
        }
    }

    /**
     * 修改数据同步状态为成功
     */
    private void updateSyncState(int diffSeconds, int count, String startDate) {

        LogManager.getLogger().error("sync start while 18.");
        // Success is reported only after the database record is updated; a failed update turns an
        // already written file into state 3.
        if (syncDao.updateRecord(Integer.valueOf(deviceId), cacheKey, diffSeconds, count, startDate)) {

            LogManager.getLogger().error("sync start while 19.");
            Log.v(TAG,
                "-----------------> 修改Db同步状态成功.");
            Bundle bundle = new Bundle();
            bundle.putInt("state", 2);
            notifyStateChanged(bundle);
        } else {

            LogManager.getLogger().error("sync start while 20.");
            Log.v(TAG,
                "-----------------> 修改Db同步状态失败.");
            notifyFailure();
        }
    }

    /**
     * 数据补发失败的处理
     */
    private void notifyFailure() {

        LogManager.getLogger().error("sync start while 21.");
        Bundle bundle = new Bundle();
        // State 3 is the one failure code sent to the listener.
        bundle.putInt("state", 3);
        notifyStateChanged(bundle);
    }

    /**
     * 状态回调
     */
    private void notifyState(int stateCode) {

        LogManager.getLogger().error("sync start while 22.");
        // Used for code 5, which is sent both when the timeout fires and when data arrives after
        // it.
        Bundle bundle = new Bundle();
        bundle.putInt("state", stateCode);
        notifyStateChanged(bundle);
    }

    /**
     * 补发响应TimeoutTask
     */
    private class ReissueTimeoutTask extends TimerTask {

        public ReissueTimeoutTask() {

            super();
        }

        @Override
        public void run() {

            // Locks the same monitor as onDataReceived, so a timeout and a response are never
            // handled at the same time.
            synchronized (MonitorDataReissuedHandle.this) {

                // A task replaced or cancelled while a response was being handled no longer applies.
                if (reissueState != 1 || timeoutTask != this) {

                    return;
                }

                Log.v(TAG,
                    "-----------------> 请求补发timeout.");
                // Stays 2 until sendIndexRequest sends again; data arriving in the meantime is
                // answered with state 5 instead of being stored.
                reissueState = 2; // 已超时
                notifyState(5);
            }
            cancel();
        }
    }

    /**
     * 读取本地缓存中的索引，找出缺失的索引
     */
    private class MissingIndexThread extends Thread {

        /**
         * Cache file name that the thread reads.
         */
        private String key;
        private int count;
        private boolean skipCache;

        public MissingIndexThread(int count, String key, boolean skipCache) {

            this.key = key;
            this.count = count;
            this.skipCache = skipCache;
        }

        @Override
        public void run() {

            // Last index known to be present in the file; every gap between it and the next index
            // read becomes pending.
            int preIndex = 0;
            List<Integer> list = new ArrayList<>();
            byte[] bytes = dataStore.read(key);
            // A missing or empty file, or skipCache, means every index from 1 to count is
            // requested.
            if (bytes == null || bytes.length <= 0 || skipCache) {

                list = buildIndexList(count);
            } else {

                int readIndex;
                int len = bytes.length;
                // The file is read as 8-byte records whose first 4 bytes hold the index, the same
                // layout that onDataReceived builds.
                if (len % 8 == 0) {

                    for (int i = 0; i < len; i += 8) {

                        readIndex = EncryptUtil.bytesToInt(bytes, i, true);
                        if (readIndex != 0 && readIndex <= count) {

                            //过滤正确的索引
                            if (readIndex - 1 != preIndex) {

                                // Example: with count 6 and records 1, 2 and 5, the gap after 2
                                // adds 3 and 4, and the tail loop below adds 6, giving [3, 4, 6].
                                for (int j = ++preIndex; j < readIndex; j++) {

                                    list.add(j);
                                }
                            }
                        } else {

                            //任意条索引错误或者超过最大值都会全部重传
                            preIndex = count;
                            // A zero index or one above count discards the gaps found so far and
                            // requests everything; setting preIndex to count keeps the tail loop
                            // from adding duplicates.
                            list = buildIndexList(count);
                            break;
                        }

                        preIndex = readIndex;
                    }

                    if (preIndex < count) {

                        for (int i = ++preIndex; i <= count; i++) {

                            list.add(i);
                        }
                    }
                } else {

                    //大小不满足8的整数倍，表示内容不可信
                    list = buildIndexList(count);
                }
            }

            // Hands the list to onPendingIndexes on this thread, which sends the first request or
            // writes the cache at once.
            onPendingIndexes(list);
        }
    }
}
