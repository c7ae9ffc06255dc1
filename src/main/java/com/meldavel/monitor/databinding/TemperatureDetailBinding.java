/*
 * Declares the abstract binding type for DeviceDetailTemperatureModel. It holds the @Bindable
 * model field that TemperatureDetailBindingImpl reads, and leaves setModel for that subclass to
 * implement.
 */
package com.meldavel.monitor.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.meldavel.monitor.model.DeviceDetailTemperatureModel;

public abstract class TemperatureDetailBinding extends ViewDataBinding {
  @Bindable
  protected DeviceDetailTemperatureModel model;

  protected TemperatureDetailBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setModel(@Nullable DeviceDetailTemperatureModel model);
}
