/*
 * Turns a stored heart rate recording into a summary and sends it to the server together with the
 * raw file. parseStoredRecord finds the recording whose start time matches the binding service's
 * start time and checks that it belongs to the current user and is not yet uploaded. It then reads
 * the cached file to work out the time span, the heart and breath extremes and the total calories,
 * or deletes the recording if it is too short. upload packs the fields that parsing left into a
 * HeartRateHistoryData and posts it. On success it marks the database row as uploaded, so a later
 * parse skips it.
 */
package com.meldavel.monitor.helper;

import android.content.Context;
import android.text.TextUtils;

import com.meldavel.framework.util.ByteUtils;
import com.meldavel.framework.util.ToastUtil;
import com.meldavel.library.bean.HeartRate;
import com.meldavel.library.dataprovider.database.HeartRateDao;
import com.meldavel.library.http.HttpErrorHandler;
import com.meldavel.library.viewmodel.base.BaseLifecycleViewModel;
import com.meldavel.monitor.bean.HeartRateHistoryData;
import com.meldavel.monitor.device.heartrate.BindHeartRateSevice;
import com.meldavel.monitor.device.heartrate.HeartRateFileCache;
import com.meldavel.monitor.http.MonitorDeviceClient;
import com.meldavel.monitor.listener.HeartRateDataUploadListener;
import com.meldavel.okhttp.HttpObservable;
import com.meldavel.okhttp.TapFunction;
import com.meldavel.user.UserStorage;
import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.Date;

public class HeartRateRecordUploader {


    private HeartRateFileCache heartRateDevice;
    private  HttpObservable httpClient;
    private MonitorDeviceClient uploadApi;
    private Context context;
    /**
     * The extremes use -1 to mean no sample yet; updateExtremes replaces it with the first value
     * it sees.
     */
    private int maxHeartRate = -1;
    private int minHeartRate = -1;
    private int maxBreathRate = -1;
    private int minBreathRate = -1;
    /**
     * Both are filled by parseStoredRecord, and upload sends whatever they hold, which is 0 if no
     * parse has set them.
     */
    private long startTime;
    private long endTime;
    /**
     * Summed over all records and never reset, so parsing twice on one instance adds the file's
     * calories again.
     */
    float calorieConsume = 0.0F;

    public HeartRateRecordUploader(Context context) {

        this.context = context;
        httpClient = new HttpObservable();
        uploadApi = new MonitorDeviceClient();
        heartRateDevice = new HeartRateFileCache(context);
    }

    /**
     * Returns true only when an unuploaded recording of the current user was long enough to keep
     * and its records were scanned. It returns false for a missing row, an uploaded row, another
     * user's row, an empty file or a short recording.
     */
    public boolean parseStoredRecord() {
        boolean flag = false;
        HeartRateDao heatRateDao = new HeartRateDao();
        HeartRate heartRate = heatRateDao.findByFileName(getRecordKey());
        // hasUpload is compared as the string "0"; upload sets it to "1" after the server accepts
        // the record.
        if (heartRate != null && heartRate.getHasUpload().equals("0")) {
            int gravidaId = heartRate.getGravidaId();
            int monitorUserId = heartRate.getMonitorUserId();

            // startTime is read before the user check, so it is set even when the method then
            // returns false.
            startTime = Long.parseLong(heartRate.getStartRecordDate());
            // Both gravidaId and monitorUserId must match the values held in UserStorage.
            if (gravidaId == UserStorage.getGravidaId() && monitorUserId == UserStorage.getUserId()) {
                HeartRateFileCache device = new HeartRateFileCache(context);
                byte[] data = device.readFile(getRecordKey());
                String content = ByteUtils.bytesToString(data);

                if (!TextUtils.isEmpty(content)) {
                    // Records are separated by '|', each one being "time,heartRate,breathRate,calories"
                    String[] records = content.split("[|]");

                    // The first field of the last record gives endTime. For example, with
                    // startTime 1000 and a last record starting "1070," the span is 70, so the
                    // recording is kept.
                    String[] lastPoint = records[records.length - 1].split("[,]");
                    endTime = Long.parseLong(lastPoint[0]);

                    // Recordings shorter than 60 are discarded
                    if(endTime - startTime < 60 ) {

                        // Removes both the cached file and the database row, so the short
                        // recording is not offered again.
                        deleteRecord();
                    } else {
                        flag = true;
                        for (int i = 0; i < records.length; i++) {
                            String[] record = records[i].split("[,]");
                            // The fields are parsed as floats and truncated to int for the
                            // extremes, so 72.9 becomes 72.
                            float heartRateValue = Float.parseFloat(record[1]);
                            float heartBreath = Float.parseFloat(record[2]);
                            // For example, records "1010,120,40,1.5|1070,130,42,2.0" give
                            // calorieConsume 3.5, a heart rate range of 120 to 130 and a breath
                            // rate range of 40 to 42.
                            calorieConsume = calorieConsume + Float.parseFloat(record[3]);
                            updateExtremes((int) heartRateValue, (int) heartBreath);
                        }
                    }
                }
            }
        }
        return flag;
    }

