/*
 * Binds a BabyInfoSetModel to a layout with a button and an EditText, and puts the model's click
 * listener on the button. The EditText is passed to the superclass constructor but is not bound to
 * any value here. Setting the model marks bit 0x1, and invalidateAll sets 0x2. Each call requests
 * a rebind, and executeBindings consumes the bits and reapplies the listener.
 */
package com.meldavel.vaccine.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.meldavel.vaccine.BR;
import com.meldavel.vaccine.R;
import com.meldavel.vaccine.model.BabyInfoSetModel;

public class BabyInfoSetNameBinding extends BabyInfoSetEditBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    static {
        // The EditText with this id is placed at index 2 of the mapped array. The button is found
        // by tag at index 1.
        viewsWithIds.put(R.id.et_baby_info_set_name, 2);
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;

    public BabyInfoSetNameBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots are mapped: root, button and EditText.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includes, viewsWithIds));
    }
    private BabyInfoSetNameBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (Button) bindings[1], (EditText) bindings[2]
            );
        // Removes the lookup tag now that the button is held in a field.
        this.button.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any pending bits with 0x2. Because 0x2 is inside the 0x3 mask, the
                // listener is still rebound.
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
        // Returns true only for BR.babyInfoSet. Any other id is reported as not handled.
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
            // Bit 0x1 marks a new model. The model is stored before the flag is set, so the next
            // pass reads it.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.babyInfoSet);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable local fields are registered (count 0), so there is nothing to react to.
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and reset happen under the lock, so updates that arrive mid-pass are kept
            // for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        BabyInfoSetModel babyInfoSet = this.babyInfoSet;
        android.view.View.OnClickListener babyInfoSetOnClickListener = null;

        if ((dirtyFlags & 0x3L) != 0) {
            // With a null model the listener stays null and the button's listener is removed.
            // Example: after invalidateAll the flags are 0x2, 0x2 & 0x3 is nonzero, and the button
            // gets the current model's listener.
            if (babyInfoSet != null) {
                // read babyInfoSet.onClickListener
                babyInfoSetOnClickListener = babyInfoSet.getOnClickListener();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.button.setOnClickListener(babyInfoSetOnClickListener);
        }
    }
    // dirty flag
    private long mDirtyFlags = -1L;

}
