/*
 * Data-binding state for a weight detail layout. The current weight and BMI are SpannableString,
 * so the caller can style parts of the text; the other values are plain strings, a count or chart
 * lists. Each field notifies bound views when set.
 */
package com.meldavel.monitor.model;

import android.text.SpannableString;

import androidx.databinding.ObservableField;

import com.meldavel.monitor.bean.MonitorDetailChartItemBean;

import java.util.List;

public class DeviceDetailWeightModel {

    /**
     * 当前体重
     */
    public final ObservableField<SpannableString> currentWeight = new ObservableField<>();
    /**
     * 当前BMI
     */
    public final ObservableField<SpannableString> currentBMI = new ObservableField<>();
    /**
     * 当前状态
     */
    public final ObservableField<String> weightState = new ObservableField<>();
    /**
     * 数据更新时间
     */
    public final ObservableField<String> weightTime = new ObservableField<>();
    /**
     * 偏瘦
     */
    public final ObservableField<String> weightThinTime = new ObservableField<>();
    /**
     * 偏胖
     */
    public final ObservableField<String> weightFatTime = new ObservableField<>();
    /**
     * 标准
     */
    public final ObservableField<String> weightNormalTime = new ObservableField<>();
    /**
     * 平均体重
     */
    public final ObservableField<String> weightAverageValue = new ObservableField<>();
    /**
     * 按单日测算取次数最多的一天 累计监测次数
     */
    public final ObservableField<Integer> testCount = new ObservableField<>();
    /**
     * 饼形图
     */
    public final ObservableField<List<MonitorDetailChartItemBean>> pieChartItems = new ObservableField<>();
    /**
     * Bar chart data, kept apart from the pie data. Replace the list rather than editing it, or
     * views are not notified.
     */
    public final ObservableField<List<MonitorDetailChartItemBean>> barChartItems = new ObservableField<>();


}
