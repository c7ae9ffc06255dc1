/*
 * Holds the date wheel of a gestation end picker and a bindable GestationEndViewModel; a subclass
 * implements setViewModel so that changing the model can update the bound views.
 */
package com.meldavel.found.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.meldavel.found.articledetail.GestationEndViewModel;
import com.meldavel.framework.view.wheelview.widget.DateWheelView;

public abstract class DateWheelBinding extends ViewDataBinding {

    @NonNull
    public final DateWheelView dateWheel;
    @Bindable
    protected GestationEndViewModel viewModel;

    protected DateWheelBinding(Object _bindingComponent, View _root, int _localFieldCount, DateWheelView dateWheel) {
        super(_bindingComponent, _root, _localFieldCount);
        this.dateWheel = dateWheel;
    }

    /**
     * Accepts null; in DateWheelBindingImpl a null model removes the submit button's click
     * listener.
     */
    public abstract void setViewModel(@Nullable GestationEndViewModel viewModel);

}
