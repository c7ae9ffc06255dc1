/*
 * Pushes a FoundMainModel's adapter and layout manager into the RecyclerView. Setting the model
 * marks dirty bit 0x1 and requests a rebind, while invalidateAll marks 0x2. executeBindings then
 * reads and clears the bits under the instance lock and applies both values when either bit is
 * set. No observable field is watched, so changes inside the model reach the view only after the
 * model is set again or invalidateAll runs.
 */
package com.meldavel.found.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.meldavel.found.FoundConstants;
import com.meldavel.found.model.FoundMainModel;

public class FoundRecyclerBinding extends FoundMainBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final LinearLayout rootLayout;
    /**
     * Starts with every bit set. The constructor's invalidateAll narrows it to 0x2 before any
     * binding runs.
     */
    private long dirtyFlags = -1;

    public FoundRecyclerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects two views: the LinearLayout root at index 0 and the RecyclerView at
        // index 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private FoundRecyclerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields, matching the empty onFieldChange switch.
        super(bindingComponent, root, 0
                , (RecyclerView) bindings[1]);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.recyclerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs, so a pending 0x1 bit is dropped. 0x2 alone still
            // passes the 0x3 mask in executeBindings.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // The model is registered under the viewModel id. Any other id returns false.
        if (FoundConstants.viewModel == variableId) {
            setFoundMainModel((FoundMainModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setFoundMainModel(@Nullable FoundMainModel FoundMainModel) {
        this.foundMainModel = FoundMainModel;
        synchronized (this) {
            // After the constructor the flags are 0x2. Setting a model makes them 0x3, and the
            // next executeBindings clears them to 0.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(FoundConstants.viewModel);
        super.requestRebind();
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
        synchronized (this) {
            // The flags are copied and cleared under the lock, so a setter call that arrives
            // mid-pass keeps its bit for the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        RecyclerView.Adapter androidxRecyclerViewAdapter = null;
        FoundMainModel foundMainModel = this.foundMainModel;
        RecyclerView.LayoutManager recyclerViewLayoutManager = null;

        if ((dirtyFlags & 0x3L) != 0) {


            // With a null model both locals stay null, so the RecyclerView's adapter and layout
            // manager are both set to null.
            if (foundMainModel != null) {
                // read FoundMainModel.adapter
                androidxRecyclerViewAdapter = foundMainModel.getAdapter();
                // read FoundMainModel.layoutManager
                recyclerViewLayoutManager = foundMainModel.getLayoutManager();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.recyclerView.setAdapter(androidxRecyclerViewAdapter);
            this.recyclerView.setLayoutManager(recyclerViewLayoutManager);
        }
    }
}
