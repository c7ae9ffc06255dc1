/*
 * Declares a layout binding that exposes one search button as a public field and keeps a bindable
 * DeviceListModel, which concrete subclasses set through setDeviceListModel.
 */
package com.meldavel.monitor.databinding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.meldavel.monitor.model.DeviceListModel;

public abstract class DeviceListBinding extends ViewDataBinding {
    @NonNull
    public final Button searchButton;
    @Bindable
    protected DeviceListModel mDeviceListModel;

    /**
     * _localFieldCount tells ViewDataBinding how many observable fields the subclass will register
     * listeners for.
     */
    protected DeviceListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Button searchButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.searchButton = searchButton;
    }

    public abstract void setDeviceListModel(@Nullable DeviceListModel deviceListModel);
}
