/*
 * Binds the settings layout's group list and top bar to a BloodSugarSettingViewModel and a
 * BackClickHandler, using a dirty-bit mask so each input rebinds only its own view. Nothing is
 * observed (zero local field slots), so the views change only when a setter runs or the whole
 * binding is invalidated. executeBindings snapshots the mask, reads the command fields from the
 * non-null inputs and passes them to the list and top bar adapters.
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
import com.meldavel.library.util.databinding.bindingadapter.grouplist.GroupListBindings;
import com.meldavel.library.util.databinding.bindingadapter.topbar.TopBarBindingAdapter;
import com.meldavel.library.view.TopBar;
import com.meldavel.library.view.grouplistview.GroupListView;
import com.meldavel.monitor.BindingVariables;
import com.meldavel.monitor.device.bloodsugarmonitor.BloodSugarSetFragment;
import com.meldavel.monitor.viewmodel.BloodSugarSettingViewModel;

public class BloodSugarSetBindingImpl extends BloodSugarSetBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    // views
    @NonNull
    private final LinearLayout mRoot;
    // Dirty flags
    private long mDirtyFlags = -1;

    public BloodSugarSetBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: 0 is the root layout, 1 the top bar and 2 the group list. All are found by
        // binding tag, since no id table is supplied.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private BloodSugarSetBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (GroupListView) bindings[2]
                , (TopBar) bindings[1]
        );
        this.groupListView.setTag(null);
        this.mRoot = (LinearLayout) bindings[0];
        this.mRoot.setTag(null);
        this.topBar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
        // The handler is stored under the fragment variable id and the view model under viewModel.
        // Any other id returns false, so the caller knows it was not taken.
        if (BindingVariables.fragment == variableId) {
            setDeviceModel((BloodSugarSetFragment.BackClickHandler) variable);
        } else if (BindingVariables.viewModel == variableId) {
            setListViewModel((BloodSugarSettingViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setDeviceModel(@Nullable BloodSugarSetFragment.BackClickHandler deviceModel) {
        this.deviceModel = deviceModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingVariables.fragment);
        super.requestRebind();
    }

    @Override
    public void setListViewModel(@Nullable BloodSugarSettingViewModel listViewModel) {
        this.listViewModel = listViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BindingVariables.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no registered observables there is no field change to act on.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        BloodSugarSetFragment.BackClickHandler deviceModel = this.deviceModel;
        BloodSugarSettingViewModel listViewModel = this.listViewModel;
        SafeConsumer listViewModelItemClickCommand = null;
        SafeConsumer deviceModelClickCommand = null;

        // 0x5 is the handler bit or full invalidation. For example, a snapshot of 0x2 from
        // setListViewModel alone rebinds only the group list.
        if ((dirtyFlags & 0x5L) != 0) {



                if (deviceModel != null) {
                    // read deviceModel.clickCommand
                    deviceModelClickCommand = deviceModel.clickCommand;
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {



                // A null view model leaves the command null, and the group list adapter receives
                // null.
                if (listViewModel != null) {
                    // read listViewModel.itemClickCommand
                    listViewModelItemClickCommand = listViewModel.itemClickCommand;
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

                GroupListBindings.bindOnItemClickCommand(this.groupListView, listViewModelItemClickCommand);
        }
        if ((dirtyFlags & 0x5L) != 0) {

                // The handler's command goes to the top bar's first slot; the second is null here.
                TopBarBindingAdapter.bindTopBarClickCommands(this.topBar, deviceModelClickCommand, (SafeConsumer) null);
        }
    }
    static {
        sViewsWithIds = null;
    }
}
