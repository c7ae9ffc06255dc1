/*
 * Draws heart rate and breath rate curves for one monitoring record on a ChartView, from a
 * per-record data file read locally or downloaded first. onActivityCreatedProxy builds state in
 * init and then either loads the file named by the OnChartListener or shows an empty chart via
 * refresh. A file's decrypted text is split on '|' into packages of
 * "seconds,heartRate,breathRate"; each package adds one point to both curves, and the first
 * package's timestamp sets the x-axis labels. When nothing readable exists locally the file is
 * downloaded and parsed in mFileResponseListener, but only if its name still matches mFileName.
 * ChartActionHandler switches the normal-range band between heart and breath values and opens the
 * full chart activity.
 */
package com.meldavel.gravidaedition.multiparams;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.meldavel.framework.http.volley.VolleyFileRequestBuilder;
import com.meldavel.framework.util.DateUtil;
import com.meldavel.framework.util.EncryptUtil;
import com.meldavel.framework.view.ToastUtil;
import com.meldavel.gravidaedition.FragmentPageBase;
import com.meldavel.gravidaedition.MyApplication;
import com.meldavel.gravidaedition.R;
import com.meldavel.gravidaedition.databinding.FragmentHeartRunChartBinding;
import com.meldavel.gravidaedition.business.util.BallSpinFadeLoaderIndicator;
import com.meldavel.gravidaedition.business.util.ErrorResponseListener;
import com.meldavel.gravidaedition.business.util.HeartDataWriter;
import com.meldavel.gravidaedition.business.util.RangeGroupUtils;
import com.meldavel.gravidaedition.business.util.ResponseListener2;
import com.meldavel.gravidaedition.business.util.ServerConfig;
import com.meldavel.gravidaedition.entity.Curve;
import com.meldavel.gravidaedition.entity.Point;
import com.meldavel.gravidaedition.view.ChartView;
import com.meldavel.gravidaedition.view.LoadingDialogFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 心跳呼吸曲线
 */
public class HeartRunCharFragment extends FragmentPageBase {
    /**
     * 加载对话框标签
     */
    private static final String LOADING_DIALOG = "alert_loading_dialog_heart_rate";

    private FragmentHeartRunChartBinding binding;
    /**
     * Created in init and shown only while a file download runs; both download listeners dismiss
     * it.
     */
    private LoadingDialogFragment mLoadingDialog;
    private RangeGroupUtils mGroupUtils;
    private boolean mInitState = false;

    private ChartView mChartView;
    //格子宽度
    private int mGridWidth = 50;

    //点的集合
    private List<Point> mHeartRatePoints;
    /**
     * The same list instances are given to the curves in initChartView, so clearing or filling
     * them and then calling initChartView redraws the chart.
     */
    private List<Point> mBreathRatePoints;
    /**
     * 25 time labels ten minutes apart plus a trailing empty label, built by setCheckMode.
     */
    private ArrayList<String> mXLables;
    //多条曲线集合
    private ArrayList<Curve> mCurves;
    //记录正常范围的最大值
    private int mNormalRangeMaxValue;
    //记录正常范围的最小值
    private int mNormalRangeMinValue;
    //记录正常范围内背景颜色值
    private int mNormalRangeColor;
    /**
     * Set by getFile and passed to HeartRateChartActivity by openChart.
     */
    private int mCurrentMonitorRecordId;

