/*
 * Binds the temperature-history layout. The top bar gets the left-click command from a
 * TopBarModel, and the empty view and recycler view get click commands from a
 * TemperatureHistoryRecordModel. Each setter records a dirty bit and requests a rebind.
 * executeBindings then takes and clears the bits under the lock and, mask by mask, re-reads only
 * the getters and re-runs only the adapters whose inputs changed. The TopBarModel is also
 * registered as an observable in slot 0, so its notifications reach onFieldChange and set the same
 * bit its setter sets.
 */
package com.meldavel.monitor.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.meldavel.library.view.TopBar;
import com.meldavel.monitor.BindingVariables;

public class HistoryBinding extends HistoryBindingBase  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final LinearLayout mRootLayout;
    @NonNull
    private final TopBar mTopBar;
    // pending rebind flags
    private long mDirtyFlags = -1L;

    public HistoryBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private HistoryBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (com.meldavel.framework.view.emptyview.EmptyViewForIndicator) bindings[3]
            , (com.meldavel.library.view.MyRecyclerView) bindings[2]
            );
        this.emptyView.setTag(null);
        this.mRootLayout = (android.widget.LinearLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.mTopBar = (com.meldavel.library.view.TopBar) bindings[1];
        this.mTopBar.setTag(null);
        this.recyclerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bits: 0x1 top bar model, 0x2 history record, 0x4 rebind everything. Assigning 0x4
            // also drops the -1 start value from the field initializer.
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
        if (BindingVariables.topBarModel == variableId) {
            setTopBarModel((com.meldavel.library.model.databindingmodel.TopBarModel) variable);
        }
        else if (BindingVariables.temperatureHistoryRecord == variableId) {
            setTemperatureHistoryRecord((com.meldavel.monitor.model.TemperatureHistoryRecordModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTopBarModel(@Nullable com.meldavel.library.model.databindingmodel.TopBarModel TopBarModel) {
        // Registering before storing the field moves the slot-0 listener from any previous model
        // to the new one, or simply drops it for null. After that, notifications from a replaced
        // model no longer mark this binding dirty.
        updateRegistration(0, TopBarModel);
        this.topBarModel = TopBarModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingVariables.topBarModel);
        super.requestRebind();
    }
    @Override
    public void setTemperatureHistoryRecord(@Nullable com.meldavel.monitor.model.TemperatureHistoryRecordModel TemperatureHistoryRecord) {
        // The record is not registered as an observable, so its command getters are re-read only
        // when this setter or invalidateAll runs.
        this.temperatureHistoryRecord = TemperatureHistoryRecord;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BindingVariables.temperatureHistoryRecord);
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
        // Only a notification whose field id equals BindingVariables.all marks the top bar dirty;
        // any other id returns false and requests nothing.
        if (fieldId == BindingVariables.all) {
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
        com.meldavel.library.model.databindingmodel.TopBarModel topBarModel = this.topBarModel;
        com.meldavel.monitor.model.TemperatureHistoryRecordModel temperatureHistoryRecord = this.temperatureHistoryRecord;
        com.meldavel.framework.binding.command.SafeConsumer<android.view.View> temperatureHistoryRecordOnEmptyViewClickCommand = null;
        com.meldavel.framework.binding.command.SafeConsumer topBarModelTopBarLeftClick = null;
        com.meldavel.framework.binding.command.SafeConsumer<com.meldavel.library.util.databinding.bindingadapter.recyclerview.ItemClickInfo> temperatureHistoryRecordItemClick = null;

        // Example: after setTemperatureHistoryRecord alone, dirtyFlags is 0x2. Since 0x2 & 0x5 is
        // 0, the top bar is skipped; since 0x2 & 0x6 is non-zero, both record commands are re-read
        // and rebound.
        if ((dirtyFlags & 0x5L) != 0) {
                if (topBarModel != null) {
                    // read topBarModel.topBarLeftClick
                    topBarModelTopBarLeftClick = topBarModel.getTopBarLeftClick();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {
                if (temperatureHistoryRecord != null) {
                    // read temperatureHistoryRecord.onEmptyViewClickCommand
                    temperatureHistoryRecordOnEmptyViewClickCommand = temperatureHistoryRecord.getOnEmptyViewClickCommand();
                    // read temperatureHistoryRecord.itemClick
                    temperatureHistoryRecordItemClick = temperatureHistoryRecord.getItemClick();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // A null record leaves both commands null, and the adapters are still called with
            // those nulls rather than skipped.
            com.meldavel.library.util.databinding.bindingadapter.emptyview.EmptyViewBindings.bindOnClickCommand(this.emptyView, temperatureHistoryRecordOnEmptyViewClickCommand);
            com.meldavel.library.util.databinding.bindingadapter.recyclerview.RecyclerViewBindingAdapter.bindItemClickCommands(this.recyclerView, temperatureHistoryRecordItemClick, (com.meldavel.framework.binding.command.SafeFunction)null);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // mTopBar is this class's own reference to the slot-1 view; only the left-click
            // command is bound, and the second command is always null.
            com.meldavel.library.util.databinding.bindingadapter.topbar.TopBarBindingAdapter.bindTopBarClickCommands(this.mTopBar, topBarModelTopBarLeftClick, (com.meldavel.framework.binding.command.SafeConsumer)null);
        }
    }
}
