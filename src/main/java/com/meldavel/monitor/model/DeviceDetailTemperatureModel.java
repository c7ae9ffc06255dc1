/*
 * Data-binding state for a temperature detail layout: the current reading and its state, range
 * summaries, an average, a count and two chart lists. Each field notifies bound views when set.
 */
package com.meldavel.monitor.model;

import androidx.databinding.ObservableField;

import com.meldavel.monitor.bean.MonitorDetailChartItemBean;

import java.util.List;

public class DeviceDetailTemperatureModel {

    public final ObservableField<String> currentTemp = new ObservableField<>();
    public final ObservableField<String> currentState = new ObservableField<>();
    public final ObservableField<String> tempCheckTime = new ObservableField<>();
    /**
     * The count is an Integer and starts null until set, so a binding that unboxes it must allow
     * for that.
     */
    public final ObservableField<Integer> testCount = new ObservableField<>();
    public final ObservableField<String> tempLowTime = new ObservableField<>();
    public final ObservableField<String> tempHighTime = new ObservableField<>();
    public final ObservableField<String> tempNormalTime = new ObservableField<>();
    public final ObservableField<String> tempAverageValue = new ObservableField<>();

    public final ObservableField<List<MonitorDetailChartItemBean>> pieChartItems = new ObservableField<>();
    /**
     * Set a new list for a chart to redraw; editing the current list in place raises no
     * notification.
     */
    public final ObservableField<List<MonitorDetailChartItemBean>> barChartItems = new ObservableField<>();
}
