/*
 * Binds the monitor list layout to a MonitorUserHandlers presenter, whose back and insert commands
 * drive the top bar. setPresenter and invalidateAll set dirty bits and request a rebind.
 * executeBindings reads the presenter only when bit 0x1 (presenter) or 0x2 (full refresh) is set.
 * No observable fields are watched, so a change inside the presenter shows up only after
 * setPresenter runs again.
 */
package com.meldavel.my.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.meldavel.my.BR;
import com.meldavel.my.R;

public class MonitorListBindingImpl extends MonitorListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The RecyclerView and the empty view are located by these ids and placed at binding indices 2
     * and 3. The constructor clears tags only on the root and the top bar.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.recyclerview_my_monitor_user, 2);
        sViewsWithIds.put(R.id.emptyiew_monitor_user, 3);
    }
    // views
    @NonNull
    private final RelativeLayout rootLayout;

    public MonitorListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // The 4 slots are the root at 0, the top bar at 1 and the two id-mapped views at 2 and 3.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 4, sIncludes, sViewsWithIds));
    }
    private MonitorListBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Zero observable slots, which matches an onFieldChange that always returns false.
        super(bindingComponent, view, 0
            , (com.meldavel.framework.view.emptyview.EmptyViewForIndicator) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (com.meldavel.library.view.TopBar) bindings[1]
            );
        // initialize
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.topBar.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
            if (BR.presenter == variableId) {
                setPresenter((com.meldavel.my.fragment.MonitorUserFragment.MonitorUserHandlers) variable);
            }
            else {
                variableSet = false;
            }
            return variableSet;
    }

    @Override
    public void setPresenter(@Nullable com.meldavel.my.fragment.MonitorUserFragment.MonitorUserHandlers Presenter) {
        this.presenter = Presenter;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.presenter);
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
            mDirtyFlags = 0;
        }
        com.meldavel.framework.binding.command.SafeConsumer<android.view.View> presenterInsertMonitorUserClick = null;
        // Both commands default to null and stay null when the presenter is null.
        com.meldavel.my.fragment.MonitorUserFragment.MonitorUserHandlers presenter = this.presenter;
        com.meldavel.framework.binding.command.SafeConsumer<android.view.View> presenterBackClick = null;

        if ((dirtyFlags & 0x3L) != 0) {
                if (presenter != null) {
                    // read presenter.insertMonitorUserClick
                    presenterInsertMonitorUserClick = presenter.insertMonitorUserClick;
                    // read presenter.backClick
                    presenterBackClick = presenter.backClick;
                }
        }

        if ((dirtyFlags & 0x3L) != 0) {
            // backClick is passed as the first command and insertMonitorUserClick as the second.
            com.meldavel.library.util.databinding.bindingadapter.topbar.TopBarBindingAdapter.bindTopBarClickCommands(this.topBar, presenterBackClick, presenterInsertMonitorUserClick);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
