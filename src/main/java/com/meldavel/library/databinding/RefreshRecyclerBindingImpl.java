/*
 * Builds a RefreshRecyclerBinding from an inflated tree. mapBindings fills eight slots, and the
 * private constructor casts them into the base fields and the LinearLayout root, links both stub
 * proxies to this binding and requests a first pass. The layout has no variables or observed
 * fields, so only the invalidate bit is ever set, and executeBindings forwards pending work to the
 * empty and error-refresh stubs once they exist.
 */
package com.meldavel.library.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.meldavel.library.R;

public class RefreshRecyclerBindingImpl extends RefreshRecyclerBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        // top_bar takes slot 1 and the list views follow in slots 2 to 7, with slot 0 for the
        // root, so mapBindings is given a size of 8.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.top_bar, 1);
        viewsWithIds.put(R.id.fl_refresh_layout, 2);
        viewsWithIds.put(R.id.rv, 3);
        viewsWithIds.put(R.id.rl_notify_hint, 4);
        viewsWithIds.put(R.id.tv_notify_hint, 5);
        viewsWithIds.put(R.id.vs_error_refresh, 6);
        viewsWithIds.put(R.id.vs_empty, 7);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    // Bit mask of pending binding changes
    private long dirtyFlags = -1L;


    public RefreshRecyclerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, includes, viewsWithIds));
    }
    private RefreshRecyclerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow the slot mapping: 2 is the refresh frame, 4 the hint layout, 3 the list, 1
        // the top bar, 5 the hint text, 7 the empty stub and 6 the error-refresh stub.
        super(bindingComponent, root, 0
            , (in.srain.cube.views.ptr.PtrClassicFrameLayout) bindings[2]
            , (android.widget.RelativeLayout) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (com.meldavel.library.view.TopBar) bindings[1]
            , (android.widget.TextView) bindings[5]
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[7])
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[6])
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);

        // Linking is done before invalidateAll, so a stub inflated at any later time is already
        // attached to this binding.
        this.emptyStub.setContainingBinding(this);
        this.errorRefreshStub.setContainingBinding(this);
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
        // Stubs that have not been inflated return null and are skipped. Once a stub is inflated,
        // its pending bindings run within this pass.
        if (this.emptyStub.getBinding() != null) {
            executeBindingsOn(this.emptyStub.getBinding());
        }
        if (this.errorRefreshStub.getBinding() != null) {
            executeBindingsOn(this.errorRefreshStub.getBinding());
        }
    }
}