    /**
     * The first sample sets each extreme, which after that only moves outward: heart rates 120,
     * 135 and 110 leave max 135 and min 110.
     */
    private void updateExtremes(int heartRateValue, int heartBreath) {
        if (this.maxHeartRate == -1)
            this.maxHeartRate = heartRateValue;
        else if (heartRateValue > this.maxHeartRate)
            this.maxHeartRate = heartRateValue;
        if (this.minHeartRate == -1)
            this.minHeartRate = heartRateValue;
        else if (heartRateValue < this.minHeartRate)
            this.minHeartRate = heartRateValue;
        if (this.maxBreathRate == -1)
            this.maxBreathRate = heartBreath;
        else if (heartBreath > this.maxBreathRate)
            this.maxBreathRate = heartBreath;
        if (this.minBreathRate == -1)
            this.minBreathRate = heartBreath;
        else if (heartBreath < this.minBreathRate)
            this.minBreathRate = heartBreath;
    }

    private void deleteRecord() {
        heartRateDevice.deleteFile(getRecordKey());
        new HeartRateDao().delete(UserStorage.getGravidaId(), UserStorage.getUserId(), getRecordKey());
    }


    /**
     * Each call asks the DAO for the file name registered under the binding service's current
     * start time, so the key follows that service and is not stored here.
     */
    private String getRecordKey() {
        long startRecordTime = BindHeartRateSevice.getInstance().getStartTime();
        HeartRateDao dao = new HeartRateDao();
        return dao.findFileNameByStartDate(String.valueOf(startRecordTime));
    }


    public void upload(BaseLifecycleViewModel lifecycleViewModel, final HeartRateDataUploadListener uploadListener) {
        final String recordKey = getRecordKey();
        // The path is the cache directory string joined directly to the key; if no such file
        // exists, upload returns without calling the listener.
        File file = new File(heartRateDevice.getCachePath() + recordKey);

        if (file.exists()) {
            HeartRateHistoryData data = new HeartRateHistoryData();
            data.setGravidaId(UserStorage.getGravidaId());
            data.setMonitorUserId(UserStorage.getUserId());
            // The times, extremes and calories come from parseStoredRecord calls on this instance.
            data.setStartRecordTime(String.valueOf(startTime));
            data.setStopRecordTime(String.valueOf(endTime));
            data.setMaxHeartRate(maxHeartRate);
            data.setMinHeartRate(minHeartRate);
            data.setMaxBreathRate(maxBreathRate);
            data.setMinBreathRate(minBreathRate);
            // Calories are truncated to a whole number, so 3.5 is sent as 3.
            data.setCalorieConsume((int) calorieConsume);
            data.setFileName(getRecordKey());
            // addTime is the current time in whole seconds.
            data.setAddTime(String.valueOf(new Date().getTime() / 1000));
            // The disposable is handed to httpClient on subscription, the result is handled on the
            // main thread, and the request is bound to the view model's lifecycle.
            uploadApi.uploadHeartRate(data, file)
                    .doOnSubscribe(disposable -> bindSubscription(disposable))
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(lifecycleViewModel.bindToLifecycle())
                    .map(new TapFunction<JsonObject>() {
                        @Override
                        public void onValue(JsonObject jsonObject) {
                            if (jsonObject.has("result")) {
                                int result = jsonObject.get("result").getAsInt();
                                // Only result 1 updates the database, and the row is looked up
                                // again by the key captured at the start of upload.
                                if (result == 1) {
                                    HeartRateDao dao = new HeartRateDao();
                                    HeartRate device = dao.findByFileName(recordKey);
                                    device.setHasUpload("1");
                                    dao.update(device);
                                    ToastUtil.show("保存成功.");
                                    if (uploadListener != null) {
                                        uploadListener.uploadSuccess();
                                    }
                                } else if (result == 0) {
                                    if (uploadListener != null) {
                                        uploadListener.uploadFail();
                                    }
                                    ToastUtil.show("保存失败.");
                                } else if (result == -21) {
                                    if (uploadListener != null) {
                                        uploadListener.uploadFail();
                                    }
                                    ToastUtil.show("监护记录已存在.");
                                } else if (result == -25) {
                                    if (uploadListener != null) {
                                        uploadListener.uploadFail();
                                    }
                                    ToastUtil.show("未提交监护数据.");
                                } else if (result == -26) {
                                    if (uploadListener != null) {
                                        uploadListener.uploadFail();
                                    }
                                    ToastUtil.show("提交文件非法.");
                                }
                            } else {
                                if (uploadListener != null) {
                                    uploadListener.uploadFail();
                                }
                                ToastUtil.show("保存失败.");
                            }
                        }
                    })
                    .onErrorResumeNext(new HttpErrorHandler<JsonObject>() {
                        @Override
                        public void call(Throwable e) {
                            if (uploadListener != null) {
                                uploadListener.uploadFail();
                            }
                            ToastUtil.show("保存失败.");
                        }
                    })
                    .subscribe(httpClient);
        }
    }


    /**
     * Gives the subscription to the same HttpObservable that subscribes to the stream.
     */
    private void bindSubscription(Disposable subscription) throws Exception {
        httpClient.doOnSubscribe(subscription);
    }

}
