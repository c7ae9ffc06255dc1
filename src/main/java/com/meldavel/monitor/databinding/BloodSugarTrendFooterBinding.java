/*
 * Abstract binding base that holds two image views and one bindable blood sugar model. A subclass
 * supplies the views through the constructor and implements the setter that stores the model.
 */
package com.meldavel.monitor.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.meldavel.monitor.model.DeviceDetailBloodSugarModel;

/**
 * Base for the blood sugar layout binding: two image views and a DeviceDetailBloodSugarModel.
 */
public abstract class BloodSugarTrendFooterBinding extends ViewDataBinding {

    @NonNull
    public final ImageView ivFirst;

    @NonNull
    public final ImageView ivSecond;

    @Bindable
    protected DeviceDetailBloodSugarModel bloodSugarModel;

    /**
     * ivFirst and ivSecond share a type, so the subclass must pass them in this order.
     */
    protected BloodSugarTrendFooterBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                         ImageView ivFirst, ImageView ivSecond) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivFirst = ivFirst;
        this.ivSecond = ivSecond;
    }

    /**
     * The model may be null, as the annotation allows.
     */
    public abstract void setBloodSugarModel(@Nullable DeviceDetailBloodSugarModel deviceDetailBloodSugarModel);
}
