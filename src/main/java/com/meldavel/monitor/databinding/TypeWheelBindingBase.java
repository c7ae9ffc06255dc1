/*
 * Declares the abstract binding type for the type wheel layout. It holds the wheel as a public
 * final field set once by the constructor, plus the bindable view model that a subclass stores
 * through setViewModel.
 */
package com.meldavel.monitor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.meldavel.framework.view.wheelview.widget.WheelView;
import com.meldavel.monitor.viewmodel.InformationAppendViewModel;

public abstract class TypeWheelBindingBase extends ViewDataBinding {
    @Bindable
    protected InformationAppendViewModel mViewModel;

    protected TypeWheelBindingBase(Object bindingComponent, View root, int localFieldCount, WheelView wvUserAddType) {
        super(bindingComponent, root, localFieldCount);
        this.wvUserAddType = wvUserAddType;
    }

    public abstract void setViewModel(@Nullable InformationAppendViewModel viewModel);

    @NonNull
    public final WheelView wvUserAddType;
}
