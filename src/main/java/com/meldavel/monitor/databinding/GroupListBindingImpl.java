/*
 * Wires a group-list layout to a DnaClickHandler. mapBindings finds the root LinearLayout, the
 * TopBar and the GroupListView, and each rebind passes the handler's itemClickListener to the list
 * and its backClickListener to the top bar. No observable fields are registered, so only
 * setGroupListViewModel (bit 0x1) or invalidateAll (bit 0x2) causes a rebind. Both refresh both
 * click bindings.
 */
package com.meldavel.monitor.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.meldavel.library.view.TopBar;
import com.meldavel.library.view.grouplistview.GroupListView;
import com.meldavel.monitor.BindingVariables;
import com.meldavel.monitor.fragment.DnaDetectionFragment.DnaClickHandler;

public class GroupListBindingImpl extends GroupListBinding {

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

    /**
     * mapBindings returns 3 slots: 0 root LinearLayout, 1 TopBar, 2 GroupListView.
     */
    public GroupListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private GroupListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0 because nothing is observed. onFieldChange has no cases and always
        // returns false.
        super(bindingComponent, root, 0
            , (GroupListView) bindings[2]
            , (TopBar) bindings[1]
            );
        this.groupListView.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.topBar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets only bit 0x2. executeBindings tests 0x3, so this still triggers the full refresh.
     */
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

    /**
     * Matches the shared viewModel id rather than a layout-specific one. Any other id returns
     * false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BindingVariables.viewModel == variableId) {
            setGroupListViewModel((DnaClickHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets bit 0x1, notifies observers of the viewModel property and requests a rebind. A null
     * handler is accepted.
     */
    @Override
    public void setGroupListViewModel(@Nullable DnaClickHandler GroupListViewModel) {
        this.mGroupListViewModel = GroupListViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingVariables.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    /**
     * Both checks test the same mask, 0x3. Any pending bit rereads both listeners from the handler
     * and rebinds both views.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.meldavel.framework.binding.command.SafeConsumer<android.view.View> groupListViewModelBackClickListener = null;
        DnaClickHandler groupListViewModel = mGroupListViewModel;
        com.meldavel.framework.binding.command.SafeConsumer<com.meldavel.library.util.databinding.bindingadapter.grouplist.ItemClickEvent> groupListViewModelItemClickListenerJavaLangObjectNull = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null handler, both listeners stay null and are passed on as null.
                if (groupListViewModel != null) {
                    // read groupListViewModel.backClickListener
                    groupListViewModelBackClickListener = groupListViewModel.backClickListener;
                    // read groupListViewModel.itemClickListener
                    groupListViewModelItemClickListenerJavaLangObjectNull = groupListViewModel.itemClickListener;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            com.meldavel.library.util.databinding.bindingadapter.grouplist.GroupListBindings.bindOnItemClickCommand(this.groupListView, groupListViewModelItemClickListenerJavaLangObjectNull);
            // Only the back listener is supplied to bindTopBarClickCommands. Its third argument is
            // always null here.
            com.meldavel.library.util.databinding.bindingadapter.topbar.TopBarBindingAdapter.bindTopBarClickCommands(this.topBar, groupListViewModelBackClickListener, (com.meldavel.framework.binding.command.SafeConsumer) null);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
