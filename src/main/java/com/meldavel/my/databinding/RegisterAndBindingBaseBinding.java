/*
 * Abstract base holding one @Bindable RegisterAndBindingViewModule in viewModel for a subclass to
 * store. It exposes no views and declares no setter.
 */
package com.meldavel.my.databinding;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.meldavel.my.viewmodel.RegisterAndBindingViewModule;

abstract public class RegisterAndBindingBaseBinding extends ViewDataBinding {
    protected RegisterAndBindingBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @Bindable
    protected RegisterAndBindingViewModule viewModel;
}
