/*
 * Shows heart-rate and breathing-rate statistics for the current gravida and monitoring user, with
 * a radio toggle between weekly and monthly figures. After the activity is created, the loading
 * dialog is built and the two radio buttons are wired up. Later, becoming visible or switching the
 * toggle calls getData, which posts a request. The success listener picks the week or month
 * section using mCheckWeek and hands it to response(), which fills the labels, the max/min widgets
 * and the chart. mLoadingDialog is shown in getData and dismissed in both the success and error
 * listeners.
 */
package com.meldavel.gravidaedition.multiparams;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.android.volley.VolleyError;
import com.meldavel.framework.http.volley.VolleyRequestBuilder;
import com.meldavel.framework.view.ToastUtil;
import com.meldavel.gravidaedition.FragmentPageBase;
import com.meldavel.gravidaedition.MyApplication;
import com.meldavel.gravidaedition.R;
import com.meldavel.gravidaedition.databinding.FragmentHeartStatisticsBinding;
import com.meldavel.gravidaedition.business.util.ApiUrl;
import com.meldavel.gravidaedition.business.util.BallSpinFadeLoaderIndicator;
import com.meldavel.gravidaedition.business.util.ErrorResponseListener;
import com.meldavel.gravidaedition.business.util.RequestParams;
import com.meldavel.gravidaedition.business.util.ResponseListener2;
import com.meldavel.gravidaedition.entity.HeartRateStatistics;
import com.meldavel.gravidaedition.entity.HeartRateValue;
import com.meldavel.gravidaedition.view.LoadingDialogFragment;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HeartStatisticsFragment extends FragmentPageBase implements CompoundButton.OnCheckedChangeListener {

    private static final String LOADING_DIALOG = "alert_loading_dialog_heart_rate_stactis";
    private FragmentHeartStatisticsBinding mBinding;
    /**
     * Becomes true only after onActivityCreatedProxy, so getData is never called by the visibility
     * hint while the binding or loading dialog is still null.
     */
    private boolean mInitState = false;
    /**
     * Index 0 is the week button and index 1 the month button.
     */
    List<RadioButton> mRadioButtons = new ArrayList<>();
    /**
     * Chooses which half of the server response is shown; it is true by default to match the week
     * button being checked at start.
     */
    private boolean mCheckWeek = true;
    private LoadingDialogFragment mLoadingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_heart_statistics, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onActivityCreatedProxy(Bundle savedInstanceState) {
        super.onActivityCreatedProxy(savedInstanceState);
        // Set before init so that later visibility changes may fetch data.
        mInitState = true;
        init();
        inintRadioButton();

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Data is reloaded every time the page becomes visible, but only after initialisation.
        if (mInitState && isVisibleToUser) {
            getData();
        }
    }

    private void init(){
        mLoadingDialog = LoadingDialogFragment.newInstance(new BallSpinFadeLoaderIndicator(), "",
                mActivity.getResources().getColor(R.color.head_bgcolor),
                mActivity.getResources().getDimensionPixelSize(R.dimen.dp_60), true);
    }

    /**
     *初始化切换按钮
     */
    private void inintRadioButton() {
        mRadioButtons.add(mBinding.rbtnHeartStatictisWeek);
        mRadioButtons.add(mBinding.rbtnHeartStatictisMonth);
        //默认选中按周查询
        mRadioButtons.get(0).setChecked(true);
        mRadioButtons.get(0).setOnCheckedChangeListener(this);
        mRadioButtons.get(1).setOnCheckedChangeListener(this);
    }

    /**
     * 按钮选中状态变化监听
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Switching buttons also produces a callback for the button being unchecked, so acting
        // only on isChecked gives one request per switch.
        if (isChecked) {
            switch (buttonView.getId()) {
                case R.id.rbtn_heart_statictis_week:
                    mCheckWeek = true;
                    getData();
                    break;
                case R.id.rbtn_heart_statictis_month:
                    mCheckWeek = false;
                    getData();
                    break;
            }
        }
    }

    public void getData(){
        // The dialog is shown before the request is built, and one of the two listeners must
        // dismiss it.
        mLoadingDialog.show(getChildFragmentManager(), LOADING_DIALOG, "请稍等...");
        Map<String, String> params = new HashMap<>();
        // Both ids come from the application singleton and are sent as strings, together with the
        // shared parameters from RequestParams.buildParams.
        params.put("gravidaId", String.valueOf(MyApplication.getInstance().getGravidaId()));
        params.put("monitorUserId",String.valueOf(MyApplication.getInstance().getUserId()));
        new VolleyRequestBuilder<JsonObject>()
                .setUrl(ApiUrl.getUrl("HeartRateMonitor/GetStatistics"))
                .setHeaders(RequestParams.buildHeaders())
                .setParams(RequestParams.buildParams(params))
                .setShouldCache(false)
                .setResponseListener(mRequestRefreshResponseListener)
                .setErrorListener(mRequestErrorResponseListener)
                .execute(getActivity(), new TypeToken<JsonObject>() {
                }.getType());
    }

    private ResponseListener2<JsonObject> mRequestRefreshResponseListener = new ResponseListener2<JsonObject>(this) {
        @Override
        public void onResponse(Map<String, String> headers, JsonObject response) {
            // The section is chosen from mCheckWeek when the response arrives, not when the
            // request was sent. If the user switches during a request, the reply is read with the
            // new selection.
            if (mCheckWeek) {
                int weekMonitorCount = response.get("weekMonitorCount").getAsInt();
                JsonArray weekStatistics = response.get("weekStatistics").getAsJsonArray();
                HeartStatisticsFragment.this.response(weekStatistics, weekMonitorCount);
            } else {
                int monthMonitorCount = response.get("monthMonitorCount").getAsInt();
                JsonArray monthStatistics = response.get("monthStatistics").getAsJsonArray();
                HeartStatisticsFragment.this.response(monthStatistics, monthMonitorCount);
            }
            // Dismissed after rendering, with state loss allowed, so the call does not fail if the
            // fragment state has already been saved.
            mLoadingDialog.dismissAllowingStateLoss();
        }
    };

    private ErrorResponseListener mRequestErrorResponseListener = new ErrorResponseListener(this) {
        @Override
        public void onErrorResponse(int state, VolleyError error) {
            String msg = "请求失败";
            // The state codes -1 and -2 get network-error and timeout messages. Any other state
            // shows the generic failure text.
            if (state == -1) {
                msg = "网络异常";
            } else if (state == -2) {
                msg = "请求超时";
            }

            mLoadingDialog.dismissAllowingStateLoss();

            ToastUtil.show(mActivity, msg, 1);
        }
    };

    private void response(JsonArray array, int count){
        // The array must hold at least three entries, in the order heart rate, breathing rate,
        // then a third set whose mean, max and min are shown as calorie values. Fewer entries make
        // get() throw.
        HeartRateStatistics heartRateStatistics = new Gson().fromJson(array.get(0), HeartRateStatistics.class);
        HeartRateStatistics breathRateStatistics = new Gson().fromJson(array.get(1), HeartRateStatistics.class);
        HeartRateStatistics doplerRateStatistics = new Gson().fromJson(array.get(2), HeartRateStatistics.class);
        mBinding.tvHeartRateNormal.setText("心率正常 " + heartRateStatistics.getNormalCount() + "次");
        mBinding.tvHeartRateHigh.setText("心率偏高 " + heartRateStatistics.getHighCount() + "次");
        mBinding.tvHeartRateLow.setText("心率偏低 " + heartRateStatistics.getLowCount() + "次");

        mBinding.tvBreathRateNormal.setText("呼吸率正常 " + breathRateStatistics.getNormalCount() + "次");
        mBinding.tvBreathRateHigh.setText("呼吸率偏高 " + breathRateStatistics.getHighCount() + "次");
        mBinding.tvBreathRateLow.setText("呼吸率偏低 " + breathRateStatistics.getLowCount() + "次");

        mBinding.tvHeartRateMean.setText("心率平均值" + heartRateStatistics.getMeanValue());
        mBinding.tvBreathRateMean.setText("呼吸率平均值"+breathRateStatistics.getMeanValue());
        mBinding.tvCalorieMean.setText("卡路里平均值"+doplerRateStatistics.getMeanValue());

        mBinding.heartRateMax.setData(heartRateStatistics.getMaxValue());
        mBinding.heartRateMin.setData(heartRateStatistics.getMinValue());

        mBinding.breathRateMax.setData(breathRateStatistics.getMaxValue());
        mBinding.breathRateMin.setData(breathRateStatistics.getMinValue());

        mBinding.calorieMax.setData(doplerRateStatistics.getMaxValue());
        mBinding.calorieMin.setData(doplerRateStatistics.getMinValue());

        // There are six chart slices, each pairing a colour resource with a count. The first three
        // are the heart-rate normal, high and low counts, and the last three are the
        // breathing-rate normal, high and low counts. The third statistics entry is not charted.
        List<HeartRateValue> heartRateValues = new ArrayList<>();
        heartRateValues.add(new HeartRateValue(mActivity.getResources().getColor(R.color.heart_rate_normal), heartRateStatistics.getNormalCount()));
        heartRateValues.add(new HeartRateValue(mActivity.getResources().getColor(R.color.heart_rate_height), heartRateStatistics.getHighCount()));
        heartRateValues.add(new HeartRateValue(mActivity.getResources().getColor(R.color.heart_rate_low), heartRateStatistics.getLowCount()));

        heartRateValues.add(new HeartRateValue(mActivity.getResources().getColor(R.color.breath_rate_normal), breathRateStatistics.getNormalCount()));
        heartRateValues.add(new HeartRateValue(mActivity.getResources().getColor(R.color.breath_rate_height), breathRateStatistics.getHighCount()));
        heartRateValues.add(new HeartRateValue(mActivity.getResources().getColor(R.color.breath_rate_low), breathRateStatistics.getLowCount()));

        // Taken together, these sums make wholeCount the total of all six slice counts. For
        // example, heart counts 5, 2 and 1 give normalCount 7 and tegularCount 8. Breathing counts
        // 3, 0 and 1 give abnormalCount 4. So wholeCount is 12.
        int normalCount = heartRateStatistics.getNormalCount() + heartRateStatistics.getHighCount();
        int tegularCount = heartRateStatistics.getLowCount() + normalCount;
        int abnormalCount = breathRateStatistics.getNormalCount() + breathRateStatistics.getHighCount() + breathRateStatistics.getLowCount();
        int wholeCount = abnormalCount + tegularCount;
        // The chart receives the slices, the period's monitor count from the response, and the
        // total of the slice counts.
        mBinding.statisticsChart.setData(heartRateValues, count, wholeCount);

    }

}
