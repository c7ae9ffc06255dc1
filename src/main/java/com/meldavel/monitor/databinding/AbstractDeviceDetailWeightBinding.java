/*
 * Defines the shared shape of the weight detail binding: a pie chart view fixed at construction
 * and a bindable weight model. Subclasses store the model and apply it to their views through
 * setModel.
 */
package com.meldavel.monitor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.meldavel.monitor.model.DeviceDetailWeightModel;
import com.meldavel.monitor.view.MonitorDetailPieChartView;

public abstract class AbstractDeviceDetailWeightBinding extends ViewDataBinding {


    // Chart
    @NonNull
    public final MonitorDetailPieChartView pieChart;

    // Data Model
    @Bindable
    protected DeviceDetailWeightModel model;

    /**
     * Hands the binding component, root and field count to ViewDataBinding, then keeps the pie
     * chart the subclass located.
     */
    protected AbstractDeviceDetailWeightBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                                MonitorDetailPieChartView pieChart) {
        super(_bindingComponent, _root, _localFieldCount);
        this.pieChart = pieChart;

    }

    public abstract void setModel(@Nullable DeviceDetailWeightModel model);
}
