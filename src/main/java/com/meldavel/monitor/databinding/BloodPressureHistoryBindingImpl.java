/*
 * Binds the history layout's two models to the top bar, empty view and list. A three-bit dirty
 * mask records what changed: 0x1 is the top bar model, set by its setter or by a change
 * notification on it; 0x2 is the history model; 0x4 is a full refresh. Setters and change
 * callbacks only set bits and request a rebind. executeBindings later reads and clears the mask
 * under the lock and re-applies only the click commands whose inputs are dirty.
 */
package com.meldavel.monitor.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.meldavel.framework.binding.command.SafeConsumer;
import com.meldavel.framework.binding.command.SafeFunction;
import com.meldavel.framework.view.emptyview.EmptyViewForIndicator;
import com.meldavel.library.model.databindingmodel.TopBarModel;
import com.meldavel.library.util.databinding.bindingadapter.emptyview.EmptyViewBindings;
import com.meldavel.library.util.databinding.bindingadapter.recyclerview.ItemClickInfo;
import com.meldavel.library.util.databinding.bindingadapter.recyclerview.RecyclerViewBindingAdapter;
import com.meldavel.library.util.databinding.bindingadapter.topbar.TopBarBindingAdapter;
import com.meldavel.library.view.MyRecyclerView;
import com.meldavel.library.view.TopBar;
import com.meldavel.monitor.BindingVariables;
import com.meldavel.monitor.model.BloodPressureHistoryModel;

public class BloodPressureHistoryBindingImpl extends ActivityBloodPressureHistoryBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    private final LinearLayout boundLayout;
    @NonNull
    private final TopBar topBar;
    /**
     * Starts at -1 (all bits set), so hasPendingBindings stays true until the first
     * executeBindings clears it.
     */
    private long mDirtyFlags = -1L;

    public BloodPressureHistoryBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills 4 slots, which the private constructor reads as: 0 root layout, 1 top
        // bar, 2 recycler view, 3 empty view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private BloodPressureHistoryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 passed up is the number of observed local fields; only slot 0, the top bar model,
        // is used.
        super(bindingComponent, root, 1
                , (EmptyViewForIndicator) bindings[3]
                , (MyRecyclerView) bindings[2]
        );
        this.emptyView.setTag(null);
        this.boundLayout = (LinearLayout) bindings[0];
        this.boundLayout.setTag(null);
        this.topBar = (TopBar) bindings[1];
        this.topBar.setTag(null);
        this.recyclerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 alone is enough to rebind everything, because both masks in executeBindings, 0x6
            // and 0x5, include it.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BindingVariables.topBarModel == variableId) {
            setTopBarModel((TopBarModel) variable);
        } else if (BindingVariables.bloodPressureHistoryModel == variableId) {
            setBloodPressureHistoryModel((BloodPressureHistoryModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setTopBarModel(@Nullable TopBarModel TopBarModel) {
        // Registers the new model in observed slot 0, replacing the old one, so its change
        // notifications reach onFieldChange.
        updateRegistration(0, TopBarModel);
        this.topBarModel = TopBarModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingVariables.topBarModel);
        super.requestRebind();
    }

    @Override
    public void setBloodPressureHistoryModel(@Nullable BloodPressureHistoryModel BloodPressureHistoryModel) {
        // The history model is not registered for observation, so only this setter ever marks bit
        // 0x2.
        this.bloodPressureHistoryModel = BloodPressureHistoryModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BindingVariables.bloodPressureHistoryModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onObservedTopBarModelChanged((TopBarModel) object, fieldId);
        }
        return false;
    }

    private boolean onObservedTopBarModelChanged(TopBarModel ObservableField, int fieldId) {
        // Only a whole-object change (_all) marks the top bar dirty; a single-property
        // notification returns false and schedules no rebind.
        if (fieldId != BindingVariables._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 0x1L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshot and clear under the lock, so bits set by another thread during binding
            // trigger a later pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SafeConsumer<View> viewModelValue = null;
        SafeConsumer<ItemClickInfo> itemClick = null;
        SafeConsumer fieldTopBarModelTopBarLeftClick = null;
        TopBarModel viewModel = this.topBarModel;
        BloodPressureHistoryModel viewModel2 = this.bloodPressureHistoryModel;

        // 0x6 means the history model (0x2) or a full refresh (0x4) is dirty. If the model is
        // null, both commands stay null and are bound as null.
        if ((dirtyFlags & 0x6L) != 0) {
            if (viewModel2 != null) {
                // read bloodPressureHistoryModel.onEmptyViewClickCommand and itemClick
                viewModelValue = viewModel2.getOnEmptyViewClickCommand();
                itemClick = viewModel2.getItemClick();
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            if (viewModel != null) {
                // read topBarModel.topBarLeftClick
                fieldTopBarModelTopBarLeftClick = viewModel.getTopBarLeftClick();
            }
        }

        if ((dirtyFlags & 0x6L) != 0) {
            EmptyViewBindings.bindOnClickCommand(this.emptyView, viewModelValue);
            RecyclerViewBindingAdapter.bindItemClickCommands(this.recyclerView, itemClick, (SafeFunction) null);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // Same pattern for the top bar, with 0x5 meaning the top bar model or a full refresh;
            // only the left click command is bound, and the second slot gets null.
            TopBarBindingAdapter.bindTopBarClickCommands(this.topBar, fieldTopBarModelTopBarLeftClick, (SafeConsumer) null);
        }
    }
}
