/*
 * Binds a VerticalBloodSugarFragment.ClickHandlers instance to a layout of four clickable rows and
 * routes each row's clicks to a different handler method. layoutOne goes to onRemindClick,
 * layoutTwo to onBluetoothClick, layoutThree to onDeviceInfoClick and layoutFour to onTrendClick.
 * setActions or setVariable store the handlers, set a dirty bit and request a rebind.
 * executeBindings then takes and clears the bits under a lock and reattaches all four listeners
 * together. Each listener object is created once and reused, so swapping handlers retargets
 * listeners that are already attached to the rows.
 */
package com.meldavel.monitor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.meldavel.monitor.R;
import com.meldavel.monitor.BindingVariables;

public class DeviceSettingBindingImpl extends PopupMenuBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Only the view at slot 5 is found by id. The root at 0 and the four rows at 1 to 4 are
        // located through their binding tags.
        sViewsWithIds.put(R.id.view_device_setting_line, 5);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout rootLayout;
    /**
     * Each field holds the lazily created instance of the matching nested class. D calls
     * onRemindClick, C onDeviceInfoClick, A onTrendClick and B onBluetoothClick.
     */
    private DeviceSettingBindingImpl.DeviceSettingListenerD listenerD;
    private DeviceSettingBindingImpl.DeviceSettingListenerC listenerC;
    private DeviceSettingBindingImpl.DeviceSettingListenerA listenerA;
    private DeviceSettingBindingImpl.DeviceSettingListenerB listenerB;

    public DeviceSettingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private DeviceSettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are handed to the inherited constructor in the order 2, 3, 1, 4, 5. Which
        // inherited field each one fills depends on that constructor's parameter order.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[4]
            , (android.view.View) bindings[5]
            );
        // The rows' binding tags were only needed for lookup, so they are cleared once the
        // inherited fields hold the views.
        this.layoutOne.setTag(null);
        this.layoutTwo.setTag(null);
        this.layoutThree.setTag(null);
        this.layoutFour.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Puts the refresh bit in place so the first pass assigns all four row listeners even
        // before any handlers are set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is the full-refresh marker. Replacing the flags also drops a pending
                // actions bit, which the shared 0x3 test makes harmless.
                mDirtyFlags = 0x2L;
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
        if (BindingVariables.actions == variableId) {
            // Only the actions id is handled. A non-null value of another type throws
            // ClassCastException here, while null is accepted and later clears all four listeners.
            setActions((com.meldavel.monitor.fragment.VerticalBloodSugarFragment.ClickHandlers) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setActions(@Nullable com.meldavel.monitor.fragment.VerticalBloodSugarFragment.ClickHandlers Actions) {
        this.actions = Actions;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells property observers of this binding that the actions variable changed, before the
        // rebind is scheduled.
        notifyPropertyChanged(BindingVariables.actions);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The flags are snapshotted and cleared under the lock, so a setActions call arriving
            // during the pass keeps its bit for the next one.
            mDirtyFlags = 0;
        }
        com.meldavel.monitor.fragment.VerticalBloodSugarFragment.ClickHandlers Actions = this.actions;
        DeviceSettingBindingImpl.DeviceSettingListenerD actionsOnRemindClickAndroidViewViewOnClickListener = null;
        DeviceSettingBindingImpl.DeviceSettingListenerC actionsOnDeviceInfoClickAndroidViewViewOnClickListener = null;
        DeviceSettingBindingImpl.DeviceSettingListenerA actionsOnTrendClickAndroidViewViewOnClickListener = null;
        DeviceSettingBindingImpl.DeviceSettingListenerB actionsOnBluetoothClickAndroidViewViewOnClickListener = null;

        // Example: after setActions the flags are 0x1, and 0x1 & 0x3 = 1, so all four listeners
        // are refreshed. After invalidateAll the flags are 0x2, and the test passes as well.
        if ((dirtyFlags & 0x3L) != 0) {
                // With null handlers, all four locals stay null, and the block below removes every
                // row's click listener.
                if (Actions != null) {
                    // read actions::onRemindClick
                    actionsOnRemindClickAndroidViewViewOnClickListener = (((listenerD == null) ? (listenerD = new DeviceSettingBindingImpl.DeviceSettingListenerD()) : listenerD).setPresenter(Actions));
                    // read actions::onDeviceInfoClick
                    actionsOnDeviceInfoClickAndroidViewViewOnClickListener = (((listenerC == null) ? (listenerC = new DeviceSettingBindingImpl.DeviceSettingListenerC()) : listenerC).setPresenter(Actions));
                    // read actions::onTrendClick
                    actionsOnTrendClickAndroidViewViewOnClickListener = (((listenerA == null) ? (listenerA = new DeviceSettingBindingImpl.DeviceSettingListenerA()) : listenerA).setPresenter(Actions));
                    // read actions::onBluetoothClick
                    actionsOnBluetoothClickAndroidViewViewOnClickListener = (((listenerB == null) ? (listenerB = new DeviceSettingBindingImpl.DeviceSettingListenerB()) : listenerB).setPresenter(Actions));
                }
        }
        // Uses the same mask as the block above, so rows are updated exactly when their listeners
        // were just recomputed.
        if ((dirtyFlags & 0x3L) != 0) {

            this.layoutOne.setOnClickListener(actionsOnRemindClickAndroidViewViewOnClickListener);
            // The second row gets listener B (bluetooth), not C; the rows are not wired in the
            // listeners' letter order.
            this.layoutTwo.setOnClickListener(actionsOnBluetoothClickAndroidViewViewOnClickListener);
            this.layoutThree.setOnClickListener(actionsOnDeviceInfoClickAndroidViewViewOnClickListener);
            this.layoutFour.setOnClickListener(actionsOnTrendClickAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class DeviceSettingListenerD implements android.view.View.OnClickListener{
        private com.meldavel.monitor.fragment.VerticalBloodSugarFragment.ClickHandlers presenter;
        public DeviceSettingListenerD setPresenter(com.meldavel.monitor.fragment.VerticalBloodSugarFragment.ClickHandlers value) {
            this.presenter = value;
            // A null result for null handlers lets setOnClickListener clear the row directly. The
            // same pattern holds in the other three listener classes.
            return (value == null) ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Requires a non-null presenter; the binding only attaches this listener after
            // setPresenter has received one.
            this.presenter.onRemindClick(arg0);
        }
    }
    public static class DeviceSettingListenerC implements android.view.View.OnClickListener{
        private com.meldavel.monitor.fragment.VerticalBloodSugarFragment.ClickHandlers presenter;
        public DeviceSettingListenerC setPresenter(com.meldavel.monitor.fragment.VerticalBloodSugarFragment.ClickHandlers value) {
            this.presenter = value;
            return (value == null) ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.presenter.onDeviceInfoClick(arg0);
        }
    }
    public static class DeviceSettingListenerA implements android.view.View.OnClickListener{
        private com.meldavel.monitor.fragment.VerticalBloodSugarFragment.ClickHandlers presenter;
        public DeviceSettingListenerA setPresenter(com.meldavel.monitor.fragment.VerticalBloodSugarFragment.ClickHandlers value) {
            this.presenter = value;
            return (value == null) ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.presenter.onTrendClick(arg0);
        }
    }
    public static class DeviceSettingListenerB implements android.view.View.OnClickListener{
        private com.meldavel.monitor.fragment.VerticalBloodSugarFragment.ClickHandlers presenter;
        public DeviceSettingListenerB setPresenter(com.meldavel.monitor.fragment.VerticalBloodSugarFragment.ClickHandlers value) {
            this.presenter = value;
            return (value == null) ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.presenter.onBluetoothClick(arg0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): actions
        flag 1 (0x2L): null
    flag mapping end*/
}
