/*
 * Declares the abstract binding type for the weight wheel layout. It exposes the wheel as a public
 * final field set once in the constructor, along with the bindable view model that a subclass
 * stores through setViewModel.
 */
package com.meldavel.monitor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.meldavel.framework.view.wheelview.widget.WheelView;
import com.meldavel.monitor.viewmodel.InformationAppendViewModel;

public abstract class WeightWheelBindingBase extends ViewDataBinding {
    @Bindable
    protected InformationAppendViewModel mViewModel;

    protected WeightWheelBindingBase(Object bindingComponent, View root, int localFieldCount, WheelView wvUserAddWeight) {
        super(bindingComponent, root, localFieldCount);
        this.wvUserAddWeight = wvUserAddWeight;
    }

    public abstract void setViewModel(@Nullable InformationAppendViewModel viewModel);

    @NonNull
    public final WheelView wvUserAddWeight;
}
