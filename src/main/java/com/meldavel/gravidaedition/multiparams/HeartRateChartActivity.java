/*
 * Landscape screen that draws heart-rate and breathing curves for one monitoring record on a
 * ChartView. onCreate binds the layout and calls init, which sets up the loading dialog, the heart
 * normal range, placeholder axis labels and an empty chart, then loads the file named in the
 * intent extras. getFile decrypts a locally stored file and parses it into two point lists. If
 * nothing decrypts, it downloads the file instead, and mFileResponseListener repeats the same
 * parsing. The previous and next buttons call getChartData, whose response gives a new record id
 * and file name that go back into getFile. The point lists, axis labels and normal-range fields
 * are shared state, read by initChartView each time it rebuilds the chart.
 */
package com.meldavel.gravidaedition.multiparams;

import android.content.pm.ActivityInfo;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.meldavel.framework.http.volley.ResponseErrorListener;
import com.meldavel.framework.http.volley.ResponseListener;
import com.meldavel.framework.http.volley.VolleyFileRequestBuilder;
import com.meldavel.framework.http.volley.VolleyRequestBuilder;
import com.meldavel.framework.util.EncryptUtil;
import com.meldavel.framework.util.DateUtil;
import com.meldavel.framework.view.ToastUtil;
import com.meldavel.gravidaedition.FragmentActivityBase;
import com.meldavel.gravidaedition.MyApplication;
import com.meldavel.gravidaedition.R;
import com.meldavel.gravidaedition.databinding.ActivityHeartRateChartBinding;
import com.meldavel.gravidaedition.business.util.BallSpinFadeLoaderIndicator;
import com.meldavel.gravidaedition.business.util.ServerConfig;
import com.meldavel.gravidaedition.business.util.HeartDataWriter;
import com.meldavel.gravidaedition.business.util.ApiUrl;
import com.meldavel.gravidaedition.business.util.RequestParams;
import com.meldavel.gravidaedition.business.util.RangeGroupUtils;
import com.meldavel.gravidaedition.entity.Curve;
import com.meldavel.gravidaedition.entity.HeartRateData;
import com.meldavel.gravidaedition.entity.HeartRateMonitorRecord;
import com.meldavel.gravidaedition.entity.Point;
import com.meldavel.gravidaedition.view.ChartView;
import com.meldavel.gravidaedition.view.LoadingDialogFragment;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HeartRateChartActivity extends FragmentActivityBase {

    /**
     * Fragment tag passed to every show call of the loading dialog, both before a download and
     * before a record query.
     */
    private static final String LOADING_DIALOG = "alert_loading_dialog_heart_rate_hor";
    private ChartView mChartView;
    private ArrayList<Curve> mCurves;
    private ArrayList<String> mXLables;
    /**
     * Horizontal grid spacing handed to the chart through setHortSpace on each rebuild.
     */
    private int mGridWidth = 50;
    private ActivityHeartRateChartBinding mBinding;
    /**
     * Both point lists are cleared and refilled in place by the parsing code, and initChartView
     * puts them into new curves after each refill.
     */
    private List<Point> mHeartRatePoints;
    private List<Point> mBreathRatePoints;
    private TextView mCheckDate;
    /**
     * Normal-range bounds and colour start as the heart values and are switched by the range click
     * handlers. They reach the chart only when initChartView runs.
     */
    private int mNormalRangeMaxValue;
    private int mNormalRangeMinValue;
    private int mNormalRangeColor;
    private LoadingDialogFragment mLoadingDialog;
    /**
     * Moves the selected drawable between the two range labels in mRanges.
     */
    private RangeGroupUtils mGroupUtils;
    private List<TextView> mRanges;
    /**
     * 此次监护的id
     */
    private int mCurrentMonitorRecordId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before the click handler is attached and before init reads its
        // views.
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_heart_rate_chart);
        mBinding.setClickHandler(new ClickHandler());
        // Forces landscape; both back paths request portrait again when leaving.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        init();
    }

    /**
     * The range fields and labels are filled before initChartView, because that method reads them
     * when it configures the chart.
     */
    private void init() {
        //初始化
        mLoadingDialog = LoadingDialogFragment.newInstance(new BallSpinFadeLoaderIndicator(), "",
                getResources().getColor(R.color.head_bgcolor), getResources().getDimensionPixelSize(R.dimen.dp_60),
                true);

        mChartView = mBinding.chartView;
        mCheckDate = mBinding.tvCheckDate;

        //设置图表正常值范围（默认为心率正常值范围）
        mNormalRangeMaxValue = getResources().getInteger(R.integer.heart_normal_range_maxvalue);
        mNormalRangeMinValue = getResources().getInteger(R.integer.heart_normal_range_minvalue);
        mNormalRangeColor = getResources().getColor(R.color.heart_rate_nomal_range);
        mCurves = new ArrayList<>();
        mXLables = new ArrayList<>();
        mHeartRatePoints = new ArrayList<>();
        mBreathRatePoints = new ArrayList<>();

        //设置心率和呼吸的选择区域
        mRanges = new ArrayList<>();
        mRanges.add(mBinding.tvHeartRange);
        mRanges.add(mBinding.tvBreathRange);
        mGroupUtils = new RangeGroupUtils(mRanges, this);
        // Heart is selected by default, matching the heart range values loaded above.
        mGroupUtils.setSelectedItem(R.id.tv_check_heart_range_full,
                getResources().getDrawable(R.drawable.ic_heart_range_select));

        //初始化横坐标
        setCheckMode(new Date().getTime());
        initChartView();

        // Reads the fileName, monitorRecordId and time extras. When time is empty the date shows a
        // dash placeholder, no file is loaded and the chart stays empty.
        if (getIntent() != null) {
            String fileName = getIntent().getExtras().getString("fileName");
            mCurrentMonitorRecordId = getIntent().getExtras().getInt("monitorRecordId");
            String time = getIntent().getExtras().getString("time");
            if (TextUtils.isEmpty(time)) {
                mCheckDate.setText("- -");
            } else {
                mCheckDate.setText(time);
                getFile(fileName);
            }
        }
    }

    /**
     * 初始化横坐标数据,以十分钟为间隔
     */
    private void setCheckMode(long startTime) {
        // Builds 25 labels 10 minutes apart, covering four hours. For example, a start of 08:00
        // gives 08:00, 08:10 … 12:00, because i = 24 adds 240 minutes. The largest offset,
        // 14,400,000 ms, fits in an int.
        mXLables.clear();
        for (int i = 0; i < 25; i++) {
            String time = DateUtil.format(new Date(startTime + i * 10 * 60 * 1000), "HH:mm");//每段10分钟
            mXLables.add(time);
        }

        // A blank 26th label leaves one unlabelled column at the right edge.
        mXLables.add("");//横坐标空出一个
    }

    /**
     * 初始化ChartView
     */
    private void initChartView() {
        // Builds fresh curves on each call, red for heart and blue for breath. mCurves is cleared
        // first so repeated calls do not stack old curves.
        Curve heartCurve = new Curve();
        Curve breathCurve = new Curve();
        heartCurve.setLineColor(getResources().getColor(R.color.red));
        heartCurve.setCoords(mHeartRatePoints);
        breathCurve.setLineColor(getResources().getColor(R.color.blue));
        breathCurve.setCoords(mBreathRatePoints);

        mCurves.clear();
        mCurves.add(heartCurve);
        mCurves.add(breathCurve);

        mChartView.setData(mCurves, mXLables);
        mChartView.setHortSpace(mGridWidth);
        mChartView.setLeftPointColor(Color.RED);
        mChartView.setNomalRangeMaxValue(mNormalRangeMaxValue);
        mChartView.setNomalRangeMinValue(mNormalRangeMinValue);
        mChartView.setNomalRangeCeolor(mNormalRangeColor);
        // initView and createGrid are queued through post to run on a later turn of the UI thread,
        // while resetGridView below runs at once.
        mChartView.post(new Runnable() {
            @Override
            public void run() {
                mChartView.initView();
                mChartView.createGrid();
            }
        });
        mChartView.resetGridView();
    }

    /**
     * 获取文件
     */
    public void getFile(String fileName) {
        // An empty name does nothing at all, so no dialog is shown.
        if (!TextUtils.isEmpty(fileName)) {
            HeartDataWriter writer = new HeartDataWriter(this);
            String content = writer.readFile(fileName);
            // Despite its name, encryptContent holds the decrypted text. An empty result sends
            // control to the download branch.
            String encryptContent = EncryptUtil.decrypt(content);
            if (!TextUtils.isEmpty(encryptContent)) {
                // Records are separated by '|'. Each record holds three comma-separated fields: a
                // timestamp in seconds, a heart value and a breath value. For example, "600,72,16"
                // gives heart 72 and breath 16, labelled from 600 × 1000 ms.
                String[] data = encryptContent.split("[|]");
                mHeartRatePoints.clear();
                mBreathRatePoints.clear();
                for (int i = 0; i < data.length; i++) {
                    String[] values = data[i].split("[,]");
                    // Keeps characters 11–15 of the formatted time as the point label, so the
                    // formatted string must be at least 16 characters. A non-numeric field throws,
                    // and nothing here catches it.
                    String time = DateUtil.format(Long.parseLong(values[0]) * 1000).substring(11, 16);
                    float heart = Float.parseFloat(values[1]);
                    float breath = Float.parseFloat(values[2]);
                    mHeartRatePoints.add(new Point(time, heart, getResources().getColor(R.color.breakfast_befor)));
                    mBreathRatePoints.add(new Point(time, breath, getResources().getColor(R.color.dinner_after)));
                }

                // The first record's timestamp restarts the 10-minute axis labels at the recording
                // start, and the chart is then rebuilt.
                long startTime = Long.parseLong(data[0].split("[,]")[0]);
                setCheckMode(startTime * 1000);
                initChartView();
            } else {
                // The dialog shown here is dismissed by mFileResponseListener on success or by
                // mRequestErrorResponseListener on failure.
                mLoadingDialog.show(getSupportFragmentManager(), LOADING_DIALOG, "请稍等...");
                // The URL is the server base, then the gravida id, a slash and the file name.
                String serverPath = ServerConfig.Urls.getServerUrl() + MyApplication.getInstance().getGravidaId() + "/";
                String fileUrl =  serverPath + fileName;

                new VolleyFileRequestBuilder<File>()
                        .setUrl(fileUrl)//下载文件的url
                        .setResponseListener(mFileResponseListener)
                        .setErrorListener(mRequestErrorResponseListener)
                        .setSaveDirectory(new HeartDataWriter(this).getSaveDirectory())//保存到的文件夹
                        .setFileName(fileName)//保存文件名称
                        .request(this);

            }
        }
    }

    /**
     * 获取图表数据
     */
    public void getChartData(int monitorRecordId, String url) {
        // url is a relative API path resolved by ApiUrl. The reply goes to
        // mRequestRefreshResponseListener, and failures go to the shared error listener.
        mLoadingDialog.show(getSupportFragmentManager(), LOADING_DIALOG, "请稍等...");
        Map<String, String> map = new HashMap<>();
        map.put("gravidaId", String.valueOf(MyApplication.getInstance().getGravidaId()));
        map.put("monitorUserId", String.valueOf(MyApplication.getInstance().getUserId()));
        map.put("monitorRecordId", String.valueOf(monitorRecordId));

        new VolleyRequestBuilder<HeartRateData>()
                .setUrl(ApiUrl.getUrl(url))
                .setHeaders(RequestParams.getDefault())
                .setParams(RequestParams.fromMap(map))
                .setJumpToLogin(false)//会话失效是否跳转到登录界面
                .setResponseListener(mRequestRefreshResponseListener)
                .setErrorListener(mRequestErrorResponseListener)
                .request(this, new TypeToken<HeartRateData>() {
                }.getType());
    }

    //响应监听
    private ResponseListener<HeartRateData> mRequestRefreshResponseListener = new ResponseListener<HeartRateData>() {

        // This header-carrying overload does nothing; all handling sits in the single-argument
        // onResponse.
        @Override
        public void onResponse(Map<String, String> headers, HeartRateData response) {

        }

        @Override
            public void onResponse(HeartRateData response) {
                handleData(response);
            }

            // On a valid reply it shows the record date, adopts the new record id so the next
            // previous/next click moves on from here, and loads its file. A null reply or null
            // data shows a no-data toast instead.
            public void handleData(HeartRateData response) {
                if ((response != null) && (response.getData() != null)) {
                    HeartRateMonitorRecord recoder = response.getData();
                    String startRecordTime = recoder.getStartRecordTime();
                    // Takes the first 10 characters of the start time as the date, so the string
                    // must be at least 10 long.
                    mCheckDate.setText(startRecordTime.substring(0, 10));
                    mCurrentMonitorRecordId = recoder.getMonitorRecordId();
                    getFile(recoder.getFileName());
                } else {
                    ToastUtil.show(HeartRateChartActivity.this, "暂无数据", 1);
                }
                mLoadingDialog.dismissAllowingStateLoss();
            }

        };
    /**
     * Shared by both the record query and the file download, so it dismisses the one loading
     * dialog for either request.
     */
    private ResponseErrorListener mRequestErrorResponseListener = new ResponseErrorListener() {
        @Override
        public void onError(int errorCode, Map<String, String> headers, VolleyError error) {

        }

        @Override
        public void onError(int errorCode, VolleyError error) {
            // Error code -1 maps to a network message and -2 to a timeout message. Any other code
            // gets the generic failure text.
            String errorMessage = "请求失败";
            if (errorCode == -1) {
                errorMessage = "网络异常";
            } else if (errorCode == -2) {
                errorMessage = "请求超时";
            }
            mLoadingDialog.dismissAllowingStateLoss();
            ToastUtil.show(HeartRateChartActivity.this, errorMessage, 1);
        }
    };

    /**
     * Receives the downloaded file from getFile's download branch.
     */
    private ResponseListener<File> mFileResponseListener = new ResponseListener<File>() {

        @Override
        public void onResponse(File response) {
            handleFile(response);
        }

        // Repeats getFile's parsing on the downloaded file, read back by name through
        // HeartDataWriter. If the content decrypts to empty, the chart is left as it was and no
        // message is shown. A null file shows a no-data toast.
        public void handleFile(File file) {
            if (file != null) {
                HeartDataWriter writer = new HeartDataWriter(HeartRateChartActivity.this);
                String content = writer.readFile(file.getName());//解密前的数据
                String encryptContent = EncryptUtil.decrypt(content);
                if (!TextUtils.isEmpty(encryptContent)) {
                    String[] data = encryptContent.split("[|]");
                    mHeartRatePoints.clear();
                    mBreathRatePoints.clear();
                    for (int i = 0; i < data.length; i++) {
                        String[] values = data[i].split("[,]");
                        String time = DateUtil.format(Long.parseLong(values[0]) * 1000).substring(11, 16);
                        float heart = Float.parseFloat(values[1]);
                        float breath = Float.parseFloat(values[2]);
                        mHeartRatePoints.add(new Point(time, heart, getResources().getColor(R.color.breakfast_befor)));
                        mBreathRatePoints.add(new Point(time, breath, getResources().getColor(R.color.dinner_after)));
                    }

                    long startTime = Long.parseLong(data[0].split("[,]")[0]);
                    setCheckMode(startTime * 1000);
                    initChartView();
                }
            } else {
                ToastUtil.show(HeartRateChartActivity.this, "暂无数据", 1);
            }
            mLoadingDialog.dismissAllowingStateLoss();
        }



        @Override
        public void onResponse(Map<String, String> headers, File response) {

        }
    };

    /**
     * Attached through data binding in onCreate; the layout calls these methods on clicks.
     */
    public class ClickHandler {
        /**
         * 返回点击事件
         */
        public void onBackClick(View view) {

            // Requests portrait after finish, the same order dispatchKeyEvent uses for the back
            // key.
            finish();
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        /**
         * 选择心率范围事件
         */
        public void onHeartRangeClick(View view) {
            // Highlights the heart label, switches the normal range to the heart values, and
            // rebuilds the chart so the new band is drawn. The point data stays the same.
            mBinding.tvHeartRange.setTextColor(getResources().getColor(R.color.red));
            mBinding.tvBreathRange.setTextColor(getResources().getColor(R.color.text_dark));
            mGroupUtils.setSelectedItem(R.id.tv_check_heart_range_full,
                    getResources().getDrawable(R.drawable.ic_heart_range_select));

            //设置图表正常值范围
            mNormalRangeMaxValue = getResources().getInteger(R.integer.heart_normal_range_maxvalue);
            mNormalRangeMinValue = getResources().getInteger(R.integer.heart_normal_range_minvalue);
            mNormalRangeColor = getResources().getColor(R.color.heart_rate_nomal_range);
            initChartView();
        }

        /**
         * 选择呼吸范围事件
         */
        public void onBreathRangeClick(View view) {
            // Mirror of onHeartRangeClick, using the breath colour, drawable and range values.
            mBinding.tvBreathRange.setTextColor(getResources().getColor(R.color.blue));
            mBinding.tvHeartRange.setTextColor(getResources().getColor(R.color.text_dark));
            mGroupUtils.setSelectedItem(R.id.tv_check_breath_range_full,
                    getResources().getDrawable(R.drawable.ic_breath_range_select));
            //设置图表正常值范围
            mNormalRangeMaxValue = getResources().getInteger(R.integer.breath_normal_range_maxvalue);
            mNormalRangeMinValue = getResources().getInteger(R.integer.breath_normal_range_minvalue);
            mNormalRangeColor = getResources().getColor(R.color.breath_rate_nomal_range);
            initChartView();
        }

        /**
         * 点击上一个按钮
         */
        public void onPreviousClick(View view) {
            // Sends the current record id; the server path decides which record comes before it.
            getChartData(mCurrentMonitorRecordId, "HeartRateMonitor/GetPreviousRecord");
        }

        /**
         * 点击下一个按钮
         */
        public void onNextClick(View view) {
            getChartData(mCurrentMonitorRecordId, "HeartRateMonitor/GetNextRecord");
        }
    }
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Handles only the key-down of back, finishing and restoring portrait. Returning true
        // consumes that event, while the key-up and all other keys go to the default dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {

            finish();
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
