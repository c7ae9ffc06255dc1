/*
 * Binds one map model to a menu layout, where the top and bottom menus both receive the model's
 * menu click command. The model itself is registered in slot 0, so setting it or a BR.all
 * notification from it sets flag 0x1. executeBindings then re-reads the command and rebinds both
 * menus.
 */
package com.meldavel.fetalmonitor.data.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.meldavel.fetalmonitor.data.BR;
import com.meldavel.fetalmonitor.data.model.FetalMonitorMapModel;
import com.meldavel.framework.binding.command.SafeConsumer;
import com.meldavel.library.util.databinding.bindingadapter.layout.ClickBindings;

public class MapMenuBindingImpl extends MapMenuBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;

    }

    @NonNull
    private final LinearLayout menuRoot;         // 0

    public MapMenuBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        // mapBindings collects 3 tagged views: 0 is the root, 1 the top menu and 2 the bottom
        // menu.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3,
                sIncludes, sViewsWithIds));
    }

    private MapMenuBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // The slot count of 1 covers the model's own registration.
        super(bindingComponent, root, 1, (LinearLayout) bindings[1], (LinearLayout) bindings[2]
        );
        this.topMenu.setTag(null);;
        this.bottomMenu.setTag(null);;
        this.menuRoot = (LinearLayout) bindings[0];;
        this.menuRoot.setTag(null);;

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 2 is flag 1 (0x2), which lies inside mask 0x3, so the first pass binds both
                // menus even when no model is set. Their command is then null.
                mDirtyFlags = 2L;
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
        // Only mapModel is accepted, and any other id returns false.
        if (BR.mapModel == variableId) {
            setMapModel((FetalMonitorMapModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMapModel(@Nullable FetalMonitorMapModel MapModel) {
        // Registering before storing moves the listener from the old model to the new one, and
        // null drops it.
        updateRegistration(0, MapModel);
        this.mapModel = MapModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.mapModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onMapModelChange((FetalMonitorMapModel) object, fieldId);
        }
        return false;
    }
    private boolean onMapModelChange(FetalMonitorMapModel MapModel, int fieldId) {
        // A notification for any single property returns false. A changed command is picked up
        // only after a BR.all notification, a new set or invalidateAll.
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
        SafeConsumer<View> mapModelOnMenuClickCommand = null;
        FetalMonitorMapModel mapModel = this.mapModel;

        // A null model leaves the command null for both menus.
        if ((dirtyFlags & 0x3L) != 0) {


                if (mapModel != null) {
                    // read mapModel.onMenuClickCommand
                    mapModelOnMenuClickCommand = mapModel.getOnMenuClickCommand();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            ClickBindings.bindOnClickCommand(this.topMenu, mapModelOnMenuClickCommand);
            ClickBindings.bindOnClickCommand(this.bottomMenu, mapModelOnMenuClickCommand);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffff_ffff_ffff_ffffL;
    /* flag mapping
        flag 0 (0x1L): mapModel.all
        flag 1 (0x2L): null
    flag mapping end*/
}
