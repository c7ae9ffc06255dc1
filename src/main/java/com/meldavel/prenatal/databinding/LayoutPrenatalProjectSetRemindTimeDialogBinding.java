/*
 * Binds the reminder-time dialog layout: it finds the wheel view and confirm button by id, passes
 * them to the PrenatalProjectRemindTimeDialogBinding base as public fields, and keeps the root
 * layout. The layout has no variables or observed fields, so a rebind only clears the dirty flag.
 */
package com.meldavel.prenatal.databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.meldavel.prenatal.R;

public class LayoutPrenatalProjectSetRemindTimeDialogBinding extends PrenatalProjectRemindTimeDialogBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Ids map to slots in the bindings array: the wheel to 1 and the button to 2, with slot 0
        // the root layout, which is why mapBindings is told 3 slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.pv_prenatal_project_remind_time, 1);
        sViewsWithIds.put(R.id.btn_prenatal_project_remind_time_confirm, 2);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mRootLayout;

    public LayoutPrenatalProjectSetRemindTimeDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private LayoutPrenatalProjectSetRemindTimeDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields: nothing is observed, which is why onFieldChange never reports a
        // change.
        super(bindingComponent, root, 0
            , (com.meldavel.prenatal.view.PrenatalRemindWheelView) bindings[1]
            , (android.widget.Button) bindings[2]
            );
        this.mRootLayout = (android.widget.LinearLayout) bindings[0];
        this.mRootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only takes and clears the flag under the lock. With no bound expressions nothing is
        // written to the views, and hasPendingBindings turns false after the first pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
