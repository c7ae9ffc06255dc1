/*
 * Binds the blood-oxygen layout. It picks the root layout, top bar and vertical view pager out of
 * the inflated view and keeps one bindable back-click handler, whose backClick command it hands to
 * the top bar. Setting the handler or invalidating raises a bit in mDirtyFlags and requests a
 * rebind. executeBindings then takes and clears those bits under the instance lock and updates the
 * top bar. No observable fields are registered, so the top bar changes only after setFragmentModel
 * or invalidateAll.
 */
package com.meldavel.monitor.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.meldavel.monitor.BindingVariables;
import com.meldavel.monitor.R;

public class BloodOxygenBinding extends BloodOxygenBindingBase  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Only the view pager is found by resource id, landing in slot 2 of the three-slot
        // bindings array; slots 0 and 1 are found through their binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.vp_blood_oxygen, 2);
    }
    // pending rebind flags
    private long mDirtyFlags = -1L;

    public BloodOxygenBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private BloodOxygenBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            , (com.meldavel.library.view.TopBar) bindings[1]
            , (com.meldavel.library.view.VerticalViewPager) bindings[2]
            );
        this.rootLayout.setTag(null);
        this.topBar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 0x2 means rebind everything and bit 0x1 marks a new fragmentModel. Assigning
            // here, rather than OR-ing, also replaces the -1 start value, so the first pass sees
            // exactly 0x2.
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
        if (BindingVariables.fragmentModel == variableId) {
            setFragmentModel((com.meldavel.monitor.fragment.VerticalBloodOxygenFragment.BackClickHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFragmentModel(@Nullable com.meldavel.monitor.fragment.VerticalBloodOxygenFragment.BackClickHandler FragmentModel) {
        this.fragmentModel = FragmentModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingVariables.fragmentModel);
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
            // Reading and clearing the bits together under the lock means a setter that runs
            // during this pass sets its bit again and schedules another pass instead of being
            // lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.meldavel.monitor.fragment.VerticalBloodOxygenFragment.BackClickHandler fragmentModel = this.fragmentModel;
        com.meldavel.framework.binding.command.SafeConsumer fragmentModelBackClick = null;

        // Mask 0x3 covers both bits, so a new handler or a full invalidate re-reads backClick.
        // With a null handler, null is passed on to the adapter.
        if ((dirtyFlags & 0x3L) != 0) {
                if (fragmentModel != null) {
                    // read fragmentModel.backClick
                    fragmentModelBackClick = fragmentModel.backClick;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The second command argument is always null here, so only the handler's back click is
            // bound.
            com.meldavel.library.util.databinding.bindingadapter.topbar.TopBarBindingAdapter.bindTopBarClickCommands(this.topBar, fragmentModelBackClick, (com.meldavel.framework.binding.command.SafeConsumer)null);
        }
    }
}
