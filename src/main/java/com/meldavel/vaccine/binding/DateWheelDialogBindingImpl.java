/*
 * Connects a layout made of a LinearLayout root, a DateWheelView and a Button to
 * DateWheelBaseBinding; the layout declares no variables, so a rebind only resets the dirty flag.
 * mapBindings fills a three-slot array in which slot 0 is the root and sViewsWithIds places the
 * date wheel at 1 and the confirm button at 2. The constructor clears the root's tag, tags the
 * root and calls invalidateAll, so a binding is pending until executeBindings runs.
 */
package com.meldavel.vaccine.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.meldavel.framework.view.wheelview.widget.DateWheelView;
import com.meldavel.vaccine.R;

public class DateWheelDialogBindingImpl extends DateWheelBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // These numbers are indices into the array from mapBindings; the size 3 in the public
        // constructor covers them plus the root at 0.
        sViewsWithIds.put(R.id.dv_vaccine_item_date, 1);
        sViewsWithIds.put(R.id.btn_vaccine_item_date_confirm, 2);
    }
    @NonNull
    private final LinearLayout mRootLayout;
    /**
     * -1 sets every bit, so hasPendingBindings reports true from construction.
     */
    private long mDirtyFlags = -1L;

    public DateWheelDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private DateWheelDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the superclass constructor: the Button from slot 2 first, then the
        // DateWheelView from slot 1.
        super(bindingComponent, root, 0, (Button) bindings[2], (DateWheelView) bindings[1]);
        this.mRootLayout = (LinearLayout) bindings[0];
        this.mRootLayout.setTag(null);
        setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // One bit marks the whole layout dirty; requestRebind then schedules executeBindings.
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
            // Reading and clearing under the lock makes hasPendingBindings false from here on; no
            // views need updating.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound, so no change triggers a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }
}
