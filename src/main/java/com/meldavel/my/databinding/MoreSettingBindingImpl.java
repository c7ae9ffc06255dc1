/*
 * Connects a settings screen layout to a logout handler. The handler's clickListener becomes the
 * top bar's click command whenever the handler changes or everything is invalidated. Setters
 * record changes as bits in dirtyFlags under the instance lock and request a rebind.
 * executeBindings later consumes those bits and applies only the bindings they cover: 0x1 marks a
 * new handler, 0x4 a full refresh, and the 0x5 mask covers both.
 */
package com.meldavel.my.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.meldavel.framework.binding.command.SafeConsumer;
import com.meldavel.my.BR;
import com.meldavel.my.R;

public class MoreSettingBindingImpl extends MoreSettingBinding  {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Only the group list view is located by resource id, landing in slot 2; slots 0 and 1 are
        // filled by mapBindings without an id entry.
        sViewsWithIds.put(R.id.glv_more_setting, 2);
    }

    /**
     * All bits set from the start, so hasPendingBindings is already true before the constructor's
     * invalidateAll narrows the value to 0x4.
     */
    private long dirtyFlags = -1L;
    @NonNull
    private final LinearLayout rootLayout;

    public MoreSettingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 is the size of the array mapBindings fills: root layout at 0, top bar at 1, group list
        // view at 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private MoreSettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
                                   View root,
                                   Object[] bindings) {
        super(bindingComponent, root, 0, (com.meldavel.library.view.grouplistview.GroupListView) bindings[2], (com.meldavel.library.view.TopBar) bindings[1]);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.topBar.setTag(null);
        setRootTag(root);
        // Schedules the first bind, so the top bar receives a command even if no handler is ever
        // set; in that case the command is null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x4 alone already matches the 0x5 mask and
                // earlier bits add nothing.
                dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.handler == variableId) {
            setPresenter((com.meldavel.my.fragment.MoreSettingFragment.LogoutHandler) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((com.meldavel.my.viewmodel.MoreSettingContract.ViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPresenter(@Nullable com.meldavel.my.fragment.MoreSettingFragment.LogoutHandler Presenter) {
        this.presenter = Presenter;
        synchronized(this) {
            // The OR keeps a pending 0x4 alongside the new 0x1.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.handler);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.meldavel.my.viewmodel.MoreSettingContract.ViewModel ViewModel) {
        this.viewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reads and clears the flags in one locked step, so a setter running during this pass
            // marks a bit for the next pass instead of having it wiped.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        com.meldavel.my.fragment.MoreSettingFragment.LogoutHandler mPresenter = this.presenter;
        SafeConsumer mPresenterClickListenerAndroidViewViewOnClickListener = null;
        if ((dirtyFlags & 0x5L) != 0) {

                // A null handler yields a null command, and that null is still handed to the
                // adapter below.
                mPresenterClickListenerAndroidViewViewOnClickListener = ((mPresenter) != (null)) ? (mPresenter.clickListener) : (null);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            com.meldavel.library.util.databinding.bindingadapter.topbar.TopBarBindingAdapter.bindTopBarClickCommands(this.topBar, (SafeConsumer) (mPresenterClickListenerAndroidViewViewOnClickListener), (SafeConsumer) (null));
        }
    }
}
