/*
 * Binds the monitor layout. mapBindings fills a three-slot array, and the private constructor
 * casts slots 2 and 1 into babyImage and loopImage and slot 0 into the RelativeLayout root, then
 * marks a full rebind. Without variables or observed fields, the binding work comes down to
 * setting and clearing a single dirty bit under the instance lock.
 */
package com.meldavel.library.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.meldavel.library.R;

public class MonitorBindingImpl extends MonitorBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        // iv_monitor_loop takes slot 1 and iv_monitor_baby takes slot 2. The constructor's casts
        // depend on these numbers, so changing one means changing the other.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.iv_monitor_loop, 1);
        viewsWithIds.put(R.id.iv_monitor_baby, 2);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    // Bit mask of pending binding changes
    private long dirtyFlags = -1L;


    public MonitorBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includes, viewsWithIds));
    }
    private MonitorBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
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
        // A nonzero value means invalidateAll has run since the last executeBindings. The field's
        // initial -1 is replaced by 0x1 in the constructor.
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
        // Clearing under the same lock invalidateAll uses means an invalidation that arrives after
        // this point stays pending for the next pass.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
}
