/*
 * Declares the abstract binding type for the sex wheel layout. It exposes the wheel as a public
 * final field set once by the constructor, along with the bindable view model that a subclass's
 * setViewModel stores.
 */
package com.meldavel.monitor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.meldavel.framework.view.wheelview.widget.WheelView;
import com.meldavel.monitor.viewmodel.InformationAppendViewModel;

public abstract class SexWheelBindingBase extends ViewDataBinding {
    @Bindable
    protected InformationAppendViewModel mViewModel;

    protected SexWheelBindingBase(Object bindingComponent, View root, int localFieldCount, WheelView wvUserAddSex) {
        super(bindingComponent, root, localFieldCount);
        this.wvUserAddSex = wvUserAddSex;
    }

    public abstract void setViewModel(@Nullable InformationAppendViewModel viewModel);

    @NonNull
    public final WheelView wvUserAddSex;
}
