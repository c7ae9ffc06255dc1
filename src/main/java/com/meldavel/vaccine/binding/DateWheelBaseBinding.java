package com.meldavel.vaccine.binding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.meldavel.framework.view.wheelview.widget.DateWheelView;

/**
 * Base binding with no variables. It only exposes the confirm button and date wheel, which
 * subclasses pass in from their layout.
 */
public abstract class DateWheelBaseBinding extends ViewDataBinding {

    // views
    @NonNull
    public final Button confirmButton;
    @NonNull
    public final DateWheelView dateWheel;


    protected DateWheelBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Button confirmButton, DateWheelView dateWheel) {
        super(_bindingComponent, _root, _localFieldCount);
        this.confirmButton = confirmButton;
        this.dateWheel = dateWheel;
    }


}
