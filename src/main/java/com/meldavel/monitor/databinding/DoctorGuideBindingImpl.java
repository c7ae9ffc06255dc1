/*
 * Binds a TopBarModel and a DoctorGuideModel to a layout with a top bar, an empty-state view and a
 * list. Setting either model, or a change notification from the registered TopBarModel, sets a bit
 * in dirtyFlags and requests a rebind. executeBindings then takes and clears the bits and
 * re-applies only the click commands whose source changed. Bit 0x1 stands for the top bar model,
 * 0x2 for the guide model and 0x4 for invalidateAll, and every access to the bits happens under
 * the instance lock.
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
import com.meldavel.framework.view.emptyview.EmptyViewForIndicator;
import com.meldavel.library.model.databindingmodel.TopBarModel;
import com.meldavel.library.util.databinding.bindingadapter.emptyview.EmptyViewBindings;
import com.meldavel.library.util.databinding.bindingadapter.topbar.TopBarBindingAdapter;
import com.meldavel.library.view.MyRecyclerView;
import com.meldavel.library.view.TopBar;
import com.meldavel.monitor.BindingVariables;
import com.meldavel.monitor.R;
import com.meldavel.monitor.model.DoctorGuideModel;

public class DoctorGuideBindingImpl extends DoctorGuideTopBarBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    // views
    @NonNull
    private final LinearLayout rootLayout;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The list view is located through its id and placed in slot 3 of the bindings array. It
        // is passed to the superclass, but no tag is cleared on it and nothing is bound to it
        // here.
        sViewsWithIds.put(R.id.rv_guide_list, 3);
    }

    // dirty flag
    private long dirtyFlags = -1;

    public DoctorGuideBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns four slots: the root layout at 0, the top bar at 1, the empty view
        // at 2 and the list at 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private DoctorGuideBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable local fields, since only the TopBarModel is watched,
        // under id 0.
        super(bindingComponent, root, 1
                , (EmptyViewForIndicator) bindings[2]
                , (MyRecyclerView) bindings[3]
                , (TopBar) bindings[1]
        );
        // initialize components
        this.emptyView.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.topBar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 is set only by invalidateAll. Both masks in executeBindings, 0x5 and 0x6,
            // include it, so one pass re-applies both commands.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Two variable ids are accepted; any other id returns false and changes nothing.
        if (BindingVariables.topBarModel == variableId) {
            setTopBarModel((TopBarModel) variable);
        } else if (BindingVariables.doctorGuideModel == variableId) {
            setDoctorGuideModel((DoctorGuideModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setTopBarModel(@Nullable TopBarModel TopBarModel) {
        // Registering under id 0 moves the listener to the new TopBarModel, or removes it when the
        // value is null, so later notifications from that model reach onChangeTopBarModel.
        updateRegistration(0, TopBarModel);
        this.topBarModel = TopBarModel;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingVariables.topBarModel);
        super.requestRebind();
    }

    @Override
    public void setDoctorGuideModel(@Nullable DoctorGuideModel doctorGuideModel) {
        // This model is not registered. A change inside it after it is set has no effect until it
        // is set again or all bindings are invalidated.
        this.doctorGuideModel = doctorGuideModel;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BindingVariables.doctorGuideModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeTopBarModel((TopBarModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeTopBarModel(TopBarModel TopBarModel, int fieldId) {
        // Only a whole-object notification sets bit 0x1; a notification for any other field id
        // returns false and causes no rebind.
        if (fieldId == BindingVariables.all) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // reset dirty flags
        long dirtyFlags;
        // The flags are copied and cleared under the lock, so changes that arrive during the pass
        // stay set for the next pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0x0L;
        }
        // other variables
        SafeConsumer topBarModelTopBarLeftClickCONST_DEVICE_BIND = null;
        SafeConsumer doctorGuideModelOnEmptyViewClickCommandCONST_DOCTOR = null;
        TopBarModel topBarModelValue = this.topBarModel;
        DoctorGuideModel doctorGuideModelValue = this.doctorGuideModel;

        if ((dirtyFlags & 0x7L) != 0) {
            // The left click command is re-read when the top bar model changed (0x1) or on
            // invalidateAll (0x4); a null model leaves it null.
            if ((dirtyFlags & 0x5L) != 0) {
                if (topBarModelValue != null) {
                    // read topBarModel.getTopBarLeftClick()
                    topBarModelTopBarLeftClickCONST_DEVICE_BIND = topBarModelValue.getTopBarLeftClick();
                }
            }
            // The empty-view command is re-read on a new guide model (0x2) or on invalidateAll
            // (0x4).
            if ((dirtyFlags & 0x6L) != 0) {
                if (doctorGuideModelValue != null) {
                    // read doctorGuideModel.onEmptyViewClickCommand
                    doctorGuideModelOnEmptyViewClickCommandCONST_DOCTOR = doctorGuideModelValue.onEmptyViewClickCommand;
                }
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            EmptyViewBindings.bindOnClickCommand(this.emptyView, doctorGuideModelOnEmptyViewClickCommandCONST_DOCTOR);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // Only the left command comes from the model; the second command is always passed as
            // null.
            TopBarBindingAdapter.bindTopBarClickCommands(this.topBar, topBarModelTopBarLeftClickCONST_DEVICE_BIND, (SafeConsumer) null);
        }
    }
    /* flag mapping
        flag 0 (0x1L): topBarModel
        flag 1 (0x2L): doctorGuideModel
        flag 2 (0x4L): null
    flag mapping end*/
}
