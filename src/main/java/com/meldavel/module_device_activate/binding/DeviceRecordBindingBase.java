/*
 * Declares the bindable DeviceRecordResult that subclasses such as LayoutDeviceReturn2Binding
 * store and read, and passes its constructor arguments straight to ViewDataBinding.
 */
package com.meldavel.module_device_activate.binding;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.meldavel.library.bean.DeviceRecordResult;

public abstract class DeviceRecordBindingBase extends ViewDataBinding {

  // variables
  @Bindable protected DeviceRecordResult deviceRecordResult;

  // constructors
  protected DeviceRecordBindingBase(Object _bindingComponent, android.view.View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

}
