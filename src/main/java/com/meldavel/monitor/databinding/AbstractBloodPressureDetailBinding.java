/*
 * Declares the base binding for the blood pressure detail layout. It exposes no view fields and
 * holds only the model variable, which the subclass reads to fill its text views.
 */
package com.meldavel.monitor.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.meldavel.monitor.model.DeviceDetailBloodPressureModel;

public abstract class AbstractBloodPressureDetailBinding extends ViewDataBinding {

    @Bindable
    protected DeviceDetailBloodPressureModel bloodPressureModel;

    protected AbstractBloodPressureDetailBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setBloodPressureModel(@Nullable DeviceDetailBloodPressureModel deviceDetailBloodPressureModel);
}
