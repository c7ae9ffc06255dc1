/*
 * Connects a device-list layout to a DeviceListModel. It caches five views found by mapBindings,
 * then on each rebind copies the model's search text, list adapter, search click listener and
 * progress flag into them. Changes reach it in two ways: setDeviceListModel marks the whole model
 * dirty, and the two ObservableFields it registers on, searchState at slot 0 and progressState at
 * slot 1, call back through onFieldChange. The long bitmask mDirtyFlags, guarded by this object's
 * monitor, records what changed. executeBindings takes and clears it in one step, then updates
 * only the views tied to the set bits.
 */
package com.meldavel.monitor.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.meldavel.monitor.BindingVariables;
import com.meldavel.monitor.model.DeviceListModel;

public class DeviceListBindingImpl extends DeviceListBinding {

    /**
     * Null tells mapBindings there are no included layouts and no extra views to collect by
     * resource id.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final ProgressBar mboundView2;
    @NonNull
    private final RecyclerView mboundView3;

    /**
     * mapBindings walks the root and returns a 5-slot array: 0 root LinearLayout, 1 TextView, 2
     * ProgressBar, 3 RecyclerView, 4 search Button.
     */
    public DeviceListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private DeviceListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 2 matches the two observable fields handled in onFieldChange.
        super(bindingComponent, root, 2
            , (Button) bindings[4]
            );
        this.searchButton.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (ProgressBar) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (RecyclerView) bindings[3];
        this.mboundView3.setTag(null);
        // setRootTag stores this binding on the root view so it can be looked up again from that
        // view.
        setRootTag(root);
        // Forces a first full bind by setting bit 0x8, which every mask in executeBindings
        // includes.
        invalidateAll();
    }

    /**
     * Replaces the flags rather than OR-ing into them. 0x8 alone is enough because each view mask
     * checked in executeBindings (0xd, 0xc, 0xe) contains it, so every view group refreshes.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    /**
     * Any nonzero bit means executeBindings has changes that are not yet applied to the views.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts only the deviceListModel id and returns false for any other id, so a caller can tell
     * whether this layout declares that variable. A wrong object type under the matching id throws
     * ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BindingVariables.deviceListModel == variableId) {
            setDeviceListModel((DeviceListModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets 0x4, the whole-model bit, notifies observers of the property and asks for a rebind. A
     * null model is accepted and clears every bound value on the next pass.
     */
    @Override
    public void setDeviceListModel(@Nullable DeviceListModel DeviceListModel) {
        this.mDeviceListModel = DeviceListModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BindingVariables.deviceListModel);
        super.requestRebind();
    }

    /**
     * localFieldId is the slot passed to updateRegistration in executeBindings, so 0 is
     * searchState and 1 is progressState. Returning true means a dirty bit was set, and the base
     * class then requests a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onSearchStateChanged((ObservableField<String>) object, fieldId);
            case 1 :
                return onProgressStateChanged((ObservableField<Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * Only a whole-field change (_all), which is what ObservableField.set reports, sets bit 0x1.
     * Other property ids are ignored.
     */
    private boolean onSearchStateChanged(ObservableField<String> DeviceListModelSearchState, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 0x2 for the progress field under the same _all rule.
     */
    private boolean onProgressStateChanged(ObservableField<Boolean> DeviceListModelProgressState, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Copies and zeroes the flags under the lock first. A change that arrives while the views are
     * being updated sets fresh bits and schedules another pass instead of being lost.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String deviceListModelSearchStateGet = null;
        com.meldavel.monitor.adapter.DeviceListAdapter deviceListModelListAdapter = null;
        int progressBarVisibility = 0;
        boolean deviceListModelProgressStateBoolean = false;
        android.view.View.OnClickListener deviceListModelSearchClickListener = null;
        com.meldavel.monitor.model.DeviceListModel deviceListModel = mDeviceListModel;
        androidx.databinding.ObservableField<java.lang.String> deviceListModelSearchState = null;
        androidx.databinding.ObservableField<java.lang.Boolean> deviceListModelProgressState = null;
        java.lang.Boolean deviceListModelProgressStateGet = null;
        boolean viewProgressVisibility = false;

        // 0xf is the union of all four bits. With none of them set, nothing is read from the
        // model.
        if ((dirtyFlags & 0xfL) != 0) {


            // 0xd covers a search-field change, a model replacement and a full invalidation, so
            // the search text is reread on any of them.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (deviceListModel != null) {
                        // read deviceListModel.searchState
                        deviceListModelSearchState = deviceListModel.searchState;
                    }
                    // Registering slot 0 on every pass moves the listener to the current
                    // searchState field, or drops it when the model or field is null. A replaced
                    // model's old field then no longer triggers rebinds.
                    updateRegistration(0, deviceListModelSearchState);


                    if (deviceListModelSearchState != null) {
                        // read deviceListModel.searchState.get()
                        deviceListModelSearchStateGet = deviceListModelSearchState.get();
                    }
            }
            // 0xc leaves out both field bits. The adapter and click listener come from plain
            // getters, so they refresh only when the model is replaced or everything is
            // invalidated.
            if ((dirtyFlags & 0xcL) != 0) {

                    if (deviceListModel != null) {
                        // read deviceListModel.listAdapter
                        deviceListModelListAdapter = deviceListModel.getListAdapter();
                        // read deviceListModel::getSearchClickListener
                        deviceListModelSearchClickListener = deviceListModel.getSearchClickListener();
                    }
            }
            // 0xe covers a progress-field change, a model replacement and a full invalidation.
            if ((dirtyFlags & 0xeL) != 0) {



                    if (deviceListModel != null) {
                        // read deviceListModel.progressState
                        deviceListModelProgressState = deviceListModel.progressState;
                    }
                    // Slot 1 follows the current progressState field in the same way slot 0
                    // follows searchState.
                    updateRegistration(1, deviceListModelProgressState);


                    // A null field or null value unboxes to false, which leaves the search button
                    // enabled and the progress bar INVISIBLE.
                    if (deviceListModelProgressState != null) {
                        // read deviceListModel.progressState.get()
                        deviceListModelProgressStateGet = deviceListModelProgressState.get();
                    }
                    // read safeUnbox(deviceListModel.progressState.get())
                    deviceListModelProgressStateBoolean = androidx.databinding.ViewDataBinding.safeUnbox(deviceListModelProgressStateGet);
                if((dirtyFlags & 0xeL) != 0) {
                    if(deviceListModelProgressStateBoolean) {
                            dirtyFlags |= 0x20L;
                                dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                                dirtyFlags |= 0x40L;
                    }
                }
                    // read safeUnbox(deviceListModel.progressState.get()) ? View.VISIBLE : View.INVISIBLE
                    progressBarVisibility = ((deviceListModelProgressStateBoolean) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
                    // read !safeUnbox(deviceListModel.progressState.get())
                    viewProgressVisibility = !deviceListModelProgressStateBoolean;
            }
        }
        // Example: progressState holding true disables the search button and makes the bar
        // VISIBLE. False or null enables the button and makes the bar INVISIBLE, which keeps its
        // space in the layout.
        if ((dirtyFlags & 0xeL) != 0) {

            this.searchButton.setEnabled(viewProgressVisibility);
            this.mboundView2.setVisibility(progressBarVisibility);
        }
        // A null model yields a null adapter and a null listener, which detach the previous ones.
        if ((dirtyFlags & 0xcL) != 0) {

            this.searchButton.setOnClickListener(deviceListModelSearchClickListener);
            this.mboundView3.setAdapter(deviceListModelListAdapter);
        }
        // The search text is refreshed whenever searchState changes, the model is replaced or all
        // bindings are invalidated.
        if ((dirtyFlags & 0xdL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, deviceListModelSearchStateGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
