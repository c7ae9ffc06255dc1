/*
 * Declares a binding base that holds a bindable project model and an abstract setter for it, with
 * no view fields and rebinding left to subclasses.
 */
package com.meldavel.prenatal.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.meldavel.prenatal.model.PrenatalProjectModel;

public abstract class PrenatalProjectBindingBase extends ViewDataBinding {



    @Bindable
    protected PrenatalProjectModel projectModel;

    /**
     * Passes only the local observable count, since this base declares no view fields.
     */
    protected PrenatalProjectBindingBase(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setProjectModel(@Nullable PrenatalProjectModel model);

    
}
