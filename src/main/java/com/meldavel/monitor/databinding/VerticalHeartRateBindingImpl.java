/*
 * Applies a VerticalHeartRateModel to a layout by taking the model's single OnClickListener and
 * attaching it to all three rows, so every row reports clicks to the same handler. Setting the
 * model sets a dirty bit and requests a rebind. executeBindings reads and clears the bits under a
 * lock, then reassigns the listeners. No listener object is kept here; whatever getOnClickListener
 * returns at bind time is used.
 */
package com.meldavel.monitor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.meldavel.monitor.BindingVariables;

public class VerticalHeartRateBindingImpl extends VerticalHeartRateBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.RelativeLayout rootLayout;

    public VerticalHeartRateBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private VerticalHeartRateBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 becomes layoutA, slot 1 layoutB and slot 3 layoutC.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[3]
            );
        this.layoutA.setTag(null);
        this.layoutB.setTag(null);
        this.layoutC.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Starts with the refresh bit so the first pass assigns the rows' listeners even without a
        // model.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Writing 0x2 requests a full refresh. Any pending model bit is replaced but still
                // covered by the 0x3 test.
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
        // Only the verticalHeartRate id is handled; other ids return false.
        if (BindingVariables.verticalHeartRate == variableId) {
            setVerticalHeartRate((com.meldavel.monitor.model.VerticalHeartRateModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVerticalHeartRate(@Nullable com.meldavel.monitor.model.VerticalHeartRateModel VerticalHeartRate) {
        this.verticalHeartRate = VerticalHeartRate;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingVariables.verticalHeartRate);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The flags are taken and zeroed atomically, so a model set during this pass keeps its
            // bit for the next one.
            mDirtyFlags = 0;
        }
        com.meldavel.monitor.model.VerticalHeartRateModel verticalHeartRate = this.verticalHeartRate;
        android.view.View.OnClickListener verticalHeartRateOnClickListener = null;

        // Example: after setVerticalHeartRate the flags are 0x1, and 0x1 & 0x3 = 1, so the
        // listener is read again. The constructor's 0x2 also passes.
        if ((dirtyFlags & 0x3L) != 0) {
                // With a null model, or a model whose getter returns null, all three rows lose
                // their click listeners below.
                if (verticalHeartRate != null) {
                    // read verticalHeartRate.onClickListener
                    verticalHeartRateOnClickListener = verticalHeartRate.getOnClickListener();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.layoutA.setOnClickListener(verticalHeartRateOnClickListener);
            this.layoutB.setOnClickListener(verticalHeartRateOnClickListener);
            this.layoutC.setOnClickListener(verticalHeartRateOnClickListener);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): verticalHeartRate
        flag 1 (0x2L): null
    flag mapping end*/
}
