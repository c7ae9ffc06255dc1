/*
 * Binds the heart-rate history screen by putting the top-bar model's left-click command on the top
 * bar and the record model's empty-view click command on the empty view. Each setter stores its
 * variable, raises a dirty bit and requests a rebind. executeBindings later takes and clears those
 * bits and reruns only the adapters whose mask they hit. The top-bar model is also observed as
 * local field 0, so a change it reports through onFieldChange marks the top-bar binding dirty
 * again. Every path reads or writes the one dirty-flag word only while holding the instance lock.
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
import com.meldavel.library.util.databinding.bindingadapter.emptyview.EmptyViewBindings;
import com.meldavel.library.util.databinding.bindingadapter.topbar.TopBarBindingAdapter;
import com.meldavel.library.view.MyRecyclerView;
import com.meldavel.library.view.TopBar;
import com.meldavel.monitor.BindingVariables;
import com.meldavel.monitor.R;
import com.meldavel.monitor.model.HeartRateHistoryRecordModel;

public class HeartRateHistoryBinding extends HeartRateHistoryBindingBase {
    @Nullable private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable private static final SparseIntArray sViewsWithIds;

    public HeartRateHistoryBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The layout has 4 bound slots; slot 3, the list, is found by its ID through
        // sViewsWithIds, and the other slots are found by tags set in the layout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private HeartRateHistoryBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field is declared because only the top-bar model is observed; slots 2, 3 and 1
        // become the empty view, list and top bar kept in the base class.
        super(bindingComponent, root, 1, (EmptyViewForIndicator) bindings[2]
                , (MyRecyclerView) bindings[3]
                , (TopBar) bindings[1]
        );
        // Clearing the tags used to find these views frees them for other use.
        this.emptyView.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.topBar.setTag(null);
        setRootTag(root);
        // The first full bind is requested only after every view field has been assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 2 (0x4) has no variable of its own, but it lies inside both masks 0x5 and
                // 0x6, so the next pass rebinds both the top bar and the empty view.
                this.mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts, including the all-ones starting value, so a new binding reports
            // pending work until its first pass.
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // An ID this layout does not declare returns false and the value is not stored.
            if (BindingVariables.topBarModel == variableId) {
                setTopBarModel((com.meldavel.library.model.databindingmodel.TopBarModel) variable);
            }
            else if (BindingVariables.heartRateHistoryRecord == variableId) {
                setHeartRateHistoryRecord((HeartRateHistoryRecordModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setTopBarModel(@Nullable com.meldavel.library.model.databindingmodel.TopBarModel topBarModel) {
        // Moves observation from the previous top-bar model to this one, so later change reports
        // reach onFieldChange as local field 0.
        updateRegistration(0, topBarModel);
        this.mTopBarModel = topBarModel;
        synchronized(this) {
            // Only bit 0 is raised, so the next pass touches the top bar and not the empty view.
            this.mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingVariables.topBarModel);
        super.requestRebind();
    }
    @Override
    public void setHeartRateHistoryRecord(@Nullable HeartRateHistoryRecordModel heartRateHistoryRecord) {
        // The record is not registered for observation, so changes inside it show only after this
        // setter or invalidateAll runs again.
        this.mHeartRateHistoryRecord = heartRateHistoryRecord;
        synchronized(this) {
            this.mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BindingVariables.heartRateHistoryRecord);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onTopBarChanged((com.meldavel.library.model.databindingmodel.TopBarModel) object, fieldId);
        }
        return false;
    }
    private boolean onTopBarChanged(com.meldavel.library.model.databindingmodel.TopBarModel topBar, int fieldId) {
        // Only a whole-object change report is acted on; a report for one named property returns
        // false and leaves the flags as they are.
        if (fieldId == BindingVariables._all) {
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
            // The flags are copied and cleared under the lock, so a setter that runs during this
            // pass raises new bits and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.meldavel.library.model.databindingmodel.TopBarModel topBarModel = mTopBarModel;
        SafeConsumer emptyViewOnEmptyViewClickCommand = null;
        HeartRateHistoryRecordModel heartRateHistoryRecord = mHeartRateHistoryRecord;
        SafeConsumer topBarTopBarLeftClick = null;

        if ((dirtyFlags & 0x7L) != 0) {


            // Example: after setTopBarModel alone, dirtyFlags is 0x1; 0x1 & 0x5 is nonzero but 0x1
            // & 0x6 is zero, so only the top-bar command is read and applied.
            if ((dirtyFlags & 0x5L) != 0) {

                    if (topBarModel != null) {
                        // read topBarModel.topBarLeftClick
                        topBarTopBarLeftClick = topBarModel.getTopBarLeftClick();
                    }
            }
            if ((dirtyFlags & 0x6L) != 0) {

                    if (heartRateHistoryRecord != null) {
                        // read heartRateHistoryRecord.onEmptyViewClickCommand
                        emptyViewOnEmptyViewClickCommand = heartRateHistoryRecord.getOnEmptyViewClickCommand();
                    }
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // A null record leaves the command null, and that null is what the adapter receives.
            EmptyViewBindings.bindOnClickCommand(this.emptyView, emptyViewOnEmptyViewClickCommand);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // Only the left-click command comes from the model; the second command is always
            // passed as null.
            TopBarBindingAdapter.bindTopBarClickCommands(this.topBar, topBarTopBarLeftClick, (SafeConsumer) null);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): topBarModel
        flag 1 (0x2L): heartRateHistoryRecord
        flag 2 (0x4L): null
    flag mapping end*/
@NonNull
    private final LinearLayout rootLayout;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the list is found by ID, and nothing below binds to it.
        sViewsWithIds.put(R.id.rv_heart_rate_history_list, 3);
    }
}
