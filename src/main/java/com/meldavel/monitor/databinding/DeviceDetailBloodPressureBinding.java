/*
 * Abstract binding for a layout holding a pie chart view: the constructor hands the binding
 * component, root view and count of observed fields to ViewDataBinding and keeps the chart
 * reference, while a subclass must implement the setter that stores the blood pressure model.
 */
package com.meldavel.monitor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.meldavel.monitor.model.DeviceDetailBloodPressureModel;
import com.meldavel.monitor.view.MonitorDetailPieChartView;

public abstract class DeviceDetailBloodPressureBinding extends ViewDataBinding {
  @NonNull
  public final MonitorDetailPieChartView pieChart;

  @Bindable
  protected DeviceDetailBloodPressureModel bloodPressureModel;

  protected DeviceDetailBloodPressureBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MonitorDetailPieChartView pieChart) {
    super(_bindingComponent, _root, _localFieldCount);
    this.pieChart = pieChart;
  }

  public abstract void setBloodPressureModel(
      @Nullable DeviceDetailBloodPressureModel bloodPressureModel);
}
