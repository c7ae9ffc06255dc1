/*
 * Declares the abstract binding type for the monitor diagnose layout. It holds two bindable
 * variables, a top-bar model and a diagnose model, which a subclass stores through the two
 * abstract setters, and it keeps no view references of its own.
 */
package com.meldavel.monitor.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.meldavel.library.model.databindingmodel.TopBarModel;
import com.meldavel.monitor.model.MonitorDiagnoseModel;

public abstract class MonitorDiagnoseBindingBase extends ViewDataBinding {
    @Bindable
    protected TopBarModel mTopBarModel;
    @Bindable
    protected MonitorDiagnoseModel mMonitorDiagnoseModel;

    protected MonitorDiagnoseBindingBase(Object bindingComponent, View root, int localFieldCount
) {
        // localFieldCount goes to the parent unchanged.
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setTopBarModel(@Nullable com.meldavel.library.model.databindingmodel.TopBarModel topBarModel);

    public abstract void setMonitorDiagnoseModel(@Nullable MonitorDiagnoseModel monitorDiagnoseModel);
}
