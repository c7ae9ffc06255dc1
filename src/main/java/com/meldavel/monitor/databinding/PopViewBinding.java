/*
 * Declares a binding that exposes three RelativeLayouts, named for day, month and week, captured
 * once in the constructor; it declares no bindable variables, so it gives only typed access to
 * those views.
 */
package com.meldavel.monitor.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class PopViewBinding extends ViewDataBinding {
    @NonNull
    public final RelativeLayout dayLayout ;
    @NonNull
    public final RelativeLayout monthLayout ;
    @NonNull
    public final RelativeLayout weekLayout ;

    protected PopViewBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RelativeLayout dayLayout
        , RelativeLayout monthLayout
        , RelativeLayout weekLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.dayLayout = dayLayout;
        this.monthLayout = monthLayout;
        this.weekLayout = weekLayout;
    }

}
