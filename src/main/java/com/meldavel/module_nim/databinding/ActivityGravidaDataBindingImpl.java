/*
 * Binds activity_gravida_data, which has one variable, viewModel, that no expression in the layout
 * reads, so binding passes update no view. Construction maps the single root view to slot 0,
 * clears its tag and marks everything dirty. setVariable routes BR.viewModel to setViewModel, and
 * mDirtyFlags, under synchronized(this), only records whether a pass is pending.
 */
package com.meldavel.module_nim.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ActivityGravidaDataBindingImpl extends ActivityGravidaDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;

    /**
     * Starts with all bits set, so a binding pass is reported as pending before the first
     * execution.
     */
    private long mDirtyFlags = -1L;

    public ActivityGravidaDataBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private ActivityGravidaDataBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[0]
            );
        this.gravidaDataFragment.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Sets bit 0x2 rather than all bits; setViewModel never raises a bit, so this is the
            // only value invalidateAll leaves.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (com.meldavel.module_nim.BR.viewModel == variableId) {
            // The cast throws ClassCastException if the value is not a GravidaDataModel; null
            // passes through.
            setViewModel((com.meldavel.module_nim.viewModel.GravidaDataModel) variable);
        }
        else {
            // Returning false tells the caller this binding has no variable with that id.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.meldavel.module_nim.viewModel.GravidaDataModel ViewModel) {
        // Stores the reference only, without raising a dirty bit or requesting a rebind.
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
