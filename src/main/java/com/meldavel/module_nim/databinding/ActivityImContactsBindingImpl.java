/*
 * Binds activity_im_contacts. The public constructor finds the root plus four views by id and
 * places them in a five-slot array, and the private one hands each slot to its matching field. The
 * viewModel variable is stored but read by no expression, so binding passes change no view.
 * mDirtyFlags, under synchronized(this), only records whether a pass is pending.
 */
package com.meldavel.module_nim.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.meldavel.module_nim.R;

public class ActivityImContactsBindingImpl extends ActivityImContactsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array; the root needs no entry and takes slot 0.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.top_bar, 1);
        sViewsWithIds.put(R.id.rv, 2);
        sViewsWithIds.put(R.id.ll_error, 3);
        sViewsWithIds.put(R.id.tv_monitordata_selection_prompt_text, 4);
    }

    private long mDirtyFlags = -1L;

    public ActivityImContactsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 is the slot count: the root at 0 plus the four ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActivityImContactsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in field order. For example, R.id.rv maps to 2, so bindings[2] becomes
        // rv.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[0]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (com.meldavel.library.view.TopBar) bindings[1]
            , (android.widget.TextView) bindings[4]
            );
        // relative is the root from slot 0, so its layout tag is cleared before setRootTag stores
        // this binding on the root.
        this.relative.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Sets bit 0x2; setViewModel raises no bit, so this is the only pending value.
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
            setViewModel((com.meldavel.module_nim.viewModel.IMContactsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.meldavel.module_nim.viewModel.IMContactsViewModel ViewModel) {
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
