/*
 * Abstract base for bindings built around a WheelView. It exposes the wheel as a public final
 * field and holds a @Bindable PersonalSettingViewModel that subclasses store through setViewModel.
 * ModifySexBinding extends it and uses that view model for its button click.
 */
package com.meldavel.my.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.meldavel.framework.view.wheelview.widget.WheelView;
import com.meldavel.my.viewmodel.PersonalSettingViewModel;

abstract public class WheelViewBaseBinding extends ViewDataBinding {
    protected WheelViewBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , WheelView wheelView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.wheelView = wheelView;
    }

    @NonNull
    public final WheelView wheelView;

    @Bindable
    protected PersonalSettingViewModel viewModel;
    public abstract void setViewModel(@Nullable PersonalSettingViewModel viewModel);
}
