/*
 * Holds the option wheel of a gestation end picker and a bindable GestationEndViewModel; a
 * subclass implements setViewModel so that changing the model can update the bound views.
 */
package com.meldavel.found.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.meldavel.found.articledetail.GestationEndViewModel;
import com.meldavel.framework.view.wheelview.widget.WheelView;

public abstract class WheelBinding extends ViewDataBinding {

    @NonNull
    public final WheelView wheel;
    @Bindable
    protected GestationEndViewModel viewModel;

    protected WheelBinding(Object _bindingComponent, View _root, int _localFieldCount, WheelView wheel) {
        super(_bindingComponent, _root, _localFieldCount);
        this.wheel = wheel;
    }

    /**
     * Accepts null; in WheelBindingImpl a null model removes the submit button's click listener.
     */
    public abstract void setViewModel(@Nullable GestationEndViewModel viewModel);

}
