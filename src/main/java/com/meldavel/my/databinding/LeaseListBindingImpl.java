/*
 * Keeps a lease-list screen's top bar and empty view in step with a TopBarModel and a
 * LeaseManageModel. Setters and the top bar model's observable callback set bits in mDirtyFlags
 * and request a rebind. executeBindings then takes and clears the bits under the object lock and
 * binds the top bar click commands and the empty view's click command. Only the TopBarModel is
 * observed, through local slot 0. onEmptyViewClickCommand is read only when the lease model's bit
 * or the full-refresh bit is set, so replacing that field alone does not reach the view until
 * setLeaseManageModel is called again.
 */
package com.meldavel.my.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.meldavel.framework.binding.command.SafeConsumer;
import com.meldavel.library.model.databindingmodel.TopBarModel;
import com.meldavel.my.BR;
import com.meldavel.my.R;
import com.meldavel.my.lease.model.LeaseManageModel;

public class LeaseListBindingImpl extends LeaseManageBaseBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The recycler view is the only view found by id, and it lands in binding slot 3.
        sViewsWithIds.put(R.id.rv_lease_list, 3);

    }
    // views
    @NonNull
    private final LinearLayout rootLayout;

    public LeaseListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private LeaseListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local observable slot, used for the TopBarModel.
        super(bindingComponent, root, 1
            , (com.meldavel.framework.view.emptyview.EmptyViewForIndicator) bindings[2]
            , (com.meldavel.library.view.MyRecyclerView) bindings[3]
            , (com.meldavel.library.view.TopBar) bindings[1]
            );
        this.emptyView.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.topBar.setTag(null);
        setRootTag(root);
        // The first pass binds everything because invalidateAll sets the full-refresh bit.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-refresh bit, and it is included in both the 0x5 and 0x6 masks of
                // executeBindings.
                mDirtyFlags = 0x4L;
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
        // Ids other than the two declared variables return false and are ignored.
        boolean variableSet = true;
        if (BR.topBarModel == variableId) {
            setTopBarModel((TopBarModel) variable);
        }
        else if (BR.leaseManageModel == variableId) {
            setLeaseManageModel((LeaseManageModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTopBarModel(@Nullable TopBarModel TopBarModel) {
        // Observing slot 0 lets whole-object changes of the model reach onTopBarModelChanged.
        updateRegistration(0, TopBarModel);
        this.topBarModel = TopBarModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.topBarModel);
        super.requestRebind();
    }
    @Override
    public void setLeaseManageModel(@Nullable LeaseManageModel leaseManageModel) {
        // This model is not registered as an observable, so only this setter marks its bit 0x2.
        this.leaseManageModel = leaseManageModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.leaseManageModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered slot, so any other id returns false.
        switch (localFieldId) {
            case 0 :
                return onTopBarModelChanged((TopBarModel) object, fieldId);
        }
        return false;
    }
    private boolean onTopBarModelChanged(TopBarModel TopBarModel, int fieldId) {
        // Only BR._all notifications dirty the top bar bit. Property-specific ones return false.
        if (fieldId == BR._all) {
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
            // Swapping under the lock keeps bits set by a concurrent setter for the next pass.
            mDirtyFlags = 0;
        }
        TopBarModel topBarModel = this.topBarModel;
        LeaseManageModel leaseManageModel = this.leaseManageModel;
        SafeConsumer<View> topBarRight = null;
        SafeConsumer<View> topBarLeft = null;
        SafeConsumer<View> evClick = null;

        // 0x5 is topBarModel 0x1 or full refresh 0x4. For example, after setTopBarModel only this
        // block and the top bar adapter call run.
        if ((dirtyFlags & 0x5L) != 0) {

                if (topBarModel != null) {
                    // read topBarModel.topBarRight
                    topBarRight = topBarModel.getTopBarRightClick();
                    // read topBarModel.topBarLeft
                    topBarLeft = topBarModel.getTopBarLeftClick();
                }
        }
        // 0x6 is leaseManageModel 0x2 or full refresh 0x4. A null model binds a null click command
        // to the empty view.
        if ((dirtyFlags & 0x6L) != 0) {

                if (leaseManageModel != null) {
                    // read leaseManageModel.onEmptyViewClick
                    evClick = leaseManageModel.onEmptyViewClickCommand;
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            com.meldavel.library.util.databinding.bindingadapter.emptyview.EmptyViewBindings.bindOnClickCommand(this.emptyView, evClick);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            com.meldavel.library.util.databinding.bindingadapter.topbar.TopBarBindingAdapter.bindTopBarClickCommands(this.topBar, topBarLeft, topBarRight);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    /* flag mapping
        flag 0 (0x1L): topBarModel
        flag 1 (0x2L): leaseManageModel
        flag 2 (0x4L): null
    flag mapping end*/
}
