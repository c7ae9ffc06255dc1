/*
 * Binds a BabyInfoSetModel to a layout holding a confirm button and a wheel view, and its only
 * effect on the views is to set the model's click listener on the button. The wheel view is stored
 * for callers but not bound to any value. setBabyInfoSet sets dirty bit 0x1, and invalidateAll
 * sets 0x2. Each asks for a rebind, and executeBindings takes and clears the bits before applying
 * the listener.
 */
package com.meldavel.vaccine.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.meldavel.framework.view.wheelview.widget.WheelView;
import com.meldavel.vaccine.BR;
import com.meldavel.vaccine.R;
import com.meldavel.vaccine.model.BabyInfoSetModel;

public class BabyInfoSetSexBinding extends BabyInfoSetBaseBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    static {
        // The wheel view with this id goes to index 2 of the mapped bindings. The button is at 1
        // and the root at 0.
        viewsWithIds.put(R.id.wv_baby_info_set_sex, 2);
    }
    // views
    @NonNull
    private final RelativeLayout rootLayout;

    public BabyInfoSetSexBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 3 is the number of slots, one for each mapped view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includes, viewsWithIds));
    }
    private BabyInfoSetSexBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (Button) bindings[1], (WheelView) bindings[2]
            );
        // Drops the tag that mapBindings matched, after the button is captured.
        this.confirmButton.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Leaves the flags at 0x2, so the first binding pass sets the listener even before any
        // model is given.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites instead of ORing. Bit 0x1 is lost, but the shared 0x3 mask still
                // triggers the same work.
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
        // Dispatches the generic variable id to the typed setter. A mismatched value type fails
        // the cast.
        if (BR.babyInfoSet == variableId) {
            setBabyInfoSet((BabyInfoSetModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setBabyInfoSet(@Nullable BabyInfoSetModel BabyInfoSet) {
        this.babyInfoSet = BabyInfoSet;
        synchronized(this) {
            // Flagged under the same lock that executeBindings uses when it snapshots.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.babyInfoSet);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The binding has zero observable local fields, so no field change is ever handled.
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and zeroing the bits together means a change made while binding runs stays
            // pending for another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        BabyInfoSetModel babyInfoSet = this.babyInfoSet;
        android.view.View.OnClickListener babyInfoSetOnClickListener = null;

        if ((dirtyFlags & 0x3L) != 0) {
            // Example: after setBabyInfoSet(model), flags are 0x1 and 0x1 & 0x3 is nonzero, so the
            // model's listener is read and set. A null model sets a null listener.
            if (babyInfoSet != null) {
                // read babyInfoSet.onClickListener
                babyInfoSetOnClickListener = babyInfoSet.getOnClickListener();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.confirmButton.setOnClickListener(babyInfoSetOnClickListener);
        }
    }
    // dirty flag
    private long mDirtyFlags = -1L;

}
