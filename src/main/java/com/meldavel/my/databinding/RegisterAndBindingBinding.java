/*
 * Binding for a layout whose only collected view is the root LinearLayout. It accepts a
 * RegisterAndBindingViewModule under BR.viewModel and keeps it in the base field. setViewModel
 * only stores the reference, with no dirty bit, change notice or rebind request. executeBindings
 * clears the bits without touching any view, so within this class only invalidateAll schedules a
 * pass.
 */
package com.meldavel.my.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.meldavel.my.BR;
import com.meldavel.my.viewmodel.RegisterAndBindingViewModule;

public class RegisterAndBindingBinding extends RegisterAndBindingBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    private final LinearLayout rootLayout;
    private long mDirtyFlags = -1L;

    public RegisterAndBindingBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // One slot: the root, found with no includes and no id map.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private RegisterAndBindingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
        );
        this.mDirtyFlags = -1L;
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 marks the full invalidate; no method in this class sets bit 0x1.
                mDirtyFlags = 2L;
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
        // Any other id returns false, telling the caller that this binding does not hold that
        // variable.
        if (BR.viewModel == variableId) {
            setViewModel((RegisterAndBindingViewModule) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the reference only, so a view model set after the first pass does not cause a rebind
     * from this method.
     */
    public void setViewModel(@Nullable RegisterAndBindingViewModule viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
