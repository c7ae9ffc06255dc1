/*
 * Connects a LinearLayout root and three WheelViews to RemindTimeDialogBinding; with no layout
 * variables, rebinding only resets the dirty flag. mapBindings fills a four-slot array whose slot
 * 0 is the root and whose slots 1 to 3 hold the prefix, hour and minute wheels per sViewsWithIds.
 * The constructor clears the root's tag, tags the root and calls invalidateAll, leaving a binding
 * pending until executeBindings runs.
 */
package com.meldavel.vaccine.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.meldavel.framework.view.wheelview.widget.WheelView;
import com.meldavel.vaccine.R;

public class RemindTimeDialogBindingImpl extends RemindTimeDialogBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slot 1 prefix, 2 hour, 3 minute; the size 4 passed to mapBindings includes the root at
        // 0.
        sViewsWithIds.put(R.id.wv_vaccine_remind_prefix, 1);
        sViewsWithIds.put(R.id.wv_vaccine_remind_hour, 2);
        sViewsWithIds.put(R.id.wv_vaccine_remind_minute, 3);
    }
    @NonNull
    private final LinearLayout mRootLayout;
    /**
     * -1 sets every bit, so a binding is pending from construction.
     */
    private long mDirtyFlags = -1L;

    public RemindTimeDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private RemindTimeDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Reordered to the superclass's hour, minute, prefix parameters: slot 2, then slot 3, then
        // slot 1.
        super(bindingComponent, root, 0, (WheelView) bindings[2], (WheelView) bindings[3], (WheelView) bindings[1]);
        this.mRootLayout = (LinearLayout) bindings[0];
        this.mRootLayout.setTag(null);
        setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // One bit marks the whole layout dirty before requestRebind schedules executeBindings.
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Clearing under the lock makes hasPendingBindings false; there is nothing else to
            // update.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }
}
