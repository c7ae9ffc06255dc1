/*
 * Backs a landscape heart-rate detail screen. applyIntent wires the click listener, gives
 * HeartRateDetailHelper the result listener and trend map, reads the date, mode and record passed
 * in the Intent, and then selects the starting tab. Record data reaches applyRecord either from
 * the Intent or from the helper's success callback. applyRecord copies the record id, add time,
 * file name and parsed start time into the helper and loads the trend. Clicks on the model's views
 * page through records, switch between heart and breath modes, or return to the calling activity.
 * Request failures become a toast chosen by HTTP state.
 */
package com.meldavel.monitor.viewmodel;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.meldavel.framework.util.ToastUtil;
import com.meldavel.library.viewmodel.base.BaseLifecycleViewModel;
import com.meldavel.monitor.R;
import com.meldavel.monitor.activity.HeartRateHorizontalActivity;
import com.meldavel.monitor.bean.HeartRateRecordData;
import com.meldavel.monitor.contract.IMonitorContract;
import com.meldavel.monitor.databinding.HeartRateHorizontalBinding;
import com.meldavel.monitor.helper.HeartRateDetailHelper;
import com.meldavel.monitor.model.HeartRateHorizontalModel;
import com.meldavel.okhttp.HttpRequestException;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class HeartRateHorizontalViewModel extends BaseLifecycleViewModel {

    /**
     * Used only by applyRecord to parse the record's start time.
     */
    private SimpleDateFormat dateFormat;//日期格式
    private HeartRateHorizontalModel model;
    private HeartRateDetailHelper detailHelper;
    /**
     * Bound layout; its trendMap and its imageA and imageD views are handed to the helper.
     */
    private HeartRateHorizontalBinding rangeStyle;

    public HeartRateHorizontalViewModel(Context context,
                                        HeartRateHorizontalBinding rangeStyle,
                                        IMonitorContract.IHorizontalHeartRateData heartRateData,
                                        FragmentManager fm) {
        super(context);
        this.rangeStyle = rangeStyle;
        this.model = new HeartRateHorizontalModel();
        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The helper receives this view model, the initial heart-rate data from the contract and
        // the fragment manager.
        this.detailHelper = new HeartRateDetailHelper(context, this, heartRateData.getHeartRateData(), fm);
    }

    public void applyIntent(Intent data) {
        // Stays in heart-rate mode when no Intent is given or the heartChecked extra is absent.
        boolean isHeartRate = true;
        this.model.setOnClickListener(v -> HeartRateHorizontalViewModel.this.onClick(v));
        // Set before the record is applied, so the helper already has them when applyRecord calls
        // loadTrendData.
        this.detailHelper.setListener(this.listener);
        this.detailHelper.setTrendMap(this.rangeStyle.trendMap);
        if (data != null) {
            String heartDate = data.getStringExtra("heartDate");
            isHeartRate = data.getBooleanExtra("heartChecked", true);
            // Null if the extra is absent, in which case applyRecord skips all of its steps.
            HeartRateRecordData recordData = (HeartRateRecordData) data.getSerializableExtra("heartData");
            // Date from the Intent; applyRecord replaces it with the record's add time when the
            // record carries data.
            this.model.heartDate.set(heartDate);
            this.detailHelper.setRecordData(recordData);
            this.detailHelper.setHeartRateMode(isHeartRate);
            this.applyRecord(recordData);
        }
        // Runs even without an Intent, so the tab icons always follow the chosen mode.
        switchRangeMode(isHeartRate);
    }

    private HeartRateDetailHelper.IHeartRateListener listener = new HeartRateDetailHelper.IHeartRateListener() {
        @Override
        public void requestSuccess(HeartRateRecordData recordData) {
            applyRecord(recordData);
            detailHelper.loadTrendData();
        }

        @Override
        public void requestFail(Throwable t) {
            // The failure is cast to HttpRequestException so that its HTTP state can pick the
            // toast text.
            HttpRequestException exception = (HttpRequestException) t;
            showRequestError(exception.getHttpState());
        }
    };

    private void applyRecord(HeartRateRecordData data) {
        // Needs both the record and its inner data; otherwise the helper keeps its previous
        // settings and no trend load starts here.
        if (data != null && data.getData() != null) {
            // The monitor record id, turned into a string, serves as the helper's query type.
            detailHelper.setQueryType(String.valueOf(data.getData().getMonitorRecordId()));
            model.heartDate.set(data.getData().getAddTime());
            detailHelper.setFileName(data.getData().getFileName());
            try {
                // On a parse failure the stack trace is printed, the start date stays as it was,
                // and the trend still loads.
                detailHelper.setStartDate(dateFormat.parse(data.getData().getStartRecordTime()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            detailHelper.loadTrendData();
        }
    }

    /**
     * 心跳/呼吸tab切换
     */
    private void switchRangeMode(boolean isHeartRate) {
        // The two icon arguments swap places between modes: heart mode passes imageD then imageA,
        // and breath mode passes them the other way round.
        if (isHeartRate) {
            detailHelper.setHeartRateMode(true);
            detailHelper.updateTabIcons(rangeStyle.imageD, rangeStyle.imageA);
        } else {
            detailHelper.setHeartRateMode(false);
            detailHelper.updateTabIcons(rangeStyle.imageA, rangeStyle.imageD);
        }
    }

    private void onClick(View view) {
        // Dispatches by view id, and any other id is ignored; the two range tabs repeat
        // switchRangeMode's steps and then also redraw the trend map.
        if (view.getId() == R.id.iv_date_left) {
            detailHelper.loadRecords();
        } else if (view.getId() == R.id.iv_date_right) {
            detailHelper.loadMoreRecords(true);
        } else if (view.getId() == R.id.iv_heart_rate_range) {
            detailHelper.setHeartRateMode(true);
            detailHelper.updateTabIcons(rangeStyle.imageD, rangeStyle.imageA);
            detailHelper.updateTrendMap();
        } else if (view.getId() == R.id.iv_breath_rate_range) {
            detailHelper.setHeartRateMode(false);
            detailHelper.updateTabIcons(rangeStyle.imageA, rangeStyle.imageD);
            detailHelper.updateTrendMap();
        } else if (view.getId() == R.id.iv_trend_vertical) {
            // Acts only when the context is the horizontal activity, and leaves the return step to
            // its setResultBack.
            if (getContext() instanceof HeartRateHorizontalActivity) {
                HeartRateHorizontalActivity sleepHorizontalActivity = (HeartRateHorizontalActivity) getContext();
                sleepHorizontalActivity.setResultBack();
            }
        }
    }

    private void showRequestError(int errorCode) {
        String errorMsg;
        if (errorCode == -1) {//网络连接错误
            errorMsg = getContext().getResources().getString(R.string.common_network_fail);
        } else if (errorCode == -2) {//请求超时
            errorMsg = getContext().getResources().getString(R.string.common_request_time_out);
        } else {
            // Every state other than -1 and -2 gets the generic failure text.
            errorMsg = getContext().getResources().getString(R.string.common_request_fail);
        }
        ToastUtil.show(errorMsg);
    }

    public HeartRateDetailHelper getDetailHelper() {
        return detailHelper;
    }

    public HeartRateHorizontalModel getModel() {
        return model;
    }
}
