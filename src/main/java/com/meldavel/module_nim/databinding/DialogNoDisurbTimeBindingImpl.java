/*
 * Fills the binding's view fields and runs an empty binding cycle. The public constructor lets
 * mapBindings walk the view tree once, placing each view in the array slot that sViewsWithIds
 * gives its id. The private constructor then casts those slots into the superclass fields. The
 * layout has no variables or expressions, so setVariable and onFieldChange always return false and
 * executeBindings only clears the dirty flags.
 */
package com.meldavel.module_nim.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.meldavel.module_nim.R;

public class DialogNoDisurbTimeBindingImpl extends DialogNoDisurbTimeBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Slot 0 is the root.
        sViewsWithIds.put(R.id.top_bar, 1);
        // Each id maps to an array slot. For example, R.id.tv_start_time lands in slot 5, which
        // the private constructor passes on as tvStartTime.
        sViewsWithIds.put(R.id.btn_no_disturb, 2);
        sViewsWithIds.put(R.id.ll_time, 3);
        sViewsWithIds.put(R.id.rl_start_time, 4);
        sViewsWithIds.put(R.id.tv_start_time, 5);
        sViewsWithIds.put(R.id.rl_end_time, 6);
        sViewsWithIds.put(R.id.tv_end_time, 7);
    }

    private long mDirtyFlags = -1L;

    public DialogNoDisurbTimeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 8 is the array size: the root in slot 0 plus the seven ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private DialogNoDisurbTimeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.meldavel.library.view.MyToggleButton) bindings[2]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[0]
            , (com.meldavel.library.view.TopBar) bindings[1]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[5]
            );
        // Clears the tag the layout put on the root view. setRootTag then stores this binding on
        // the view, and invalidateAll queues the first, empty pass.
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Any nonzero value makes hasPendingBindings return true until executeBindings resets
            // the flags to 0. The initial -1 has the same effect.
            mDirtyFlags = 0x1L;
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
        // No variables exist, so every id is refused.
        return false;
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
