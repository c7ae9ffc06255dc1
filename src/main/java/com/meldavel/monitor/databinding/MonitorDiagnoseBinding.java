/*
 * Abstract binding base that holds a bindable MonitorDiagnoseModel in a protected field; each
 * concrete subclass must implement setMonitorDiagnose.
 */
package com.meldavel.monitor.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.meldavel.monitor.model.MonitorDiagnoseModel;

public abstract class MonitorDiagnoseBinding extends ViewDataBinding {
    @Bindable
    protected MonitorDiagnoseModel diagnoseModel;

    /**
     * Forwards the component, root view and observer slot count unchanged to ViewDataBinding.
     */
    protected MonitorDiagnoseBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setMonitorDiagnose(@Nullable MonitorDiagnoseModel monitorDiagnose);
}