    private String mFileName;
    /**
     * Date text from the caller; refresh resets it to "" and openChart sends it as the "time"
     * extra. The parsing loops declare a local of the same name, which does not touch this field.
     */
    private String mDate;
    private List<TextView> mRanges;
    /**
     * Supplies the record id, file name and date when the fragment starts; it only has that effect
     * if set before onActivityCreatedProxy runs.
     */
    private OnChartListener mOnChartListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_heart_run_chart, container, false);
        binding.setHandler(new ChartActionHandler());
        return binding.getRoot();
    }

    @Override
    public void onActivityCreatedProxy(Bundle savedInstanceState) {
        super.onActivityCreatedProxy(savedInstanceState);
        mInitState = true;
        init();
        // With a listener the chart loads that record's file at once; without one it starts empty
        // until getFile is called.
        if (mOnChartListener != null) {
            String fileName = mOnChartListener.getFileName();
            String date = mOnChartListener.getDate();
            getFile(mOnChartListener.getMonitorDataId(), fileName, date);
        } else {
            refresh();
        }
    }

    /**
     * 初始化
     */
    private void init() {
        mLoadingDialog = LoadingDialogFragment.newInstance(new BallSpinFadeLoaderIndicator(), "", mActivity.getResources().getColor(R.color.head_bgcolor), mActivity.getResources().getDimensionPixelSize(R.dimen.dp_60), true);
        mChartView = binding.chartView;
        // Starts with the heart rate range, matching the heart tab selected a few lines below.
        mNormalRangeMaxValue = mActivity.getResources().getInteger(R.integer.heart_normal_range_maxvalue);
        mNormalRangeMinValue = mActivity.getResources().getInteger(R.integer.heart_normal_range_minvalue);
        mNormalRangeColor = mActivity.getResources().getColor(R.color.heart_rate_nomal_range);
        mCurves = new ArrayList<>();
        mXLables = new ArrayList<>();
        mHeartRatePoints = new ArrayList<>();
        mBreathRatePoints = new ArrayList<>();

        mRanges = new ArrayList<>();
        mRanges.add(binding.tvCheckHeartRange);
        mRanges.add(binding.tvCheckBreathRange);

        mGroupUtils = new RangeGroupUtils(mRanges, mActivity);
        mGroupUtils.select(R.id.tv_check_heart_range, mActivity.getResources().getDrawable(R.drawable.ic_heart_range_select));

        // Until a file is loaded, the x-axis labels start at the current time.
        setCheckMode(new Date().getTime());
        initChartView();
    }

    /**
     * 从起始时间开始生成横坐标刻度，每10分钟一格
     */
    private void setCheckMode(long time) {
        mXLables.clear();
        // Example: a start of 08:00 gives labels 08:00, 08:10 up to 12:00 at i = 24 (240 minutes),
        // then "". The largest offset, 14,400,000 ms, fits in an int.
        for (int i = 0; i < 25; i++) {
            String s = DateUtil.format(new Date(i * 10 * 60 * 1000 + time), "HH:mm");
            mXLables.add(s);
        }
        mXLables.add("");
    }

    /**
     * 初始化graph控件
     */
    private void initChartView() {
        // New Curve objects are made on each call, but they share the point lists held in the
        // fields.
        Curve heartRateCurve = new Curve();
        Curve breathRateCurve = new Curve();

        heartRateCurve.setLineColor(mActivity.getResources().getColor(R.color.red));//设置下面曲线的颜色
        heartRateCurve.setCoords(mHeartRatePoints);//添加曲线上的点

        breathRateCurve.setLineColor(mActivity.getResources().getColor(R.color.blue));//设置下面曲线的颜色
        breathRateCurve.setCoords(mBreathRatePoints);//添加曲线上的点

        // Cleared first so repeated calls from the range buttons and loaders do not stack extra
        // curves.
        mCurves.clear();
        mCurves.add(heartRateCurve);//添加曲线
        mCurves.add(breathRateCurve);

        mChartView.setData(mCurves, mXLables);//添加坐标轴上的刻度
        mChartView.setHortSpace(mGridWidth);//设置坐标轴的格子宽
        mChartView.setLeftPointColor(Color.RED);//默认左侧自定点的颜色为红色
        mChartView.setNomalRangeMaxValue(mNormalRangeMaxValue);
        mChartView.setNomalRangeMinValue(mNormalRangeMinValue);
        mChartView.setNomalRangeCeolor(mNormalRangeColor);

        // posted so that initView and createGrid run on the UI thread after the current pass, when
        // view sizes are known; resetGridView below runs at once, before them.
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
     * 获取数据
     */
    public void getFile(int monitorDataId, String fileName, String date) {
        // Returns when the fragment is not attached, since resources and the child fragment
        // manager are needed below.
        if (!this.isAdded()) return;
        mCurrentMonitorRecordId = monitorDataId;
        mDate = date;
        // An empty name stores it, clears both curves and draws an empty chart without reading or
        // downloading anything.
        if (!TextUtils.isEmpty(fileName)) {
            mFileName = fileName;
        } else {
            mFileName = fileName;
            mHeartRatePoints.clear();
            mBreathRatePoints.clear();
            initChartView();
            return;
        }
        // Tries the local copy first; only an empty decrypted result leads to a download.
        String evenlyPack = new HeartDataWriter(mActivity).readFile(fileName);
        evenlyPack = EncryptUtil.decrypt(evenlyPack);
        if (!TextUtils.isEmpty(evenlyPack)) {
            // The brackets make '|' and ',' literal characters rather than regex operators.
            String[] packages = evenlyPack.split("[|]");

            mHeartRatePoints.clear();
            mBreathRatePoints.clear();

            for (int i = 0; i < packages.length; i++) {
                String[] params = packages[i].split("[,]");
                // params[0] is in seconds and is multiplied by 1000 for milliseconds; five
                // characters from index 11 of the formatted text become the point's label. Example
                // package "1500000000,82.5,18" adds 82.5 to the heart curve and 18 to the breath
                // curve.
                String mDate = DateUtil.formatDateTime(Long.parseLong(params[0]) * 1000).substring(11, 16);
                float avgHeartRate = Float.parseFloat(params[1]);
                float avgBreathRate = Float.parseFloat(params[2]);

                mHeartRatePoints.add(new Point(mDate, avgHeartRate, mActivity.getResources().getColor(R.color.breakfast_befor)));
                mBreathRatePoints.add(new Point(mDate, avgBreathRate, mActivity.getResources().getColor(R.color.dinner_after)));
            }
            // The first package's timestamp becomes the start of the x-axis labels.
            String[] params = packages[0].split("[,]");
            long startTime = Long.parseLong(params[0]) * 1000;
            setCheckMode(startTime);
            initChartView();
        } else {
            mLoadingDialog.show(getChildFragmentManager(), LOADING_DIALOG, "请稍等...");
            // The download URL is the file base URL, then the gravida id, "/" and the file name;
            // the file is saved into HeartDataWriter's directory under the same name.
            String url = ServerConfig.instance.getFileBaseUrl() + MyApplication.getInstance().getGravidaId() + "/" + fileName;
            new VolleyFileRequestBuilder<File>()
                    .setUrl(url)
                    .setResponseListener(mFileResponseListener)
                    .setErrorListener(mRequestErrorResponseListener)
                    .setSaveDirectory(new HeartDataWriter(mActivity).getDirectory())
                    .setFileName(fileName)
                    .execute(mActivity);
        }
    }

    /**
     * Clears both curves and the date and redraws; the x-axis labels keep their last start time.
     */
    public void refresh() {
        mHeartRatePoints.clear();
        mBreathRatePoints.clear();
        mDate = "";
        initChartView();
    }

    private ResponseListener2<File> mFileResponseListener = new ResponseListener2<File>(this) {
        @Override
        public void onResponse(Map<String, String> headers, File data) {
            // A null file only shows a "no data" toast; the dialog is dismissed in every case.
            if (data != null) {
                String evenlyPack = new HeartDataWriter(mActivity).readFile(data.getName());
                evenlyPack = EncryptUtil.decrypt(evenlyPack);
                // The name check drops a download that finishes after getFile was called for
                // another record.
                if (!TextUtils.isEmpty(evenlyPack) && data.getName().equals(mFileName)) {

                    String[] packages = evenlyPack.split("[|]");

                    mHeartRatePoints.clear();
                    mBreathRatePoints.clear();

                    for (int i = 0; i < packages.length; i++) {
                        String[] params = packages[i].split("[,]");
                        String mDate = DateUtil.formatDateTime(Long.parseLong(params[0]) * 1000).substring(11, 16);
                        float avgHeartRate = Float.parseFloat(params[1]);
                        float avgBreathRate = Float.parseFloat(params[2]);

                        mHeartRatePoints.add(new Point(mDate, avgHeartRate, mActivity.getResources().getColor(R.color.breakfast_befor)));
                        mBreathRatePoints.add(new Point(mDate, avgBreathRate, mActivity.getResources().getColor(R.color.dinner_after)));
                    }
                    String[] params = packages[0].split("[,]");
                    long startTime = Long.parseLong(params[0]) * 1000;
                    setCheckMode(startTime);
                    initChartView();
                }
            } else {
                ToastUtil.show(mActivity, "暂无数据", 1);
            }
            // dismissAllowingStateLoss avoids the exception a plain dismiss throws once the
            // fragment state has been saved.
            mLoadingDialog.dismissAllowingStateLoss();
        }
    };

    /**
     * 请求错误监听器
     */
    private ErrorResponseListener mRequestErrorResponseListener = new ErrorResponseListener(this) {
        @Override
        public void onError(int statusCode, VolleyError error) {
            // -1 means network error and -2 timeout; every other code is shown as a failure.
            String msg = statusCode == -1 ? "网络异常"
                    : statusCode == -2 ? "请求超时" : "请求失败";
            mLoadingDialog.dismissAllowingStateLoss();
            ToastUtil.show(mActivity, msg, 1);
        }
    };

    public void setOnChartListener(OnChartListener listener) {
        mOnChartListener = listener;
    }

    public interface OnChartListener {
        int getMonitorDataId();

        String getFileName();

        String getDate();
    }

    public class ChartActionHandler {
        /**
         * Opens the full chart with the record id, file name and date of the last getFile or
         * refresh call.
         */
        public void openChart(View view) {
            Intent intent = new Intent(mActivity, HeartRateChartActivity.class);
            intent.putExtra("monitorRecordId", mCurrentMonitorRecordId);
            intent.putExtra("fileName", mFileName);
            intent.putExtra("time", mDate);
            startActivity(intent);
        }

        /**
         * Switches the normal-range band to the heart values and redraws; the point data is
         * unchanged.
         */
        public void selectHeartRange(View view) {
            binding.tvCheckHeartRange.setTextColor(mActivity.getResources().getColor(R.color.red));
            binding.tvCheckBreathRange.setTextColor(mActivity.getResources().getColor(R.color.text_dark));
            mGroupUtils.select(R.id.tv_check_heart_range, mActivity.getResources().getDrawable(R.drawable.ic_heart_range_select));
            mNormalRangeMaxValue = mActivity.getResources().getInteger(R.integer.heart_normal_range_maxvalue);
            mNormalRangeMinValue = mActivity.getResources().getInteger(R.integer.heart_normal_range_minvalue);
            mNormalRangeColor = mActivity.getResources().getColor(R.color.heart_rate_nomal_range);
            initChartView();
        }

        /**
         * Switches the normal-range band to the breath values and redraws; the point data is
         * unchanged.
         */
        public void selectBreathRange(View view) {
            binding.tvCheckBreathRange.setTextColor(mActivity.getResources().getColor(R.color.blue));
            binding.tvCheckHeartRange.setTextColor(mActivity.getResources().getColor(R.color.text_dark));
            mGroupUtils.select(R.id.tv_check_breath_range, mActivity.getResources().getDrawable(R.drawable.ic_breath_range_select));
            mNormalRangeMaxValue = mActivity.getResources().getInteger(R.integer.breath_normal_range_maxvalue);
            mNormalRangeMinValue = mActivity.getResources().getInteger(R.integer.breath_normal_range_minvalue);
            mNormalRangeColor = mActivity.getResources().getColor(R.color.breath_rate_nomal_range);
            initChartView();
        }
    }
}
