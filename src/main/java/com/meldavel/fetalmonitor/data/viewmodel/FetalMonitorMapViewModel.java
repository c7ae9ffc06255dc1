/*
 * Loads fetal monitor atlas data for a map screen, preferring a cached file in local storage and
 * falling back to a network request whose result is parsed and cached. Cached files come in two
 * formats: JSON written by saveFileData, and a binary record with a 72-byte header followed by
 * 8-byte samples that parseMonitorBytes reduces to four bytes each. The view is the constructing
 * Context cast to the contract's View, which shows progress, draws the FileData and supplies the
 * subscriber. saveSetting writes the map model's speed and time mode back to the shared configs.
 */
package com.meldavel.fetalmonitor.data.viewmodel;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.meldavel.fetalmonitor.data.http.MonitorDataApi;
import com.meldavel.fetalmonitor.data.model.FetalMonitorMapModel;
import com.meldavel.framework.entity.FileData;
import com.meldavel.framework.util.ClickUtil;
import com.meldavel.framework.util.FileUtils;
import com.meldavel.framework.util.StorageUtil;
import com.meldavel.library.http.HttpErrorHandler;
import com.meldavel.library.viewmodel.base.TopBarViewModel;
import com.meldavel.okhttp.HttpObservable;
import com.meldavel.okhttp.MapFunction;
import com.meldavel.user.SpeedConfig;
import com.meldavel.user.TimeModeConfig;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * View model for the fetal monitor map.
 */

public class FetalMonitorMapViewModel extends TopBarViewModel implements FetalMonitorMapContract.ViewModel {

    private FetalMonitorMapContract.View view;
    private MonitorDataApi httpService;
    private FetalMonitorMapModel mapModel;
    private Gson gson;
    private String atlasPath;

    public FetalMonitorMapViewModel(Context context, String atlasPath) {
        super(context);
        // The Context must implement FetalMonitorMapContract.View, or this cast throws
        // ClassCastException.
        this.view = (FetalMonitorMapContract.View) context;
        this.httpService = new MonitorDataApi();
        this.mapModel = new FetalMonitorMapModel();
        this.gson = new Gson();
        this.atlasPath = atlasPath;
    }

    @Override
    public FetalMonitorMapModel getMapModel() {
        return mapModel;
    }

    @Override
    public void loadAtlas() {
        // With an empty or null path nothing loads and showLoading is not called.
        if (TextUtils.isEmpty(atlasPath)) {
            return;
        }

        view.showLoading();

        // The cache file is named by the atlas path itself.
        FileData fileData = readFileData(atlasPath);

        if (fileData != null) {
            view.drawAtlas(fileData);
        } else {
            HttpObservable<FileData> subscriber = view.getAtlasData();
            // Parsing and caching in map run on the io scheduler, the stream is bound to the
            // lifecycle through bindToLifecycle, and the view's subscriber receives the result.
            httpService.loadAtlasData(atlasPath)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .compose(bindToLifecycle())
                    .map(new MapFunction<JsonObject, FileData>() {

                        @Override
                        public FileData transform(JsonObject json) {
                            FileData fileData = null;

                            try {
                                // The data field holds a JSON array encoded as a string, so it is
                                // parsed a second time.
                                JsonArray atlasArray = new JsonParser().parse(json.get("data").getAsString()).getAsJsonArray();
                                int length = atlasArray.size();
                                List<Byte> bytes = new ArrayList<>();
                                // The last three entries are the default speed, time length and
                                // id; e.g. a length of 11 puts them at indexes 8, 9 and 10.
                                int defaultSpeed = atlasArray.get(length - 3).getAsInt();
                                int timeLong = atlasArray.get(length - 2).getAsInt();
                                String id = atlasArray.get(length - 1).getAsString();

                                // Takes four values per step while i + 4 stays below length - 2;
                                // with length 11, i = 0 and i = 4 add eight bytes and i = 8 ends
                                // the loop.
                                for (int i = 0; i < length - 2; i += 4) {
                                    if (i + 4 >= length - 2) {
                                        break;
                                    } else {
                                        // Masking with 0xff keeps the low eight bits before the
                                        // narrowing cast.
                                        bytes.add((byte) (atlasArray.get(i).getAsInt() & 0xff));
                                        bytes.add((byte) (atlasArray.get(i + 1).getAsInt() & 0xff));
                                        bytes.add((byte) (atlasArray.get(i + 2).getAsInt() & 0xff));
                                        bytes.add((byte) (atlasArray.get(i + 3).getAsInt() & 0xff));
                                    }
                                }

                                fileData = new FileData(timeLong, id, bytes, defaultSpeed);
                            } catch (Exception e) {
                                // Any parse failure, such as a missing field or an array too short
                                // for the trailer, is rethrown unchecked so the stream routes it
                                // to onErrorResumeNext.
                                throw new RuntimeException(e);
                            }

                            if (fileData != null) {
                                // Caching as JSON makes the next readFileData call for this path
                                // take the '{' branch.
                                saveFileData(atlasPath, fileData);
                            }

                            return fileData;
                        }
                    })
                    .onErrorResumeNext(new HttpErrorHandler<FileData>() {

                        @Override
                        public void call(Throwable throwable) {

                        }
                    })
                    .subscribe(subscriber);

        }
    }

