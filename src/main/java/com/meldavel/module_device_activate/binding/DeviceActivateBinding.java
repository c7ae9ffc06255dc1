/*
 * Declares the bindable variables of the device activation layout: a device record, a view model,
 * a drawable icon and an enabled flag. It also declares the abstract setters that a concrete
 * binding implements to store each value and request a rebind.
 */
package com.meldavel.module_device_activate.binding;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.meldavel.library.bean.DeviceInfo;
import com.meldavel.module_device_activate.viewModule.DeviceActivateViewModule;

public abstract class DeviceActivateBinding extends ViewDataBinding {


    @Bindable
    protected DeviceInfo deviceInfo;

    /**
     * No abstract setter is declared for this field here. It is set through setViewModel on the
     * concrete class or through setVariable.
     */
    @Bindable
    protected DeviceActivateViewModule viewModel;

    @Bindable
    protected Drawable icon;

    @Bindable
    protected boolean enabled;

    protected DeviceActivateBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setIcon(@Nullable Drawable icon);

    public abstract void setDeviceInfo(@Nullable DeviceInfo deviceInfo);

    public abstract void setEnabled(boolean enabled);
}
