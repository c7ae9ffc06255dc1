/*
 * Binds a weight record list layout whose only located view besides the RelativeLayout root is the
 * RecyclerView with id rv_data_list. setVariable accepts the weightDetail id and stores the
 * WeightDetailModel, but executeBindings writes nothing to any view, so the stored model drives no
 * view updates here.
 */
package com.meldavel.monitor.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.meldavel.monitor.BindingVariables;
import com.meldavel.monitor.R;
import com.meldavel.monitor.model.WeightDetailModel;

public class WeightRecordListBindingImpl extends WeightRecordListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The RecyclerView gets index 1 and the root index 0, which gives mapBindings its count of
        // 2.
        sViewsWithIds.put(R.id.rv_data_list, 1);
    }
    @NonNull
    private final RelativeLayout rootLayout;

    private long mDirtyFlags = -1L;

    public WeightRecordListBindingImpl(@Nullable DataBindingComponent component, @NonNull View view) {
        this(component, view, mapBindings(component, view, 2, sIncludes, sViewsWithIds));
    }

    private WeightRecordListBindingImpl(DataBindingComponent component, View view, Object[] objects) {
        // Zero observable fields are tracked; the RecyclerView goes to the superclass as its only
        // view.
        super(component, view, 0
                , (RecyclerView) objects[1]);
        this.rootLayout = ((RelativeLayout) objects[0]);
        this.rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 marks a full invalidation; no other bit is set anywhere in this class.
            this.mDirtyFlags = 2L;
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
        boolean variableSet = true;
        // Only the weightDetail id is accepted; any other id returns false.
        if (BindingVariables.weightDetail == variableId) {
            setModel((WeightDetailModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setModel(@Nullable WeightDetailModel model) {
        // Storing sets no dirty bit and requests no rebind, so hasPendingBindings is unchanged by
        // this call.
        this.model = model;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            // There are no bindings to apply, so clearing the flags completes the pass.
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
