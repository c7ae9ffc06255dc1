/*
 * Declares the binding contract for the project footer layout: a bindable project model and its
 * abstract setter, with rebinding left to the subclass.
 */
package com.meldavel.prenatal.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.meldavel.prenatal.model.PrenatalProjectModel;

public abstract class LayoutPrenatalProjectFooterBase extends ViewDataBinding {



    @Bindable
    protected PrenatalProjectModel projectModel;

    /**
     * Declares no view fields, so only the local observable count is passed on.
     */
    protected LayoutPrenatalProjectFooterBase(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setProjectModel(@Nullable PrenatalProjectModel model);

    
}
