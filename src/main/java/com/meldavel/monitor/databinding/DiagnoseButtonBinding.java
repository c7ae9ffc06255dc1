/*
 * Declares a binding holding one Button and a bindable MonitorDiagnoseModel; setModel, supplied by
 * subclasses, feeds in the model whose text and click listener the button shows.
 */
package com.meldavel.monitor.databinding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.meldavel.monitor.model.MonitorDiagnoseModel;

public abstract class DiagnoseButtonBinding extends ViewDataBinding {
    @NonNull
    public final Button button ;
    @Bindable
    protected MonitorDiagnoseModel model;

    protected DiagnoseButtonBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Button button) {
        super(_bindingComponent, _root, _localFieldCount);
        this.button = button;
    }
    public abstract void setModel(@Nullable MonitorDiagnoseModel model);

}
