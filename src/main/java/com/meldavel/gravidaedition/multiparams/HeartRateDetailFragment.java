/*
 * Shows one heart-rate monitoring record as summary text views above a three-page pager: trend
 * chart, statistics and doctor advice. The record comes either from setData or from getChartData,
 * which posts the gravida id, user id and a record id to a previous-record or next-record
 * endpoint. The response listener passes the parsed HeartRateData to response(), which fills the
 * views, stores the current record id and file name, and hands the record to the child pages. A
 * child page gets the data at once only if it is the visible page; otherwise it gets a listener it
 * can pull the data from later. onActivityCreatedProxy must run before any fetch, and mLoadData
 * marks that it has.
 */
package com.meldavel.gravidaedition.multiparams;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.meldavel.framework.http.volley.VolleyRequestBuilder;
import com.meldavel.framework.util.DateUtil;
import com.meldavel.framework.view.ToastUtil;
import com.meldavel.gravidaedition.FragmentPageBase;
import com.meldavel.gravidaedition.MyApplication;
import com.meldavel.gravidaedition.R;
import com.meldavel.gravidaedition.databinding.FragmentHeartRateDetailBinding;
import com.meldavel.gravidaedition.business.util.BallSpinFadeLoaderIndicator;
import com.meldavel.gravidaedition.business.util.ApiUrl;
import com.meldavel.gravidaedition.business.util.RequestParams;
import com.meldavel.gravidaedition.business.util.ErrorResponseListener;
import com.meldavel.gravidaedition.business.util.ResponseListener2;
import com.meldavel.gravidaedition.childarticle.HeartDetailAdapter;
import com.meldavel.gravidaedition.childarticle.SuperViewPager;
import com.meldavel.gravidaedition.entity.HeartRateData;
import com.meldavel.gravidaedition.entity.HeartRateMonitorRecord;
import com.meldavel.gravidaedition.view.LoadingDialogFragment;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 心检详情界面
 */
