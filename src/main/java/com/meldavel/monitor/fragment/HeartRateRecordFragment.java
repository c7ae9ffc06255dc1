/*
 * Heart-rate recording screen that forwards device callbacks to MonitorRecordViewModel.
 * onCreateView creates the view model, binds its heart-rate model and calls init with the binding.
 * The public callbacks for connection state, readings, start, stop and elapsed time all pass
 * straight to that view model, so none of them may be called before onCreateView. An optional
 * HeartRateViewModel, set through setCallback, receives save-success and user-selected events so
 * it can switch to the heart-rate tab or hide the record chart.
 */
package com.meldavel.monitor.fragment;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.databinding.DataBindingUtil;

import com.meldavel.library.ui.base.PermissionCheckFragment;
import com.meldavel.monitor.R;
import com.meldavel.monitor.databinding.HeartRateBinding;
import com.meldavel.monitor.viewmodel.HeartRateViewModel;
import com.meldavel.monitor.viewmodel.MonitorRecordContract;
import com.meldavel.monitor.viewmodel.MonitorRecordViewModel;
import com.meldavel.okhttp.HttpObservable;
import com.google.gson.JsonObject;

@RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
public class HeartRateRecordFragment extends PermissionCheckFragment implements MonitorRecordContract.View {

    private MonitorRecordViewModel viewModel;
    private HeartRateBinding binding;
    private HeartRateViewModel heartRateView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_heart_rate, container, false);

        // Every other method in this class dereferences viewModel, so this is the point after
        // which callbacks are usable.
        viewModel = new MonitorRecordViewModel(getActivity(), this, getChildFragmentManager());

        binding.setHeartRateModel(viewModel.getHeartRateModel());

        viewModel.init(binding);

        return binding.getRoot();
    }

    @Override
    public void onDialogDone(String tag, boolean ok, int retCode) {
        // Dialog results are passed on with their tag, so the view model decides which dialog
        // finished.
        viewModel.onDialogResult(tag, ok, retCode);
    }

    /**
     * *************************前五个方法是对当前页面的一些属性进行修改的函数******************************************
     */
    /**
     * 底层回调，修改当前设备状态
     *
     * @param connecting 设备状态
     */
    public void setLoading(boolean connecting) {
        viewModel.setConnectState(connecting);
    }

    /**
     * 底层回调，给心率 呼吸 和 卡路里 赋值
     *
     * @param heartRate  心率
     * @param heartBreak 呼吸
     * @param cal        卡路里
     */
    public void setMeasurement(int heartRate, int heartBreak, float cal) {
        // Heart rate, breathing and calories go through unchanged, as received from the lower
        // layer.
        viewModel.onHeartData(heartRate, heartBreak, cal);
    }

    /**
     * 底层回调，停止采集
     */
    public void finishRecording() {
        viewModel.reset();
    }

    /**
     * 底层回调，开始采集
     */
    public void startRecording() {
        // Starting a recording maps to the view model's showTimeOut.
        viewModel.showTimeOut();
    }

    /**
     * 底层回调，设置时间
     *
     * @param time 时间
     */
    public void setElapsedTime(long time) {
        viewModel.showDuration(time);
    }

    /**
     * *************************上传数据的回调******************************************
     */
    @Override
    public HttpObservable<JsonObject> uploadDataObserver() {
        return new HttpObservable<JsonObject>();
    }

    /**
     * ******************************设置保存成功及选择用户后的回调******************************
     */
    public void setCallback(HeartRateViewModel callback) {
        // May stay null, and both onSaveSuccess and onUserSelected check for that before using it.
        this.heartRateView = callback;
    }

    @Override
    public void onSaveSuccess() {
        // The if has no braces, so it guards only the following showHeartRateTab call.
        if (heartRateView != null)
            //显示心率的界面
            heartRateView.showHeartRateTab();
    }

    @Override
    public void onUserAdd() {

    }

    @Override
    public void onUserSelected() {
        //清空时间
        binding.heartTimeText.setText("00:00:00");
        // Hiding the records happens only when a callback was registered, but the time text is
        // reset either way.
        if (heartRateView != null)
            //隐藏历史记录（折线图）
            heartRateView.hideRecords();
    }
}
