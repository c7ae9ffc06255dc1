/*
 * Data-binding state for a blood pressure detail layout. Each ObservableField notifies bound views
 * when it is set, so a caller fills in the latest reading, the range summaries, the averages and
 * the chart lists, and the layout updates. The click listener is a plain field, so replacing it
 * notifies no view.
 */
package com.meldavel.monitor.model;

import android.view.View;

import androidx.databinding.ObservableField;

import com.meldavel.monitor.bean.MonitorDetailChartItemBean;

import java.util.List;

/**
 * 血压 布局Model
 */
public class DeviceDetailBloodPressureModel {

    private View.OnClickListener onClickListener;

    /**
     * 收缩压
     */
    public final ObservableField<String> systolicPressure = new ObservableField<>();
    /**
     * The latest reading is kept as preformatted strings, so number formatting and units are the
     * caller's job.
     */
    public final ObservableField<String> diastolicPressure = new ObservableField<>();
    public final ObservableField<String> meanPressure = new ObservableField<>();
    public final ObservableField<String> pulseRate = new ObservableField<>();
    public final ObservableField<String> checkTime = new ObservableField<>();

    /**
     * 按单日测算取次数最多的一天 累计监测次数
     */
    public final ObservableField<Integer> testCount = new ObservableField<>();
    /**
     * Six text fields, one for each low, high or normal summary of systolic and diastolic
     * pressure.
     */
    public final ObservableField<String> systolicLowTime = new ObservableField<>();
    public final ObservableField<String> systolicHighTime = new ObservableField<>();
    public final ObservableField<String> systolicNormalTime = new ObservableField<>();
    public final ObservableField<String> diastolicLowTime = new ObservableField<>();
    public final ObservableField<String> diastolicHighTime = new ObservableField<>();
    public final ObservableField<String> diastolicNormalTime = new ObservableField<>();
    public final ObservableField<String> systolicAverage = new ObservableField<>();
    public final ObservableField<String> diastolicAverage = new ObservableField<>();
    public final ObservableField<String> pulseRateAverage = new ObservableField<>();
    /**
     * 饼形图
     */
    public final ObservableField<List<MonitorDetailChartItemBean>> pieChartItems = new ObservableField<>();
    /**
     * Each chart has its own list. ObservableField.set notifies only when the reference changes,
     * so a new list must be set; editing the old list in place redraws nothing.
     */
    public final ObservableField<List<MonitorDetailChartItemBean>> systolicBarChartItems = new ObservableField<>();
    public final ObservableField<List<MonitorDetailChartItemBean>> diastolicBarChartItems = new ObservableField<>();
    public final ObservableField<List<MonitorDetailChartItemBean>> pulseRateBarChartItems = new ObservableField<>();

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
