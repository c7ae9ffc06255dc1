/*
 * Declares the device record screen's binding. It holds a public reference to the confirm button
 * and a bindable DeviceRecordResult, which concrete subclasses must accept, including null,
 * through the abstract setRecord.
 */
package com.meldavel.module_device_activate.binding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.meldavel.library.bean.DeviceRecordResult;

public abstract class DeviceRecordBinding extends ViewDataBinding {
  @NonNull
  public final Button confirmButton;

  @Bindable
  protected DeviceRecordResult record;

  protected DeviceRecordBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button confirmButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.confirmButton = confirmButton;
  }

  public abstract void setRecord(@Nullable DeviceRecordResult record);
}
