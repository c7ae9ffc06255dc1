/*
 * Exposes no view fields, only a bindable weight model. The shown subclass keeps its views private
 * and sets them from the model.
 */
package com.meldavel.monitor.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.meldavel.monitor.model.DeviceDetailWeightModel;

public abstract class WeightDetailHeaderBinding extends ViewDataBinding {
  @Bindable
  protected DeviceDetailWeightModel model;

  /**
   * Passes the field count on; the shown subclass gives 4.
   */
  protected WeightDetailHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setModel(@Nullable DeviceDetailWeightModel model);
}
