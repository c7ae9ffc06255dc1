/*
 * Binds the history layout to a TopBarModel and a BloodSugarHistoryModel, applying only the click
 * commands whose inputs changed. Setters and the observer callback set bits in a mask under a lock
 * and request a rebind. executeBindings later snapshots and clears the mask, reads commands from
 * whichever models are non-null, and hands them to the empty view, recycler view and top bar
 * adapters. Only the top bar model is observed, so a change inside the history model reaches the
 * views only when setHistoryModel is called again.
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
import com.meldavel.monitor.model.BloodSugarHistoryModel;

/**
 * 血糖历史
 */
public class BloodSugarHistoryBindingImpl extends BloodSugarHistoryBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    // views
    @NonNull
    private final LinearLayout mRoot;
    @NonNull
    private final TopBar topBar;
    // Dirty flags
    private long mDirtyFlags = -1;

    public BloodSugarHistoryBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots come from the layout: 0 is the root, 1 the top bar, 2 the recycler view and 3
        // the empty view. With no id table, every view is found by its binding tag.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private BloodSugarHistoryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (EmptyViewForIndicator) bindings[3]
                , (MyRecyclerView) bindings[2]
        );
        // Each view's binding tag is cleared after lookup, and setRootTag attaches this binding to
        // the root before the first full bind is queued.
        this.emptyView.setTag(null);
        this.mRoot = (LinearLayout) bindings[0];
        this.mRoot.setTag(null);
        this.topBar = (TopBar) bindings[1];
        this.topBar.setTag(null);
        this.recyclerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This is an assignment, not an OR: 0x4 alone matches both the 0x5 and 0x6 masks, so
            // every view is rebound.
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
        } else if (BindingVariables.historyModel == variableId) {
            setHistoryModel((BloodSugarHistoryModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setTopBarModel(@Nullable TopBarModel topBarModel) {
        // Registers the new model in slot 0 in place of any previous one. Whole-object
        // notifications from it then mark bit 0x1 through onTopBarModelChanged.
        updateRegistration(0, topBarModel);
        this.topBarModel = topBarModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingVariables.topBarModel);
        super.requestRebind();
    }

    @Override
    public void setHistoryModel(@Nullable BloodSugarHistoryModel historyModel) {
        // The history model is never registered for observation; only this setter marks bit 0x2.
        this.historyModel = historyModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BindingVariables.historyModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onTopBarModelChanged((TopBarModel) object, fieldId);
        }
        return false;
    }

    private boolean onTopBarModelChanged(TopBarModel TopBarModel, int fieldId) {
        // Only a notification carrying the all id counts. A change reported for a single property
        // returns false and schedules nothing.
        if (fieldId == BindingVariables.all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Reading and clearing the flags under the lock means a setter that runs during
            // binding sets fresh bits and gets its own pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        TopBarModel topBarModel = this.topBarModel;
        BloodSugarHistoryModel historyModel = this.historyModel;
        SafeConsumer<ItemClickInfo> historyModelItemClick = null;
        SafeConsumer<View> historyModelOnEmptyViewClickCommand = null;
        SafeConsumer topBarModelTopBarLeftClick = null;

        // 0x5 is the top bar bit or full invalidation. Example: after only setHistoryModel the
        // snapshot is 0x2, so this block and the top bar write are skipped, while the 0x6 blocks
        // rebind the empty view and the list.
        if ((dirtyFlags & 0x5L) != 0) {



                if (topBarModel != null) {
                    // read topBarModel.topBarLeftClick
                    topBarModelTopBarLeftClick = topBarModel.getTopBarLeftClick();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {



                // A null history model leaves both commands null, and the adapters are then handed
                // null.
                if (historyModel != null) {
                    // read historyModel.onEmptyViewClickCommand
                    historyModelOnEmptyViewClickCommand = historyModel.getOnEmptyViewClickCommand();
                    // read historyModel.getItemClick
                    historyModelItemClick = historyModel.getItemClick();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

                EmptyViewBindings.bindOnClickCommand(this.emptyView, historyModelOnEmptyViewClickCommand);
                RecyclerViewBindingAdapter.bindItemClickCommands(this.recyclerView, historyModelItemClick, (SafeFunction) null);
        }
        if ((dirtyFlags & 0x5L) != 0) {

                TopBarBindingAdapter.bindTopBarClickCommands(this.topBar, topBarModelTopBarLeftClick, (SafeConsumer) null);
        }
    }
    static {
        sViewsWithIds = null;
    }
}
