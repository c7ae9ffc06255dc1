/*
 * Keeps a device-list screen's top bar and empty view in step with a TopBarModel and a
 * DeviceIconModel. Setters and observable callbacks only set bits in mDirtyFlags and request a
 * rebind. executeBindings later takes and clears those bits under the object lock, reads the
 * models, and pushes the click commands into the top bar and the icon drawable into the empty
 * view. The top bar model is observed in local slot 0. The device's icon field is observed in slot
 * 1, and that slot is re-registered on each pass that touches the device, so the observation
 * follows the current device.
 */
package com.meldavel.my.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.meldavel.framework.binding.command.SafeConsumer;
import com.meldavel.library.model.databindingmodel.TopBarModel;
import com.meldavel.my.BR;
import com.meldavel.my.R;
import com.meldavel.my.device.DeviceIconModel;

public class DeviceListBindingImpl extends TopBarRecyclerBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Only the recycler view is looked up by id. The other views are found through their
        // binding tags, which the constructor then clears.
        sViewsWithIds.put(R.id.recycler_view, 3);

    }
    // views
    @NonNull
    private final LinearLayout rootLayout;

    public DeviceListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The four binding slots are 0 root layout, 1 top bar, 2 empty view and 3 recycler view,
        // matching the casts in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private DeviceListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local observable slots: 0 for the TopBarModel and 1 for the device icon field.
        super(bindingComponent, root, 2
            , (com.meldavel.framework.view.emptyview.EmptyViewForIndicator) bindings[2]
            , (com.meldavel.library.view.MyRecyclerView) bindings[3]
            , (com.meldavel.library.view.TopBar) bindings[1]
            );
        this.emptyView.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.topBar.setTag(null);
        setRootTag(root);
        // Marks everything dirty, so the first pass binds all views even before any variable is
        // set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs the full-refresh bit 0x8. Both masks in executeBindings
                // (0x9 and 0xe) include it, so every binding block runs.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for ids this layout does not declare, so a caller can tell that the
        // variable was ignored.
        boolean variableSet = true;
        if (BR.topBarModel == variableId) {
            setTopBarModel((TopBarModel) variable);
        }
        else if (BR.device == variableId) {
            setDevice((DeviceIconModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTopBarModel(@Nullable TopBarModel TopBarModel) {
        // Registering in slot 0 makes later change notifications from this model arrive in
        // onFieldChange.
        updateRegistration(0, TopBarModel);
        this.topBarModel = TopBarModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.topBarModel);
        super.requestRebind();
    }
    @Override
    public void setDevice(@Nullable DeviceIconModel device) {
        // The device itself is not observed. Only its icon field is, and that registration happens
        // in executeBindings.
        this.device = device;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.device);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 is the top bar model and 1 is
        // the icon field. Any other id returns false.
        switch (localFieldId) {
            case 0 :
                return onTopBarModelChanged((TopBarModel) object, fieldId);
            case 1 :
                return onDrawableChanged((ObservableField<Drawable>) object, fieldId);
        }
        return false;
    }
    private boolean onTopBarModelChanged(TopBarModel TopBarModel, int fieldId) {
        // Only a whole-object change (BR._all) marks the top bar bit. Notifications for single
        // properties return false and cause no rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onDrawableChanged(ObservableField<Drawable> Drawable, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing under the lock means bits set by a setter during this pass are
            // kept for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        TopBarModel topBarModel = this.topBarModel;
        DeviceIconModel device = this.device;
        SafeConsumer<View> topBarRight = null;
        SafeConsumer<View> topBarLeft = null;
        android.graphics.drawable.Drawable evRemindDrawable = null;
        ObservableField<Drawable> deviceIcon = null;

        // 0x9 is the topBarModel bit 0x1 or full refresh 0x8. A null model leaves both click
        // commands null, and they are passed on as null.
        if ((dirtyFlags & 0x9L) != 0) {

                if (topBarModel != null) {
                    // read topBarModel.topBarRight
                    topBarRight = topBarModel.getTopBarRightClick();
                    // read topBarModel.topBarLeft
                    topBarLeft = topBarModel.getTopBarLeftClick();
                }
        }
        // 0xe is the icon field 0x2, device 0x4 or full refresh 0x8. For example, setDevice sets
        // 0x4, this block re-reads device.icon, registers it and takes its current drawable.
        if ((dirtyFlags & 0xeL) != 0) {


                if (device != null) {
                    // read device.icon
                    deviceIcon = device.icon;
                }
                // Runs even when deviceIcon is null, so slot 1 follows the current device's field
                // rather than a previous one.
                updateRegistration(1, deviceIcon);


                if (deviceIcon != null) {
                    // read device.icon.get()
                    evRemindDrawable = deviceIcon.get();
                }
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // A null drawable is passed through when there is no device, no icon field or an empty
            // field.
            com.meldavel.library.util.databinding.bindingadapter.emptyview.EmptyViewBindings.bindRemindDrawable(this.emptyView, evRemindDrawable);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            com.meldavel.library.util.databinding.bindingadapter.topbar.TopBarBindingAdapter.bindTopBarClickCommands(this.topBar, topBarLeft, topBarRight);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    /* flag mapping
        flag 0 (0x1L): topBarModel
        flag 1 (0x2L): device.icon
        flag 2 (0x4L): device
        flag 3 (0x8L): null
    flag mapping end*/
}
