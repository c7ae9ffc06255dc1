/*
 * Holds the connect page's views and its model for the binding layer. The concrete binding passes
 * the views in when it inflates the layout, and they stay fixed for the binding's life. The model
 * can be replaced at any time through setModel.
 */
package com.meldavel.device.connect.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.meldavel.device.connect.model.MonitorDeviceConnectModel;

/**
 * Views of fragment_monitor_device_connect that have ids, and its one variable (the model).
 * MonitorDeviceConnectBinding hands them over in constructor order from its bindings array
 * (root LinearLayout = statusBarSpace, padded by the status-bar height).
 */
public abstract class DeviceConnectBindingBase extends ViewDataBinding {
    @NonNull
    public final Button cancelBtn;
    @NonNull
    public final Button diagnoseBtn;
    @NonNull
    public final Button retryBtn;
    @NonNull
    public final ImageView blueToothOffBtn;
    @NonNull
    public final ImageView blueToothOnIcon;
    @NonNull
    public final ImageView settingsBtn;
    @NonNull
    public final LinearLayout statusBarSpace;
    @NonNull
    public final TextView helpBtn;

    @Bindable
    protected MonitorDeviceConnectModel model;

    /**
     * _localFieldCount is how many observable fields the concrete binding tracks. The views must
     * arrive in exactly this parameter order, because each one is assigned to the field of the
     * same position.
     */
    protected DeviceConnectBindingBase(Object _bindingComponent, View _root, int _localFieldCount
            , Button cancelBtn
            , Button diagnoseBtn
            , Button retryBtn
            , ImageView blueToothOffBtn
            , ImageView blueToothOnIcon
            , ImageView settingsBtn
            , LinearLayout statusBarSpace
            , TextView helpBtn
    ) {
        // Runs before any field is set. ViewDataBinding keeps the root view and sizes its observer
        // slots from _localFieldCount.
        super(_bindingComponent, _root, _localFieldCount);
        this.cancelBtn = cancelBtn;
        this.diagnoseBtn = diagnoseBtn;
        this.retryBtn = retryBtn;
        this.blueToothOffBtn = blueToothOffBtn;
        this.blueToothOnIcon = blueToothOnIcon;
        this.settingsBtn = settingsBtn;
        this.statusBarSpace = statusBarSpace;
        this.helpBtn = helpBtn;
    }

    /**
     * The concrete binding implements this and stores the value that getModel returns.
     */
    public abstract void setModel(@Nullable MonitorDeviceConnectModel model);

    @Nullable
    public MonitorDeviceConnectModel getModel() {
        return model;
    }
}