public class HeartRateDetailFragment extends FragmentPageBase {
    /**
     * Tag under which the loading dialog is shown in the child fragment manager.
     */
    private static final String LOADING_DIALOG = "alert_loading_dialog_heart_rate_detail";
    private FragmentHeartRateDetailBinding mBinding;
    private TextView mTvHeartRate;
    private TextView mTvBreathRate;
    private TextView mTvCalories;
    private TextView mTvStartTime;
    private TextView mTvStopTime;
    private TextView mTvMonitorTime;
    private TextView mTvDate;
    private TabLayout mTabLayout;
    private SuperViewPager mViewPager;
    private HeartRunCharFragment mRunCharFragment;
    private HeartStatisticsFragment mStatisticsFragment;
    private HeartDoctorReplyFragment mDoctorReplyFragment;
    private LoadingDialogFragment mLoadingDialog;
    /**
     * File name and record id of the record on screen; the previous and next buttons send the id
     * as monitorRecordId, and it is 0 until a record is loaded.
     */
    private String mCurrentFileName;
    private int mCurrentMonitorRecordId;
    /**
     * Becomes true only after init and bindEvent have built the views and tabs, so
     * setUserVisibleHint does not fetch before the views and child pages exist.
     */
    private boolean mLoadData = false;
    /**
     * Set by the previous and next buttons and never reset here; once it is true, an empty
     * response keeps the record already on screen instead of blanking the views.
     */
    private boolean mCheckBeforOrAfter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_heart_rate_detail, container, false);
        // The layout binds its previous and next buttons to this handler's methods.
        mBinding.setHandler(new ChartNavigationHandler());
        return mBinding.getRoot();
    }


    @Override
    public void onActivityCreatedProxy(Bundle savedInstanceState) {
        super.onActivityCreatedProxy(savedInstanceState);
        // The flag is raised before init, but setUserVisibleHint only reacts on a later visibility
        // change, and by then init and bindEvent have finished.
        mLoadData = true;
        init();
        bindEvent();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (mLoadData) {
            if (isVisibleToUser) {
                // The "showDetail" argument works as a one-shot request: after the fetch starts,
                // it is cleared in the same arguments bundle, so later visibility changes do not
                // fetch again.
                if (getArguments() != null && getArguments().getBoolean("showDetail")) {
                    // 展示心检图详情
                    Bundle bundle = getArguments();
                    setDetail();
                    bundle.putBoolean("showDetail", false);
                }
            }
        }
    }

    private void init() {
        // One loading dialog is built here and reused by every request, shown in getChartData and
        // dismissed by both listeners.
        mLoadingDialog = LoadingDialogFragment.newInstance(new BallSpinFadeLoaderIndicator(),
                "", mActivity.getResources().getColor(R.color.head_bgcolor),
                mActivity.getResources().getDimensionPixelSize(R.dimen.dp_60), true);
        mTvHeartRate = mBinding.tvHeartRate;
        mTvBreathRate = mBinding.tvBreathRate;
        mTvCalories = mBinding.tvCalories;
        mTvStartTime = mBinding.tvStartTime;
        mTvStopTime = mBinding.tvStopTime;
        mTvMonitorTime = mBinding.tvMonitorTime;
        mTvDate = mBinding.tvDate;
        mTabLayout = mBinding.tabLayout;
        mViewPager = mBinding.viewPager;
        // The TabLayout's first child is the strip that holds the tab views, so the dividers go
        // between the tabs.
        LinearLayout linearLayout = (LinearLayout) mTabLayout.getChildAt(0);
        /**
         * 给 TabLayout 设置分割线
         */
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        linearLayout.setDividerDrawable(ContextCompat.getDrawable(mActivity, R.drawable.tablayout_divider_view_heart_detail));
    }

    /**
     * Fills the views directly, without a network call, so it must run after init. The first ten
     * characters of startTime become the date, so startTime must have at least ten characters or
     * substring throws.
     */
    public void setData(String heartRate, String breathRate, String calore, String startTime,
                        String stopTime, String duration, int monitorRecordId, String fileName) {
        mCurrentMonitorRecordId = monitorRecordId;
        mCurrentFileName = fileName;
        mTvHeartRate.setText(heartRate);
        mTvBreathRate.setText(breathRate);
        mTvCalories.setText(calore);
        mTvStartTime.setText("开始: " + startTime);
        mTvStopTime.setText("结束: " + stopTime);
        mTvMonitorTime.setText("时长: " + duration);
        mTvDate.setText(startTime.substring(0, 10));
        // The chart page exists only after bindEvent, so the null check skips the chart when
        // setData runs earlier.
        if (mRunCharFragment != null) mRunCharFragment.getFile(mCurrentMonitorRecordId, mCurrentFileName, startTime.substring(0, 10));
    }


    public void setDetail() {
        // Sends record id 0 rather than the stored id, and does not set mCheckBeforOrAfter, so an
        // empty result blanks the views unless a previous or next click has happened before.
        getChartData(0, "HeartRateMonitor/GetNextRecord");
    }

    private void bindEvent() {
        List<String> mTitleList = new ArrayList<>();
        mTitleList.add("趋势图");
        mTitleList.add("统计");
        mTitleList.add("医生建议");
        for (int i = 0; i < mTitleList.size(); i++) {
            mTabLayout.addTab(mTabLayout.newTab().setText(mTitleList.get(i)));
        }
        List<Fragment> fragments = new ArrayList<>();
        mRunCharFragment = new HeartRunCharFragment();
        mStatisticsFragment = new HeartStatisticsFragment();
        mDoctorReplyFragment = new HeartDoctorReplyFragment();
        fragments.add(mRunCharFragment);
        fragments.add(mStatisticsFragment);
        fragments.add(mDoctorReplyFragment);
        // The page order is chart, statistics, doctor advice; response() relies on indices 0, 1
        // and 2 matching this order.
        HeartDetailAdapter adapter = new HeartDetailAdapter(getChildFragmentManager(), mTitleList, fragments);
        mViewPager.setAdapter(adapter);
        mTabLayout.setupWithViewPager(mViewPager);
        // This listener does the page switching on tab selection itself, jumping straight to the
        // page without the smooth-scroll animation.
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mViewPager.setCurrentItem(tab.getPosition(), false);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Both buttons send the id of the record on screen, so the endpoint picks the neighbouring
     * record relative to it.
     */
    public class ChartNavigationHandler {
        public void onPreviousClick(View view) {
            mCheckBeforOrAfter = true;
            getChartData(mCurrentMonitorRecordId, "HeartRateMonitor/GetPreviousRecord");
        }

        public void onNextClick(View view) {
            mCheckBeforOrAfter = true;
            getChartData(mCurrentMonitorRecordId, "HeartRateMonitor/GetNextRecord");
        }
    }

    /**
     * 获取上一次或下一次数据
     */
    public void getChartData(int monitorDataId, String url) {
        // The dialog stays up until the success or error listener dismisses it.
        mLoadingDialog.show(getChildFragmentManager(), LOADING_DIALOG, "请稍等...");
        Map<String, String> params = new HashMap<>();
        params.put("gravidaId", String.valueOf(MyApplication.getInstance().getGravidaId()));
        params.put("monitorUserId", String.valueOf(MyApplication.getInstance().getUserId()));
        params.put("monitorRecordId", String.valueOf(monitorDataId));
        // The body carries the three ids as strings, and the reply is parsed into HeartRateData
        // through the TypeToken.
        new VolleyRequestBuilder<>().setUrl(ApiUrl.getUrl(url))
                .setHeaders(RequestParams.getHeaders())
                .setBody(RequestParams.buildBody(params))
                .setShouldCache(false)
                .setResponseListener(mRequestRefreshResponseListener)
                .setErrorListener(mRequestErrorResponseListener)
                .execute(getActivity(), new TypeToken<HeartRateData>() {
                }.getType());
    }

    private ResponseListener2<HeartRateData> mRequestRefreshResponseListener = new ResponseListener2<HeartRateData>(this) {
        @Override
        public void onResponse(Map<String, String> headers, HeartRateData response) {
            HeartRateDetailFragment.this.response(response);
            mLoadingDialog.dismissAllowingStateLoss();
        }
    };

    private ErrorResponseListener mRequestErrorResponseListener = new ErrorResponseListener(this) {
        @Override
        public void onErrorResponse(int code, VolleyError error) {
            String errorString;
            // Error codes become messages: -1 is a network error, -2 a timeout, and any other code
            // a generic request failure.
            if (code == -1) {
                errorString = "网络异常";
            } else if (code == -2) {
                errorString = "请求超时";
            } else {
                errorString = "请求失败";
            }
            mLoadingDialog.dismissAllowingStateLoss();
            ToastUtil.show(HeartRateDetailFragment.this.mActivity, errorString, Toast.LENGTH_LONG);
        }
    };

    private void response(final HeartRateData data) {
        if (data != null) {
            if (data.getData() != null) {
                final HeartRateMonitorRecord record = data.getData();
                if (record != null) {
                    // Heart and breath rate are shown as the integer midpoint of max and min; for
                    // example, max 130 and min 115 give 245 / 2 = 122.
                    int heartRate = (record.getMaxHeartRate() + record.getMinHeartRate()) / 2;
                    int breathRate = (record.getMaxBreathRate() + record.getMinBreathRate()) / 2;
                    // The calorie value is divided by 100 as a float; for example, 1234 is shown
                    // as 12.34.
                    float calore = record.getCalorieConsume() / 100.0F;
                    String startTime = record.getStartRecordTime();
                    String stopTime = record.getStopRecordTime();
                    long startDate = DateUtil.parse(startTime).getTime();
                    long stopDate = DateUtil.parse(stopTime).getTime();
                    // The duration is the difference in milliseconds, passed to formatDuration in
                    // seconds; for example, a 30-minute record gives 1,800,000 ms, which becomes
                    // 1800.
                    long monitorTime = stopDate - startDate;
                    String timeStr = DateUtil.formatDuration(monitorTime / 1000);
                    mTvHeartRate.setText(heartRate + " bmp");
                    mTvBreathRate.setText(breathRate + " bmp");
                    mTvCalories.setText(String.valueOf(calore));
                    mTvStartTime.setText("开始: " +startTime);
                    mTvStopTime.setText("结束: " + stopTime);
                    mTvMonitorTime.setText("时长: " +  timeStr);
                    mTvDate.setText(startTime.substring(0,10));
                    mCurrentMonitorRecordId = record.getMonitorRecordId();
                    mCurrentFileName = record.getFileName();
                    // The chart is loaded or given a listener only when the record has a file
                    // name; otherwise the chart keeps whatever it showed before.
                    if (!TextUtils.isEmpty(mCurrentFileName)) {
                        if (mRunCharFragment != null) {
                            // The file is loaded now only if the chart page is visible. Otherwise
                            // the listener below lets the chart pull the file name, date and id
                            // from this response's record later.
                            if (mViewPager.getCurrentItem() == 0) {
                                mRunCharFragment.getFile(mCurrentMonitorRecordId, mCurrentFileName,
                                        startTime.substring(0, 10));
                            }
                            mRunCharFragment.setOnChartListener(new HeartRunCharFragment.OnChartListener() {
                                @Override
                                public String getFileName() {
                                    return record.getFileName();
                                }

                                @Override
                                public String getDate() {
                                    return record.getStartRecordTime().substring(0, 10);
                                }

                                @Override
                                public int getMonitorDataId() {
                                    return record.getMonitorRecordId();
                                }
                            });
                        }
                    }
                }
                // The doctor-advice page gets its list at once only when it is the visible page
                // (index 2); otherwise it reads the list from the listener later.
                if (mDoctorReplyFragment != null) {
                    if (mViewPager.getCurrentItem() == 2) mDoctorReplyFragment.setData(data.getDoctorAdvice());
                    mDoctorReplyFragment.setOnDoctorReplyListener(new HeartDoctorReplyFragment.OnDoctorReplyListener() {
                        @Override
                        public List<HeartRateData.DoctorReply> getData() {
                            return data.getDoctorAdvice();
                        }

                        @Override
                        public int getMonitorDataId() {
                            // Returns 0 when the response carries no record.
                            return data.getData() != null ? data.getData().getMonitorRecordId() : 0;
                        }
                    });
                }
            } else {
                // With no record, the views are blanked and the child listeners cleared only if no
                // previous or next click has happened; the "no data" toast shows in both cases.
                if (!mCheckBeforOrAfter) {
                    mTvHeartRate.setText("- -");
                    mTvBreathRate.setText("- -");
                    mTvCalories.setText("- -");
                    mTvStartTime.setText("开始: - -");
                    mTvStopTime.setText("结束: - -");
                    mTvMonitorTime.setText("时长: - -");
                    mTvDate.setText("- -");
                    mRunCharFragment.refresh();
                    mRunCharFragment.setOnChartListener(null);
                    mDoctorReplyFragment.setOnDoctorReplyListener(null);
                }
                ToastUtil.show(mActivity, "暂无数据", Toast.LENGTH_LONG);
            }
        }
        // This runs for every response, including a null one, and refreshes the statistics page
        // only while it is the visible page (index 1).
        if (mViewPager.getCurrentItem() == 1 && mStatisticsFragment != null) {
            mStatisticsFragment.getData();
        }
    }
}
