/*
 * Maps the views and holds the view model for the monitor-chat binding. The public constructor
 * asks mapBindings for a four-slot array, the root plus three ids, and the private constructor
 * casts each slot into its superclass field. setVariable forwards BR.viewModel to setViewModel and
 * returns false for any other id. No expression in the layout reads the model, so executeBindings
 * only clears the dirty flags.
 */
package com.meldavel.module_nim.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.meldavel.module_nim.R;

public class FragmentChattingMonitorBindingImpl extends FragmentChattingMonitorBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Slot 0 is the root.
        sViewsWithIds.put(R.id.top_bar, 1);
        // Slot 2 becomes recyclerView and slot 3 becomes viewError. The super call lists them in
        // field order, not slot order.
        sViewsWithIds.put(R.id.recycler_view, 2);
        sViewsWithIds.put(R.id.view_error, 3);
    }

    private long mDirtyFlags = -1L;

    public FragmentChattingMonitorBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentChattingMonitorBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (android.widget.LinearLayout) bindings[0]
            , (com.meldavel.library.view.TopBar) bindings[1]
            , (com.meldavel.framework.view.emptyview.EmptyViewForIndicator) bindings[3]
            );
        // Replaces the root's layout tag with this binding through setRootTag, then queues the
        // first pass.
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Nonzero, so hasPendingBindings reports true until executeBindings sets the flags
            // back to 0.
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
        // For example, setVariable(BR.viewModel, model) stores the model and returns true. Any
        // other id leaves mViewModel unchanged and returns false. A value of another type throws
        // ClassCastException.
        if (com.meldavel.module_nim.BR.viewModel == variableId) {
            setViewModel((com.meldavel.module_nim.viewModel.ChattingViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.meldavel.module_nim.viewModel.ChattingViewModel ViewModel) {
        // Only stores the model. No rebind is requested, since executeBindings reads nothing from
        // it.
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
