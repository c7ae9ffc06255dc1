package com.meldavel.module_device_activate.binding;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.meldavel.module_device_activate.viewModule.DeviceReturnViewModel;

/**
 * Base class of the device return binding.
 */
public abstract class DeviceReturnBindingBase extends ViewDataBinding {

  // variables
  @Bindable protected DeviceReturnViewModel deviceReturnViewModel;

  // constructors
  protected DeviceReturnBindingBase(Object _bindingComponent, android.view.View _root, int _localFieldCount) {
    // The count passed here is how many observable slots the subclass tracks; LayoutDeviceReturn1Binding
    // passes five, ids 0 to 4.
    super(_bindingComponent, _root, _localFieldCount);
  }

}
