/*
 * Declares the base binding for a layout with two image views and one blood pressure model
 * variable. A generated subclass keeps the model in the protected field and wires both views from
 * it whenever bindings run.
 */
package com.meldavel.monitor.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.meldavel.monitor.model.DeviceDetailBloodPressureModel;

public abstract class AbstractBloodPressureBinding extends ViewDataBinding {

    @NonNull
    public final ImageView ivFirst;

    @NonNull
    public final ImageView ivSecond;

    @Bindable
    protected DeviceDetailBloodPressureModel bloodPressureModel;

    protected AbstractBloodPressureBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                           ImageView ivFirst, ImageView ivSecond) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivFirst = ivFirst;
        this.ivSecond = ivSecond;
    }

    /**
     * Implementations store the model, mark it dirty and request a rebind. Null is accepted.
     */
    public abstract void setBloodPressureModel(@Nullable DeviceDetailBloodPressureModel deviceDetailBloodPressureModel);
}
