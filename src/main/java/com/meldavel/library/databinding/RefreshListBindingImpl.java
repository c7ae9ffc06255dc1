/*
 * Builds a RefreshListBinding from an inflated tree. mapBindings fills seven slots, and the
 * private constructor casts them into the base fields and the RelativeLayout root, links both stub
 * proxies to this binding and schedules a first pass. There are no variables or observed fields,
 * so the dirty mask holds one bit, and executeBindings only forwards work to stubs that have
 * already been inflated.
 */
package com.meldavel.library.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.meldavel.library.R;

public class RefreshListBindingImpl extends RefreshListBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        // Slots 1 to 6 are keyed by view id, with slot 0 reserved for the root. vs_error_refresh
        // is slot 5 and vs_empty is slot 6, and the constructor's casts must match these numbers.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.fl_refresh_layout, 1);
        viewsWithIds.put(R.id.rv, 2);
        viewsWithIds.put(R.id.rl_notify_hint, 3);
        viewsWithIds.put(R.id.tv_notify_hint, 4);
        viewsWithIds.put(R.id.vs_error_refresh, 5);
        viewsWithIds.put(R.id.vs_empty, 6);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    // Bit mask of pending binding changes
    private long dirtyFlags = -1L;


    public RefreshListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, includes, viewsWithIds));
    }
    private RefreshListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (in.srain.cube.views.ptr.PtrClassicFrameLayout) bindings[1]
            , (android.widget.RelativeLayout) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[6])
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[5])
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);

        // Both proxies are tied to this binding before either stub can inflate, because a proxy
        // refers back to it when the stub's binding is created.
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
        // requestRebind schedules executeBindings instead of running it immediately, so several
        // invalidations in a row collapse into one pass.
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
        // getBinding stays null until the stub inflates. From then on, the stub's nested binding
        // is run on each pass of this one.
        if (this.emptyStub.getBinding() != null) {
            executeBindingsOn(this.emptyStub.getBinding());
        }
        if (this.errorRefreshStub.getBinding() != null) {
            executeBindingsOn(this.errorRefreshStub.getBinding());
        }
    }
}
