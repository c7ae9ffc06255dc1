/*
 * Abstract binding for activity_start whose only view is the root LinearLayout. The protected
 * constructor stores it in a non-null public field, and the binding declares no variables.
 */
package com.meldavel.gravidaedition.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Views of activity_start: the root that hosts the start pages.
 */
public abstract class ActivityStartBindingBase extends ViewDataBinding {
    @NonNull
    public final LinearLayout rootLayout;

    protected ActivityStartBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
                                       LinearLayout rootLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
    }
}
