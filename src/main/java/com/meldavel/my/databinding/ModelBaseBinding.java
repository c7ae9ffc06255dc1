/*
 * Abstract base holding one @Bindable MoreSettingFragment.LogoutHandler in model, which a subclass
 * stores through setModel. It declares no views of its own.
 */
package com.meldavel.my.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.meldavel.my.fragment.MoreSettingFragment;

abstract public class ModelBaseBinding extends ViewDataBinding {
    protected ModelBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @Bindable
    protected MoreSettingFragment.LogoutHandler model;
    public abstract void setModel(@Nullable MoreSettingFragment.LogoutHandler model);
}
