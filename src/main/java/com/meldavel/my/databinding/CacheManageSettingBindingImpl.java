/*
 * Binds a cache-management settings screen by taking a root LinearLayout, a TopBar and a
 * GroupListView from the inflated view tree and pushing the one bindable variable, a
 * BackClickHandler, into the top bar's click commands. Setting the handler sets a dirty bit and
 * requests a rebind. executeBindings later takes those bits under the instance lock and applies
 * the handler's clickListener. Bit 0x1 marks the handler and bit 0x2 marks a full invalidation.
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
import com.meldavel.library.view.TopBar;
import com.meldavel.library.view.grouplistview.GroupListView;
import com.meldavel.my.BR;
import com.meldavel.my.R;
import com.meldavel.my.fragment.CacheManageFragment.BackClickHandler;

public class CacheManageSettingBindingImpl extends GroupListBaseBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The GroupListView is found by id and lands in slot 2 of the three-slot bindings array.
        // Slot 0 is the root and slot 1 is the TopBar.
        sViewsWithIds.put(R.id.glv_cache_manage_setting, 2);
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;
    // variables
    private long dirtyFlags = -1L;
    public CacheManageSettingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private CacheManageSettingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No local observable fields are registered, which is why onFieldChange returns false.
        super(bindingComponent, root, 0
            , (GroupListView) bindings[2]
            , (TopBar) bindings[1]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.topBar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x2 is set. Both checks in executeBindings mask with 0x3, so this one
                // bit forces a full pass.
                dirtyFlags = 0x2L;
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
        // The BR.presenter id is routed to the fragment model. Any other id returns false, telling
        // the caller the variable does not belong to this layout.
        if (BR.presenter == variableId) {
            setFragmentModel((BackClickHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFragmentModel(@Nullable BackClickHandler FragmentModel) {
        this.fragmentModel = FragmentModel;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        BackClickHandler fragmentModel = this.fragmentModel;
        SafeConsumer<View> fragmentModelClickListener = null;

        // Mask 0x3 covers both the handler bit and the invalidate bit. With a null handler the
        // listener stays null, so the top bar receives null for both commands.
        if ((dirtyFlags & 0x3L) != 0) {
                if (fragmentModel != null) {
                    // read fragmentModel.clickListener
                    fragmentModelClickListener = fragmentModel.clickListener;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            com.meldavel.library.util.databinding.bindingadapter.topbar.TopBarBindingAdapter.bindTopBarClickCommands(this.topBar, fragmentModelClickListener, (SafeConsumer) null);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
