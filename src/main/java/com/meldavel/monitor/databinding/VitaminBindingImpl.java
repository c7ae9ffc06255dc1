/*
 * Wires a web page screen's top bar to the backClick command of a VitaminClickHandler.
 * setViewModel sets dirty bit 0x1 and invalidateAll sets bit 0x2. executeBindings snapshots and
 * clears that mask under the instance lock. When either bit is set, it calls TopBarBindingAdapter
 * with backClick as the first command and null as the second. The root LinearLayout is kept
 * privately because the base class exposes only the top bar and the web view.
 */
package com.meldavel.monitor.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.meldavel.framework.binding.command.SafeConsumer;
import com.meldavel.library.util.databinding.bindingadapter.topbar.TopBarBindingAdapter;
import com.meldavel.monitor.BR;
import com.meldavel.monitor.R;
import com.meldavel.monitor.fragment.GeneTestWebFragment;

public class VitaminBindingImpl extends VitaminBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // The web view is located by id at index 2; the root at index 0 and the top bar at index 1
        // are not listed in this map.
        sViewsWithIds.put(R.id.wv_vitamin, 2);
    }
    // root view of the layout
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    private long mDirtyFlags = -1L;
    public VitaminBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private VitaminBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.meldavel.library.view.TopBar) bindings[1]
            , (com.meldavel.library.view.ProgressWebView) bindings[2]
            );
        // Kept only so its tag can be cleared; no binding step targets it.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.topBar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 2 is the 0x2 bit alone, which is enough to pass the 0x3 test, so the next
                // executeBindings reads backClick again.
                mDirtyFlags = 2;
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
        if (BR.viewModel == variableId) {
            setViewModel((GeneTestWebFragment.VitaminClickHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable GeneTestWebFragment.VitaminClickHandler ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        GeneTestWebFragment.VitaminClickHandler viewModel = this.viewModel;
        SafeConsumer viewModelBackClick = null;

        if ((dirtyFlags & 0x3L) != 0) {
            if (viewModel != null) {
                // read viewModel.backClick
                viewModelBackClick = viewModel.backClick;
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The second command is always null here, so only one top-bar action receives a
            // command. A null backClick from a missing handler is passed as well.
            TopBarBindingAdapter.bindTopBarClickCommands(this.topBar, viewModelBackClick, (SafeConsumer) null);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because no fields are observed, so no field change triggers a rebind.
        return false;
    }

    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
