/*
 * Declares the typed fields shared by a data binding whose layout has a confirm button and a wheel
 * view, plus a bindable BabyInfoSetModel. The constructor only stores the two views it is given,
 * after the framework base is set up.
 */
package com.meldavel.vaccine.binding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.meldavel.framework.view.wheelview.widget.WheelView;
import com.meldavel.vaccine.model.BabyInfoSetModel;

public abstract class BabyInfoSetBaseBinding extends ViewDataBinding {

    // views
    @NonNull
    public final Button confirmButton;
    @NonNull
    public final WheelView sexWheelView;
    // variables
    @Bindable
    protected BabyInfoSetModel babyInfoSet;


    protected BabyInfoSetBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Button confirmButton, WheelView sexWheelView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.confirmButton = confirmButton;
        this.sexWheelView = sexWheelView;
    }

    /**
     * Accepts null; the shown implementation then clears the button's click listener on the next
     * binding pass.
     */
    public abstract void setBabyInfoSet(@Nullable BabyInfoSetModel babyInfoSet);

}
