/*
 * Data-binding state for a blood sugar detail layout: meal-slot readings, range summaries,
 * averages, the busiest day's count and chart lists. Each ObservableField notifies bound views
 * when set. The click listener is a plain field, so replacing it notifies no view.
 */
package com.meldavel.monitor.model;

import android.view.View;

import androidx.databinding.ObservableField;

import com.meldavel.monitor.bean.MonitorDetailChartItemBean;

import java.util.List;

public class DeviceDetailBloodSugarModel {

    private View.OnClickListener onClickListener;

    /**
     * Before and after readings for three meals, one string field per slot.
     */
    public final ObservableField<String> beforeBreakfast = new ObservableField<>();
    public final ObservableField<String> afterBreakfast = new ObservableField<>();
    public final ObservableField<String> beforeLunch = new ObservableField<>();
    public final ObservableField<String> afterLunch = new ObservableField<>();
    public final ObservableField<String> beforeDinner = new ObservableField<>();
    public final ObservableField<String> afterDinner = new ObservableField<>();
    /**
     * The two later slots have separate title and value fields, so their labels can change at
     * runtime as well as their values.
     */
    public final ObservableField<String> afterTwelveTitle = new ObservableField<>();
    public final ObservableField<String> afterEighteenTitle = new ObservableField<>();
    public final ObservableField<String> afterTwelve = new ObservableField<>();
    public final ObservableField<String> afterEighteen = new ObservableField<>();
    /**
     * Low, high and normal summaries, together with the three averages below, are kept as display
     * text, not numbers.
     */
    public final ObservableField<String> sugarLowTime = new ObservableField<>();
    public final ObservableField<String> sugarHighTime = new ObservableField<>();
    public final ObservableField<String> sugarNormalTime = new ObservableField<>();
    public final ObservableField<String> beforeMealAverage = new ObservableField<>();
    public final ObservableField<String> afterMealAverage = new ObservableField<>();
    public final ObservableField<String> temporaryAverage = new ObservableField<>();
    public final ObservableField<String> sugarTime = new ObservableField<>();
    /**
     * 按单日计算数据最多的一天监测次数
     */
    public final ObservableField<Integer> testCount = new ObservableField<>();
    /**
     * Pie and bar chart lists must be replaced with a new list to notify views, because
     * ObservableField.set ignores the same reference.
     */
    public final ObservableField<List<MonitorDetailChartItemBean>> pieChartItems = new ObservableField<>();
    public final ObservableField<List<MonitorDetailChartItemBean>> beforeMealBarChartItems = new ObservableField<>();
    public final ObservableField<List<MonitorDetailChartItemBean>> afterMealBarChartItems = new ObservableField<>();
    public final ObservableField<List<MonitorDetailChartItemBean>> temporaryBarChartItems = new ObservableField<>();

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
