/*
 * Binds a Button's text and click listener to a MonitorDiagnoseModel. The model is observed as
 * local field 1 and its btnText ObservableField as local field 0. A change in either, a new model,
 * or invalidateAll sets a dirty bit. executeBindings then re-reads the model, re-registers btnText
 * and pushes the values to the button. The bits are 1 for btnText, 2 for the model and 4 for a
 * full invalidation.
 */
package com.meldavel.monitor.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.meldavel.monitor.BindingVariables;
import com.meldavel.monitor.model.MonitorDiagnoseModel;

public class DiagnoseButtonBindingImpl extends DiagnoseButtonBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    private final RelativeLayout rootLayout;
    private long mDirtyFlags = -1L;

    public DiagnoseButtonBindingImpl(@Nullable DataBindingComponent component, @NonNull View view) {
        // Two views are collected: the RelativeLayout root at index 0 and the Button at index 1.
        this(component, view, mapBindings(component, view, 2, sIncludes, sViewsWithIds));
    }

    private DiagnoseButtonBindingImpl(DataBindingComponent component, View view, Object[] objects) {
        // Two observable slots, matching the ids 0 and 1 handled in onFieldChange.
        super(component, view, 2
                , (Button) objects[1]);
        this.button.setTag(null);
        this.rootLayout = ((RelativeLayout) objects[0]);
        this.rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BindingVariables.monitorDiagnose == variableId) {
            setModel((MonitorDiagnoseModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setModel(@Nullable MonitorDiagnoseModel model) {
        // Registering before storing routes this model's later notifications to local field 1;
        // passing null drops the previous registration.
        updateRegistration(1, model);
        this.model = model;
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(BindingVariables.monitorDiagnose);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {

        switch (localFieldId) {
            case 0:
                return onButtonTextChanged((ObservableField<String>) object, fieldId);
            case 1:
                return onModelChanged((MonitorDiagnoseModel) object, fieldId);

        }
        return false;
    }

    private boolean onButtonTextChanged(ObservableField<String> btnText, int fieldId) {
        // Only a whole-object change (BindingVariables.any) marks bit 1; any other property id
        // returns false.
        if (fieldId == BindingVariables.any) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    private boolean onModelChanged(MonitorDiagnoseModel model, int fieldId) {
        if (fieldId == BindingVariables.any) {
            synchronized (this) {
                this.mDirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        MonitorDiagnoseModel model = this.model;
        java.lang.String btnTextGet = null;
        android.view.View.OnClickListener modelOnClickListener = null;
        ObservableField<String> btnText = null;

        if ((dirtyFlags & 0x7L) != 0) {

            if (model != null) {
                // read model.btnText
                btnText = model.btnText;
            }
            // Re-registers on every entry, so replacing the model moves observation to the new
            // btnText, and a null btnText drops the old registration.
            updateRegistration(0, btnText);


            if (btnText != null) {
                // read model.btnText.get()
                btnTextGet = btnText.get();
            }
            // The click listener depends only on the model, so a text-only change skips it: flags
            // 2 & 0x6 = 2 re-reads it, while flags 1 & 0x6 = 0 does not.
            if ((dirtyFlags & 0x6L) != 0) {


                if (model != null) {
                    // read model.onClickListener
                    modelOnClickListener = model.getOnClickListener();
                }
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // With a null model this sets a null listener, replacing any earlier one.
            this.button.setOnClickListener(modelOnClickListener);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // A null model or an unset btnText passes null text to the adapter.
            TextViewBindingAdapter.setText(this.button, btnTextGet);
        }
    }
}
