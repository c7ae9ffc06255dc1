/*
 * Declares the abstract binding that holds the bound DeviceDetailBloodSugarModel and the pie chart
 * view, passes the observable field count up to ViewDataBinding, and leaves setModel to a
 * subclass.
 */
package com.meldavel.monitor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.meldavel.monitor.model.DeviceDetailBloodSugarModel;
import com.meldavel.monitor.view.MonitorDetailPieChartView;

public abstract class DeviceDetailBloodSugarBinding extends ViewDataBinding {
  // bindable
  @Bindable
  protected DeviceDetailBloodSugarModel model;
  // fields
  @NonNull
  public final MonitorDetailPieChartView pieChart;

  /**
   * _localFieldCount is the number of observable local fields the subclass registers, and
   * ViewDataBinding sizes its listener slots from it.
   */
  protected DeviceDetailBloodSugarBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MonitorDetailPieChartView pieChart) {
    super(_bindingComponent, _root, _localFieldCount);
    this.pieChart = pieChart;
  }

  public abstract void setModel(@Nullable DeviceDetailBloodSugarModel model);
}
