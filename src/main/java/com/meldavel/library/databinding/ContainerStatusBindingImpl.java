/*
 * Builds a ContainerStatusBinding from an inflated view tree and keeps its three view stubs tied
 * to it. The public constructor has mapBindings collect six views into an array. The private
 * constructor casts them into the base fields, links each stub proxy to this binding, tags the
 * root and schedules a first pass. The layout declares no variables or observed fields, so the
 * dirty mask only ever carries the single invalidate bit, and executeBindings just forwards
 * pending work to any stubs that have been inflated.
 */
package com.meldavel.library.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.meldavel.library.R;

public class ContainerStatusBindingImpl extends ContainerStatusBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        // Maps layout ids to slots in the bindings array. Slot 0 is left for the root view, so the
        // ids take slots 1 to 5 and mapBindings is asked for 6 slots.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.container, 1);
        viewsWithIds.put(R.id.vs_error_refresh, 2);
        viewsWithIds.put(R.id.vs_empty, 3);
        viewsWithIds.put(R.id.vs_loading, 4);
        viewsWithIds.put(R.id.top_bar, 5);
    }

    // Bit mask of pending binding changes
    private long dirtyFlags = -1L;


    public ContainerStatusBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includes, viewsWithIds));
    }
    /**
     * Slots are read by this mapping, not by field order: slot 0 becomes rootLayout, slot 1
     * container, slot 3 the empty stub, slot 2 the error-refresh stub and slot 4 the loading stub.
     */
    private ContainerStatusBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.RelativeLayout) bindings[0]
            , (com.meldavel.library.view.TopBar) bindings[5]
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[3])
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[2])
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[4])
            );
        this.rootLayout.setTag(null);

        // Each proxy needs its containing binding before its stub is inflated, because it uses
        // that binding when it creates the stub's own binding.
        this.emptyStub.setContainingBinding(this);
        this.errorRefreshStub.setContainingBinding(this);
        this.loadingStub.setContainingBinding(this);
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
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // A stub that has not been inflated has no binding yet, so it is skipped. An inflated stub
        // has its pending bindings run within this same pass.
        if (this.emptyStub.getBinding() != null) {
            executeBindingsOn(this.emptyStub.getBinding());
        }
        if (this.errorRefreshStub.getBinding() != null) {
            executeBindingsOn(this.errorRefreshStub.getBinding());
        }
        if (this.loadingStub.getBinding() != null) {
            executeBindingsOn(this.loadingStub.getBinding());
        }
    }
}
