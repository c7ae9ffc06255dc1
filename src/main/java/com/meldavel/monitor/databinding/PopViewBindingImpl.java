/*
 * Looks up three popup layouts by view id and exposes them through PopViewBinding. With no
 * variables and no observed fields, its binding cycle does nothing but clear the dirty flag.
 */
package com.meldavel.monitor.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.meldavel.monitor.R;

public class PopViewBindingImpl extends PopViewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Ids map to mapBindings indices: month 1, week 2, day 3; index 0 is the LinearLayout
        // root, giving the count of 4.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rlyt_pop_view_month, 1);
        sViewsWithIds.put(R.id.rlyt_pop_view_week, 2);
        sViewsWithIds.put(R.id.rlyt_pop_view_day, 3);
    }
    @NonNull
    private final LinearLayout rootLayout;

    private long mDirtyFlags = -1L;

    public PopViewBindingImpl(@Nullable DataBindingComponent component, @NonNull View view) {
        this(component, view, mapBindings(component, view, 4, sIncludes, sViewsWithIds));
    }

    private PopViewBindingImpl(DataBindingComponent component, View view, Object[] objects) {
        // Views are passed in the superclass parameter order day, month, week, so objects[3]
        // becomes dayLayout; zero observable fields are tracked.
        super(component, view, 0
                , (RelativeLayout) objects[3]
                , (RelativeLayout) objects[1]
                , (RelativeLayout) objects[2]);
        this.rootLayout = ((LinearLayout) objects[0]);
        this.rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 is the only flag; it just keeps hasPendingBindings true until the next
            // executeBindings.
            this.mDirtyFlags = 1L;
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
        // Returns true for any id without storing anything.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            // Nothing is bound, so clearing the flags is the whole pass.
            this.mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {

        switch (localFieldId) {
        }
        return false;
    }

}
