/*
 * Declares the binding for an action bar of three clickable LinearLayouts, captured once in the
 * constructor, whose clicks are handled by one BloodPressureClickHandler variable. Subclasses
 * supply setActions, which stores that handler and schedules a rebind.
 */
package com.meldavel.monitor.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.meldavel.monitor.fragment.VerticalBloodPressureFragment.BloodPressureClickHandler;

public abstract class ActionBarBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout firstLayout ;
    @NonNull
    public final LinearLayout secondLayout ;
    @NonNull
    public final LinearLayout thirdLayout ;
    @Bindable
    protected BloodPressureClickHandler actions;

    protected ActionBarBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout firstLayout
        , LinearLayout secondLayout
        , LinearLayout thirdLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstLayout = firstLayout;
        this.secondLayout = secondLayout;
        this.thirdLayout = thirdLayout;
    }
    /**
     * May be given null; ActionBarBindingImpl then gives all three layouts null listeners on the
     * next rebind.
     */
    public abstract void setActions(@Nullable BloodPressureClickHandler actions);

}
