/*
 * Loads heart-rate monitoring records from the server and turns a trend file into points for a
 * MonitorDetailTrendMap. loadRecords and loadMoreRecords call MonitorDeviceClient with the stored
 * user ids and queryType, show a loading dialog, and report the parsed HeartRateRecordData or the
 * error to the IHeartRateListener. The caller sets fileName, trendMap, startDate and the heart or
 * breathing mode through setters before loadTrendData and updateTrendMap read them; loadTrendData
 * fills dataList from the local cache or a download and then redraws. dataList, heartRateMode and
 * startDate are shared by parsing, drawing and the time axis.
 */
package com.meldavel.monitor.helper;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;

import com.meldavel.framework.util.ByteUtils;
import com.meldavel.framework.util.DateUtils;
import com.meldavel.framework.util.ToastUtil;
import com.meldavel.library.ServerConfig;
import com.meldavel.library.bean.HeartRateDataBean;
import com.meldavel.library.http.HttpErrorHandler;
import com.meldavel.library.util.BallSpinFadeLoaderIndicator;
import com.meldavel.library.view.dialog.LoadingDialogFragment;
import com.meldavel.library.viewmodel.base.BaseLifecycleViewModel;
import com.meldavel.monitor.R;
import com.meldavel.monitor.bean.HeartRateRecordData;
import com.meldavel.monitor.device.heartrate.HeartRateFileCache;
import com.meldavel.monitor.http.HeartRateApi;
import com.meldavel.monitor.http.MonitorDeviceClient;
import com.meldavel.monitor.view.trendview.MonitorDetailTrendMap;
import com.meldavel.okhttp.HttpObservable;
import com.meldavel.okhttp.TapFunction;
import com.meldavel.user.UserStorage;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class HeartRateDetailHelper {
    /**
     * Sent unchanged as the query type of both record requests until setQueryType replaces it.
     */
    private String queryType = "0";
    /**
     * true draws heart rate, false breathing rate, in both updateTrendMap and updateTabIcons.
     */
    private boolean heartRateMode = true;
    /**
     * Points of the current trend, refilled by parseTrendData and cleared by loadTrendData when
     * there is no file name.
     */
    private List<HeartRateDataBean> dataList;
    /**
     * Start of the time axis; construction time until setStartDate.
     */
    private Date startDate;
    private SimpleDateFormat dateFormat;
    private Context context;
    private String fileName;
    /**
     * Last record parsed by loadMoreRecords or passed to setRecordData; loadRecords does not store
     * its result here.
     */
    private HeartRateRecordData recordData;
    private MonitorDetailTrendMap trendMap;
    private MonitorDeviceClient recordApi;
    private LoadingDialogFragment loadingDialog;
    private FragmentManager fragmentManager;
    private BaseLifecycleViewModel lifecycleProvider;
    private HttpObservable httpClient;
    private IHeartRateListener listener;

    public HeartRateDetailHelper(Context context, BaseLifecycleViewModel lifecycleProvider, HttpObservable httpClient, FragmentManager manager) {
        this.context = context;
        this.lifecycleProvider = lifecycleProvider;
        this.httpClient = httpClient;
        this.fragmentManager = manager;

        recordApi = new MonitorDeviceClient();
        startDate = new Date();
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        dataList = new ArrayList<>();

        // One loading dialog, shown and dismissed by each request.
        loadingDialog = LoadingDialogFragment.createWithSize(new BallSpinFadeLoaderIndicator(),
                "",
                context.getResources().getColor(R.color.alert_loading_dialog_color),
                context.getResources().getDimensionPixelSize(R.dimen.device_loading_size), true);
    }

    public void setListener(IHeartRateListener listener) {
        this.listener = listener;
    }

    /**
     * isRecord only matters when parsing fails while an earlier record exists: true shows a toast,
     * false reports null to the listener.
     */
    public void loadMoreRecords(final boolean isRecord) {
        if (httpClient != null) {
            loadingDialog.showWithMessage(fragmentManager, "", "请稍候...");

            // The subscription's disposable is handed to httpClient, the chain is tied to the view
            // model's lifecycle, and httpClient is the final observer.
            recordApi.getHeartRateNextRecord(String.valueOf(UserStorage.getGravidaId()),
                    String.valueOf(UserStorage.getUserId()), queryType)
                    .doOnSubscribe((Consumer<Disposable>) this::bindMoreDisposable)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .compose(lifecycleProvider.bindToLifecycle())
                    .map(new TapFunction<JsonObject>() {
                        @Override
                        public void onValue(JsonObject response) {
                            if (response != null) {
                                try {
                                    // On success the field is replaced before the listener sees
                                    // it; if Gson throws, the field keeps its previous value.
                                    recordData = new Gson().fromJson(response, HeartRateRecordData.class);
                                    if (listener != null) {
                                        listener.requestSuccess(recordData);
                                    }
                                } catch (Exception e) {
                                    if (recordData != null) {
                                        if (isRecord) {
                                            ToastUtil.showToast("没有更多数据了...");
                                        } else if (listener != null) {
                                            listener.requestSuccess(null);
                                        }
                                    } else {
                                        if (listener != null) {
                                            listener.requestSuccess(recordData);
                                        }
                                    }
                                }
                                // Dismissed only when a response arrived; on errors the handler
                                // below dismisses it.
                                loadingDialog.dismissAllowingStateLoss();
                            }
                        }
                    })
                    .onErrorResumeNext(new HttpErrorHandler<JsonObject>() {
                        @Override
                        public void call(Throwable e) {
                            // Errors hide the dialog and go to requestFail instead of
                            // requestSuccess.
                            loadingDialog.dismissAllowingStateLoss();
                            if (listener != null) {
                                listener.requestFail(e);
                            }
                        }
                    })
                    .subscribe(httpClient);
        }
    }

    private void bindMoreDisposable(Disposable disposable) throws Exception {
        httpClient.doOnSubscribe(disposable);
    }

    /**
     * Same flow as loadMoreRecords against the previous-record endpoint, except the parsed record
     * stays in a local variable.
     */
    public void loadRecords() {
        if (httpClient != null) {
            loadingDialog.showWithMessage(fragmentManager, "", "请稍候...");
            recordApi.getHeartRatePreviousRecord(String.valueOf(UserStorage.getGravidaId()),
                    String.valueOf(UserStorage.getUserId()), queryType)
                    .doOnSubscribe((Consumer<Disposable>) this::bindDisposable)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .compose(lifecycleProvider.bindToLifecycle())
                    .map(new TapFunction<JsonObject>() {
                        @Override
                        public void onValue(JsonObject response) {
                            if (response != null) {
                                try {
                                    HeartRateRecordData recordData = new Gson().fromJson(response, HeartRateRecordData.class);
                                    if (listener != null) {
                                        listener.requestSuccess(recordData);
                                    }
                                } catch (Exception e) {
                                    // This tests the field, which only loadMoreRecords or
                                    // setRecordData set: when it holds a record a parse failure
                                    // shows a toast, otherwise the listener gets null.
                                    if (recordData != null) {
                                        ToastUtil.showToast("没有更多数据了...");
                                    } else {
                                        if (listener != null) {
                                            listener.requestSuccess(recordData);
                                        }
                                    }
                                }
                                loadingDialog.dismissAllowingStateLoss();
                            }
                        }
                    })
                    .onErrorResumeNext(new HttpErrorHandler<JsonObject>() {
                        @Override
                        public void call(Throwable e) {
                            loadingDialog.dismissAllowingStateLoss();
                            if (listener != null) {
                                listener.requestFail(e);
                            }
                        }
                    })
                    .subscribe(httpClient);
        }
    }

    private void bindDisposable(Disposable disposable) throws Exception {
        httpClient.doOnSubscribe(disposable);
    }

    /**
     * Reads the local cache first. When it is empty, the file is downloaded from the file server
     * under /upload/heartratemonitor/<gravidaId>/<fileName>, cached, then parsed. Without a file
     * name the trend is cleared. A download that ends after another record was shown is dropped.
     */
    public void loadTrendData() {
        // Without a file name nothing is read and the chart is redrawn empty.
        if (!TextUtils.isEmpty(fileName)) {
            // A cache hit means the file content as text is non-empty; the file is then read a
            // second time for parsing.
            if (!TextUtils.isEmpty(ByteUtils.bytesToString(new HeartRateFileCache(context).readFile(fileName)))) {
                parseTrendData(new HeartRateFileCache(context).readFile(fileName));
            } else {
                // Copy of the name at request time, compared with the field in onResponse.
                final String requestedName = fileName;
                String getAlarmUrlSuffix = "/upload/heartratemonitor/" + UserStorage.getGravidaId() + "/" + fileName;
                HeartRateApi api = new Retrofit.Builder().baseUrl(ServerConfig.ServerUrls.getFileServerUrl()).build().create(HeartRateApi.class);
                Call<ResponseBody> call = api.downloadHeartRateData(getAlarmUrlSuffix);
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (!requestedName.equals(fileName)) {
                            return;
                        }
                        if (response.isSuccessful()) {
                            try {
                                byte[] buf = response.body().bytes();
                                // Downloaded bytes are cached under the same name before parsing,
                                // so the next call reads them locally; an IOException skips the
                                // parse.
                                new HeartRateFileCache(context).writeFile(fileName, buf);
                                parseTrendData(buf);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // An unsuccessful response or a failed call parses null, which leaves
                            // the chart as it was.
                            parseTrendData((byte[])null);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        parseTrendData((byte[])null);
                    }
                });
            }
        } else {
            dataList.clear();
            updateTrendMap();
        }
    }

    /**
     * Records are separated by | and fields by commas: time in seconds, heart rate, breathing
     * rate; "t1,72,18|t2,75,20" gives two points, 72/18 and 75/20.
     */
    private void parseTrendData(byte[] buf) {
        if (buf != null) {
            String data = ByteUtils.bytesToString(buf);
            // Bytes that decode to empty text keep the old points but still redraw.
            if (!TextUtils.isEmpty(data)) {
                dataList.clear();
                String[] mapStr = data.split("[|]");
                for (int i = 0; i < mapStr.length; i++) {
                    String[] perData = mapStr[i].split("[,]");
                    // The label is characters 11 to 15 of the formatted text; a record with fewer
                    // than three fields or a non-numeric value throws out of the method with
                    // dataList partly filled.
                    String time = DateUtils.formatDateTime(Long.parseLong(perData[0]) * 1000).substring(11, 16);
                    int heartValue = Integer.valueOf(perData[1]);
                    int breathValue = Integer.valueOf(perData[2]);
                    dataList.add(new HeartRateDataBean(time, heartValue, breathValue));
                }
            }

            updateTrendMap();
        }
    }

    public void updateTrendMap() {
        // No-op until setTrendMap is called.
        if (trendMap == null) {
            return;
        }

        trendMap.setMonitorType(6);
        // These scale and axis values are the same for both modes; only the breath flag and the
        // range below change.
        trendMap.setScaleAttr(240, 0, 30);
        trendMap.setMainAttr(buildTimeLabels(), 50);
        trendMap.setBreathMode(!heartRateMode);
        trendMap.setHeartRateData(dataList, null);
        if (heartRateMode) {
            trendMap.setRangeValue(100, 60, Color.parseColor("#66fd7c7c"));
        } else {
            trendMap.setRangeValue(24, 12, Color.parseColor("#6694cafe"));
        }

        // refreshLocal is queued on the view's message queue, so resetLayout below runs before it.
        trendMap.post(trendMap::refreshLocal);
        trendMap.resetLayout();
    }

    /**
     * Builds 28 labels 10 minutes apart from startDate: a start of 08:00:00 gives 08:00, 08:10, …
     * 12:30.
     */
    private List<String> buildTimeLabels() {
        List<String> buildList = new ArrayList<>();
        String timeStr;
        for (int i = 0; i < 28; i++) {
            // Splitting at the space keeps HH:mm:ss and cutting at the last colon drops seconds;
            // the largest offset, 27 × 600000 ms, fits in an int.
            timeStr = dateFormat.format(new Date(startDate.getTime() + 10 * 60 * 1000 * i)).split(" ")[1];
            String build = timeStr.substring(0, timeStr.lastIndexOf(":"));
            buildList.add(build);
        }
        return buildList;
    }

    public void updateTabIcons(ImageView tabHeart, ImageView tabRange) {
        if (heartRateMode) {
            tabHeart.setImageResource(R.drawable.bg_device_detail_heart_rate_checked);
        } else {
            tabHeart.setImageResource(R.drawable.bg_device_detail_breath_rate_checked);
        }
        // The range tab always shows its unchecked image; only the heart tab follows the mode.
        tabRange.setImageResource(R.drawable.bg_device_detail_blood_pressure_range_no_check);
    }

    /**
     * Receives results of both record requests; requestSuccess may get null when a response cannot
     * be parsed.
     */
    public interface IHeartRateListener {
        void requestSuccess(HeartRateRecordData data);

        void requestFail(Throwable e);
    }

    public void setHeartRateMode(boolean isHeartMode) {
        heartRateMode = isHeartMode;
    }

    public boolean isHeartRateMode() {
        return heartRateMode;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setTrendMap(MonitorDetailTrendMap trendMap) {
        this.trendMap = trendMap;
    }

    public void setQueryType(String queryType) {
        this.queryType = queryType;
    }

    public void setStartDate(Date date) {
        startDate = date;
    }

    public HeartRateRecordData getRecordData() {
        return recordData;
    }

    public void setRecordData(HeartRateRecordData recordData) {
        this.recordData = recordData;
    }
}
