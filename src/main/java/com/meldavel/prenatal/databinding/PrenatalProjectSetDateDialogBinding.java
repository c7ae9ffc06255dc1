/*
 * Binds the checkup-date dialog layout, exposing its DateWheelView and confirm Button as public
 * fields found by id, plus the root LinearLayout. With no variables or observed fields, a rebind
 * only sets and clears a dirty flag.
 */
package com.meldavel.prenatal.databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.meldavel.prenatal.R;

/**
 * Binding of R.layout.layout_prenatal_project_set_date_dialog: the checkup date wheel and its confirm button.
 */
public class PrenatalProjectSetDateDialogBinding extends ViewDataBinding {

    @NonNull
    public final com.meldavel.framework.view.wheelview.widget.DateWheelView wheelView;
    @NonNull
    public final android.widget.Button confirmButton;


    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The date wheel goes to slot 1 and the button to slot 2; slot 0 is the root, so 3 slots
        // are mapped.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.dv_prenatal_project_date, 1);
        sViewsWithIds.put(R.id.btn_prenatal_project_date_confirm, 2);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mRootLayout;

    public PrenatalProjectSetDateDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private PrenatalProjectSetDateDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.wheelView = (com.meldavel.framework.view.wheelview.widget.DateWheelView) bindings[1];
        this.confirmButton = (android.widget.Button) bindings[2];
        this.mRootLayout = (android.widget.LinearLayout) bindings[0];
        this.mRootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 replaces the initial all-ones value; hasPendingBindings stays true until
                // executeBindings zeroes it.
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

    /**
     * Nothing is observed (0 local fields in the constructor), so no field change can ask for a
     * rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes and clears the flag under the same lock as hasPendingBindings; no expressions
        // exist, so nothing is written to the views.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