    private boolean saveFileData(String name, FileData fileData) {
        boolean result = false;

        if (fileData != null) {
            byte[] b;

            // Before Gingerbread the encoded buffer's backing array may be longer than its
            // content, so only limit() bytes are copied.
            if (ClickUtil.getSdkVersion() < Build.VERSION_CODES.GINGERBREAD) {
                ByteBuffer byteBuffer = Charset.forName("UTF-8").encode(gson.toJson(fileData));
                byte[] array = byteBuffer.array();
                b = new byte[byteBuffer.limit()];
                System.arraycopy(array, 0, b, 0, b.length);
            } else {
                b = gson.toJson(fileData).getBytes(Charset.forName("UTF-8"));
            }

            // Nothing is written for an empty encoding, and the return value reports whether the
            // write succeeded.
            if (b.length > 0) {
                result = FileUtils.writeFile(getContext(), getStoragePath(), name, b);
            }
        }

        return result;
    }

    private FileData readFileData(String name) {
        FileData fileData = null;
        byte[] bytes = FileUtils.readFile(getContext(), getStoragePath(), name);

        if (bytes != null && bytes.length > 0) {
            // A leading '{' marks JSON written by saveFileData; any other content must be longer
            // than the 72-byte header to be read as binary, or null is returned.
            if (bytes[0] == '{') { // 读取json数据
                String json;

                if (ClickUtil.getSdkVersion() < Build.VERSION_CODES.HONEYCOMB) {
                    ByteBuffer order = ByteBuffer.allocate(bytes.length);
                    order.put(bytes);
                    // clear sets the position back to zero with the limit at capacity, so decode
                    // reads every byte.
                    order.clear();

                    json = Charset.forName("UTF-8").decode(order).toString().trim();
                } else {
                    json = new String(bytes, Charset.forName("UTF-8"));
                }

                fileData = gson.fromJson(json, new TypeToken<FileData>() {
                }.getType());
            } else if (bytes.length > 72) { // 读取图谱二进制数据
                String monitorDate;
                String timeLong;

                if (ClickUtil.getSdkVersion() < Build.VERSION_CODES.HONEYCOMB) {
                    ByteBuffer dateBuffer = ByteBuffer.allocate(20);
                    // The header holds two 20-byte text fields at offsets 32 and 52, each trimmed
                    // of surrounding whitespace.
                    dateBuffer.put(bytes, 32, 20);
                    dateBuffer.clear();
                    monitorDate = Charset.forName("UTF-8").decode(dateBuffer).toString();
                    monitorDate = monitorDate.trim();

                    ByteBuffer timeLongBuffer = ByteBuffer.allocate(20);
                    timeLongBuffer.put(bytes, 52, 20);
                    timeLongBuffer.clear();
                    timeLong = Charset.forName("UTF-8").decode(timeLongBuffer).toString();
                    timeLong = timeLong.trim();
                } else {
                    monitorDate = new String(bytes, 32, 20, Charset.forName("UTF-8")).trim();
                    timeLong = new String(bytes, 52, 20, Charset.forName("UTF-8")).trim();
                }

                byte[] mapBytes = new byte[bytes.length - 72];
                System.arraycopy(bytes, 72, mapBytes, 0, mapBytes.length);

                fileData = new FileData();
                fileData.setSamplingRate(2);
                fileData.setMonitorDate(monitorDate);
                // Integer.valueOf requires the trimmed time field to be a decimal integer.
                fileData.setTimeLong(Integer.valueOf(timeLong));
                List<Byte> dealBytes = parseMonitorBytes(mapBytes);
                // Monitor data is set only when at least one sample was parsed.
                if (dealBytes.size() > 0) {
                    fileData.setMonitorData(dealBytes);
                }
            }
        }

        return fileData;
    }

    // 解析原始数据
    private List<Byte> parseMonitorBytes(byte[] mapBytes) {
        List<Byte> dealBytes = new ArrayList<>();

        // Each 8-byte sample keeps bytes 4 to 6 and turns byte 7 into 0x10 when it equals 1, else
        // 0x00, so a 16-byte body gives 8 output bytes; reading i + 7 requires the body length to
        // be a multiple of 8.
        for (int i = 0, length = mapBytes.length; i < length; i += 8) {
            dealBytes.add(mapBytes[i + 4]);
            dealBytes.add(mapBytes[i + 5]);
            dealBytes.add(mapBytes[i + 6]);

            if (mapBytes[i + 7] == 1) {
                dealBytes.add((byte) 0x10);
            } else {
                dealBytes.add((byte) 0x00);
            }
        }

        return dealBytes;
    }

    private String getStoragePath() {
        String path;
        // Any state other than MEDIA_REMOVED selects a monitordata folder under the app directory
        // on the external root; only a removed medium falls back to internal files.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_REMOVED)) {
            path = StorageUtil.getRootPath() + "/" + ClickUtil.getAppDirName(getContext()) + "/monitordata/";
        }
        else {
            path = getContext().getFilesDir().toString() + "/";
        }

        return path;
    }

    @Override
    public int saveSetting() {
        int result = 0;
        // Returns 1 when speed changed, whether or not time mode did too, 2 when only time mode
        // changed, and 0 when neither did; every changed value is saved either way.
        if (mapModel.getSpeed().intValue() != SpeedConfig.getSpeed()) {
            SpeedConfig.setSpeed(mapModel.getSpeed().intValue());
            result = 1; // 发生速度变化
        }

        if (mapModel.getTimeMode().intValue() != TimeModeConfig.getTimeMode()) {
            TimeModeConfig.setTimeMode(mapModel.getTimeMode().intValue());

            if (result == 0) {
                result = 2; // 发生时间轴变化
            }
        }

        return result;
    }
}
