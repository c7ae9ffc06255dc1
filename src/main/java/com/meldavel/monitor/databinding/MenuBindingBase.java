/*
 * Declares the bindable click handler for the monitor-type menu layout, kept as presenter;
 * MenuBinding implements setPresenter to store it and request a rebind.
 */
package com.meldavel.monitor.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.meldavel.monitor.fragment.MonitorTypeFragment;

public abstract class MenuBindingBase extends ViewDataBinding {

    @Bindable
    protected MonitorTypeFragment.MonitorTypeClickHandler presenter;

    protected MenuBindingBase(Object bindingComponent, View root, int localFieldCount
        ) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setPresenter(@Nullable MonitorTypeFragment.MonitorTypeClickHandler presenter);
}
