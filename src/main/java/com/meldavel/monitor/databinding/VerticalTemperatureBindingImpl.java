/*
 * Connects the temperature screen's top bar to the click commands of a TemperatureClickHandler. A
 * two-bit dirty mask records what changed: setViewModel sets bit 0x1 and invalidateAll sets bit
 * 0x2. Either bit makes executeBindings read finishClick and historyClick from the handler and
 * hand both to TopBarBindingAdapter. The mask is swapped under the instance lock, so a change that
 * arrives after the snapshot marks the mask again for a new pass.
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
import com.meldavel.monitor.fragment.TemperaturePagerFragment;

public class VerticalTemperatureBindingImpl extends VerticalTemperatureBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Only the pager is looked up by id, at index 2; the container and the top bar at indices
        // 0 and 1 are not listed here.
        sViewsWithIds.put(R.id.vp_temperature, 2);
    }

    /**
     * Starts with every bit set, and the constructor's invalidateAll then narrows it to 2, so
     * hasPendingBindings stays true until the first executeBindings.
     */
    private long mDirtyFlags = -1L;
    public VerticalTemperatureBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private VerticalTemperatureBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            , (com.meldavel.library.view.TopBar) bindings[1]
            , (com.meldavel.library.view.VerticalViewPager) bindings[2]
            );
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
        if (BR.viewModel == variableId) {
            setViewModel((TemperaturePagerFragment.TemperatureClickHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable TemperaturePagerFragment.TemperatureClickHandler ViewModel) {
        this.viewModel = ViewModel;
        // The lock guards only the mask, and executeBindings reads and clears the mask under the
        // same lock.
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
        TemperaturePagerFragment.TemperatureClickHandler viewModel = this.viewModel;
        SafeConsumer<View> viewModelFinishClick = null;
        SafeConsumer<View> viewModelHistoryClick = null;

        // Example: after construction and one setViewModel the mask is 2 | 1 = 3, and 3 & 0x3 is
        // nonzero, so the handler is read. A null handler leaves both commands null, and they are
        // still passed to the adapter.
        if ((dirtyFlags & 0x3L) != 0) {
            if (viewModel != null) {
                // read viewModel.finishClick
                viewModelFinishClick = viewModel.finishClick;
                // read viewModel.historyClick
                viewModelHistoryClick = viewModel.historyClick;
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TopBarBindingAdapter.bindTopBarClickCommands(this.topBar, viewModelFinishClick, viewModelHistoryClick);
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
