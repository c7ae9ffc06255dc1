/*
 * Defines the shared shape of the temperature detail binding: a pie chart view fixed at
 * construction and a bindable temperature model. Subclasses store the model and push it into their
 * views through setModel.
 */
package com.meldavel.monitor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.meldavel.monitor.model.DeviceDetailTemperatureModel;
import com.meldavel.monitor.view.MonitorDetailPieChartView;

public abstract class AbstractDeviceDetailTemperatureBinding extends ViewDataBinding {


    // Chart
    @NonNull
    public final MonitorDetailPieChartView pieChart;

    // Data Model
    @Bindable
    protected DeviceDetailTemperatureModel model;

    /**
     * Passes the binding component, root view and observable-field count up to ViewDataBinding,
     * then keeps the pie chart view that the subclass found in the layout.
     */
    protected AbstractDeviceDetailTemperatureBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                                     MonitorDetailPieChartView pieChart) {
        super(_bindingComponent, _root, _localFieldCount);
        this.pieChart = pieChart;

    }

    public abstract void setModel(@Nullable DeviceDetailTemperatureModel model);
}
