/*
 * Binds the date wheel layout. mapBindings gathers three views, and the private constructor casts
 * them into the base fields and the LinearLayout root, then tags the root and schedules a first
 * pass. With no variables or observed fields, the single dirty bit is set by invalidateAll and
 * cleared by executeBindings, which has nothing else to evaluate.
 */
package com.meldavel.library.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.meldavel.library.R;

public class DateWheelBindingImpl extends DateWheelBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        // The two ids take slots 1 and 2, and slot 0 is the root, which is why mapBindings is
        // given a size of 3.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.dv_gravida_duedate, 1);
        viewsWithIds.put(R.id.btn_duedate_submit, 2);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    // Bit mask of pending binding changes
    private long dirtyFlags = -1L;


    public DateWheelBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includes, viewsWithIds));
    }
    private DateWheelBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[2]
            , (com.meldavel.framework.view.wheelview.widget.DateWheelView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The root's tag is only needed while mapping, so it is cleared here; setRootTag then ties
        // this binding to the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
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
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing under the lock that invalidateAll also takes means a mark made
            // after this point survives to the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
}
