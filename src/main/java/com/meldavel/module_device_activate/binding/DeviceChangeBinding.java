/*
 * Declares the device change form's binding, with public references to the free-text input, the
 * scan layout and the reason list. It also holds a bindable DeviceChangeViewModel that the
 * concrete class reads from and writes edited text back into.
 */
package com.meldavel.module_device_activate.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.meldavel.module_device_activate.viewModule.DeviceChangeViewModel;

/**
 * 提交更换原因Binding
 *
 */
public abstract class DeviceChangeBinding extends ViewDataBinding {
  @NonNull
  public final EditText inputField;

  @NonNull
  public final LinearLayout scanLayout;

  @NonNull
  public final RecyclerView reasonList;

  /**
   * No setter is declared here; the concrete class stores the model, marks it dirty and requests a
   * rebind.
   */
  @Bindable
  protected DeviceChangeViewModel viewModel;

  protected DeviceChangeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText inputField, LinearLayout scanLayout, RecyclerView reasonList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.inputField = inputField;
    this.scanLayout = scanLayout;
    this.reasonList = reasonList;
  }
}
