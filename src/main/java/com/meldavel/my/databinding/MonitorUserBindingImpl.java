/*
 * Binds the monitor user layout to a TopBarModel and a MonitorUserListModel. The top bar model is
 * observed through slot 0, so a BR.all notification from it marks bit 0x1 and rebinds the top bar
 * commands. The list model is not observed; it is re-read only when its setter runs again or on a
 * full refresh. executeBindings reads each model only under its mask: 0x5 for the top bar and 0x6
 * for the list, where 0x4 is the full-refresh bit set by invalidateAll.
 */
package com.meldavel.my.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.meldavel.my.BR;

public class MonitorUserBindingImpl extends MonitorUserBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final LinearLayout rootLayout;
    /**
     * Kept only in this subclass and taken from bindings[2]; the base class holds emptyView from
     * index 3 and topBar from index 1.
     */
    @NonNull
    private final RecyclerView recyclerView;

    public MonitorUserBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 4, sIncludes, sViewsWithIds));
    }
    private MonitorUserBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // 1 observable slot, used by the top bar model registered in setTopBarModel.
        super(bindingComponent, view, 1
            , (com.meldavel.framework.view.emptyview.EmptyViewForIndicator) bindings[3]
            , (com.meldavel.library.view.TopBar) bindings[1]
            );
        // initialize
        this.emptyView.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.recyclerView = (androidx.recyclerview.widget.RecyclerView) bindings[2];
        this.recyclerView.setTag(null);
        this.topBar.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the flags with 0x4, which both masks in executeBindings contain.
                mDirtyFlags = 0x4L;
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
            if (BR.topBarModel == variableId) {
                setTopBarModel((com.meldavel.library.model.databindingmodel.TopBarModel) variable);
            }
            else if (BR.monitorUserListModel == variableId) {
                setMonitorUserListModel((com.meldavel.my.user.model.MonitorUserListModel) variable);
            }
            else {
                variableSet = false;
            }
            return variableSet;
    }

    @Override
    public void setTopBarModel(@Nullable com.meldavel.library.model.databindingmodel.TopBarModel TopBarModel) {
        // Registers the new model before storing it, which moves slot 0 off any previous model so
        // only the current one can mark bit 0x1. Passing null just unregisters the slot.
        updateRegistration(0, TopBarModel);
        this.topBarModel = TopBarModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.topBarModel);
        super.requestRebind();
    }
    @Override
    public void setMonitorUserListModel(@Nullable com.meldavel.my.user.model.MonitorUserListModel MonitorUserListModel) {
        // No registration happens here, so changes inside the list model go unnoticed. Swapping
        // its adapter or manager takes another setMonitorUserListModel call or invalidateAll.
        this.monitorUserListModel = MonitorUserListModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.monitorUserListModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onTopBarModelChanged((com.meldavel.library.model.databindingmodel.TopBarModel) object, fieldId);
        }
        return false;
    }
    private boolean onTopBarModelChanged(com.meldavel.library.model.databindingmodel.TopBarModel TopBarModel, int fieldId) {
        // Only BR.all marks the top bar model dirty; a notification for any other property id is
        // ignored.
        if (fieldId == BR.all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.meldavel.framework.binding.command.SafeConsumer<android.view.View> topBarModelTopBarLeftClick = null;
        androidx.recyclerview.widget.RecyclerView.Adapter monitorUserListModelAdapter = null;
        com.meldavel.framework.binding.command.SafeConsumer<android.view.View> topBarModelTopBarRightClick = null;
        androidx.recyclerview.widget.RecyclerView.LayoutManager monitorUserListModelManager = null;
        com.meldavel.framework.binding.command.SafeConsumer<android.view.View> monitorUserListModelOnEmptyViewClickCommand = null;
        // Both models are read into locals once. A missing model leaves its commands, or the
        // adapter and manager, null.
        com.meldavel.library.model.databindingmodel.TopBarModel topBarModel = this.topBarModel;
        com.meldavel.my.user.model.MonitorUserListModel monitorUserListModel = this.monitorUserListModel;

        // Runs for a new top bar model (0x1), a BR.all change from it, or a full refresh (0x4).
        if ((dirtyFlags & 0x5L) != 0) {
                if (topBarModel != null) {
                    // read topBarModel.topBarRightClick
                    topBarModelTopBarRightClick = topBarModel.getTopBarRightClick();
                    // read topBarModel.topBarLeftClick
                    topBarModelTopBarLeftClick = topBarModel.getTopBarLeftClick();
                }
        }
        // Runs for a new list model (0x2) or a full refresh, never for top bar changes alone.
        if ((dirtyFlags & 0x6L) != 0) {
                if (monitorUserListModel != null) {
                    // read monitorUserListModel.onEmptyViewClickCommand
                    monitorUserListModelOnEmptyViewClickCommand = monitorUserListModel.getOnEmptyViewClickCommand();
                    // read monitorUserListModel.adapter
                    monitorUserListModelAdapter = monitorUserListModel.getAdapter();
                    // read monitorUserListModel.manager
                    monitorUserListModelManager = monitorUserListModel.getManager();
                }
        }

        // With a null list model, the empty view's command, the adapter and the layout manager are
        // all set to null.
        if ((dirtyFlags & 0x6L) != 0) {
            com.meldavel.library.util.databinding.bindingadapter.emptyview.EmptyViewBindings.bindOnClickCommand(this.emptyView, monitorUserListModelOnEmptyViewClickCommand);
            this.recyclerView.setAdapter(monitorUserListModelAdapter);
            this.recyclerView.setLayoutManager(monitorUserListModelManager);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // The left command goes first and the right one second, as read from the two getters
            // above.
            com.meldavel.library.util.databinding.bindingadapter.topbar.TopBarBindingAdapter.bindTopBarClickCommands(this.topBar, topBarModelTopBarLeftClick, topBarModelTopBarRightClick);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
