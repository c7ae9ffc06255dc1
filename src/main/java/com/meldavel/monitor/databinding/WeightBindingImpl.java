/*
 * Connects the weight screen's top bar to the backPressClick and moreClick commands of a
 * WeightClickHandler. setViewModel marks dirty bit 0x1, and invalidateAll sets the mask to 0x2.
 * executeBindings takes and zeroes the mask under the instance lock. If either bit is set, it
 * reads both commands and passes them to TopBarBindingAdapter, passing nulls when no handler is
 * set. The drawer and the pager are only located, never bound.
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
import com.meldavel.monitor.fragment.WeightPagerFragment;

public class WeightBindingImpl extends WeightBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Both id-mapped views come after the container and the top bar, so the pager takes index
        // 2 and the drawer index 3.
        sViewsWithIds.put(R.id.vp_weight, 2);
        sViewsWithIds.put(R.id.drawer_weight, 3);
    }

    private long mDirtyFlags = -1L;
    public WeightBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 4 slots are one per view, at indices 0 to 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private WeightBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.meldavel.framework.view.DrawerView) bindings[3]
            , (android.widget.RelativeLayout) bindings[0]
            , (com.meldavel.library.view.TopBar) bindings[1]
            , (com.meldavel.library.view.VerticalViewPager) bindings[2]
            );
        // Only the container and the top bar get their tags cleared; the drawer and the pager are
        // found by id.
        this.container.setTag(null);
        this.topBar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Any id other than viewModel returns false, so the caller knows the variable was not
        // applied.
        if (BR.viewModel == variableId) {
            setViewModel((WeightPagerFragment.WeightClickHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable WeightPagerFragment.WeightClickHandler ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // ORed so that a pending 0x2 from invalidateAll is kept; with both bits set the mask
            // is 3.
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
        WeightPagerFragment.WeightClickHandler viewModel = this.viewModel;
        SafeConsumer<View> viewModelBackPressClick = null;
        SafeConsumer<View> viewModelMoreClick = null;

        // Example: a mask of 1 after setViewModel gives 1 & 0x3 = 1, so both commands are read. A
        // mask of 0 skips the adapter call and leaves the top bar as it was.
        if ((dirtyFlags & 0x3L) != 0) {
            if (viewModel != null) {
                // read viewModel.backPressClick
                viewModelBackPressClick = viewModel.backPressClick;
                // read viewModel.moreClick
                viewModelMoreClick = viewModel.moreClick;
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TopBarBindingAdapter.bindTopBarClickCommands(this.topBar, viewModelBackPressClick, viewModelMoreClick);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
