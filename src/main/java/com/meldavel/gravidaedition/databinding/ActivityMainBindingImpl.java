/*
 * Concrete activity_main binding. It maps the layout's three views by index and tracks pending
 * work in mDirtyFlags. On executeBindings it pushes the tab handler's click and selected listeners
 * through the TabLayout and ViewPager binding adapters. setActivityState sets one bit and
 * invalidateAll sets another, each requesting a rebind, and executeBindings acts when either bit
 * is set. setVariable routes variable ids to the two setters.
 */
package com.meldavel.gravidaedition.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.meldavel.framework.binding.command.SafeConsumer;
import com.meldavel.gravidaedition.activity.MainActivity;
import com.meldavel.gravidaedition.viewmodel.MainActivityViewModel;
import com.meldavel.library.util.databinding.bindingadapter.tablayout.TabLayoutBindingAdapter;
import com.meldavel.library.util.databinding.bindingadapter.viewpager.ViewPagerBindingAdapter;
import com.meldavel.library.view.NoScrollViewPager;
import com.google.android.material.tabs.TabLayout;

@SuppressWarnings("all")
public class ActivityMainBindingImpl extends ActivityMainBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // 0x1: activityState，0x4: invalidateAll
    private long mDirtyFlags = -1L;

    public ActivityMainBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns 3 views by slot: the root at 0, the pager at 1 and the tabs at 2, as
        // the casts below show.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ActivityMainBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ConstraintLayout) bindings[0]
            , (TabLayout) bindings[2]
            , (NoScrollViewPager) bindings[1]
            );
        // Clears the binding tags on the views once they are mapped.
        this.rootLayout.setTag(null);
        this.tabLayout.setTag(null);
        this.viewPager.setTag(null);
        setRootTag(root);
        // Schedules the first bind, so the adapters run even before any variable is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit still set means executeBindings has work left.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Unknown ids return false, telling the caller that the variable does not belong to this
        // layout.
        if (16 == variableId) {
            setActivityState((MainActivity.TabHandler) variable);
        }
        else if (18 == variableId) {
            setViewModel((MainActivityViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setActivityState(@Nullable MainActivity.TabHandler ActivityState) {
        this.activityState = ActivityState;
        synchronized(this) {
            // The bit is set under the same lock that executeBindings uses to read and clear the
            // flags.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable MainActivityViewModel ViewModel) {
        // Only stores the reference; executeBindings reads nothing from it.
        this.viewModel = ViewModel;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are read and cleared together, so a change made during binding sets a fresh
        // bit for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SafeConsumer<TabLayout.Tab> activityStateTabClickListener = null;
        MainActivity.TabHandler activityState = this.activityState;
        SafeConsumer<Integer> activityStateTabSelectedListener = null;

        // 0x5 covers the activityState bit and the invalidateAll bit. A null handler leaves both
        // listeners null, and null is then what gets bound.
        if ((dirtyFlags & 0x5L) != 0) {
                if (activityState != null) {
                    // read activityState.tabClickListener
                    activityStateTabClickListener = activityState.tabClickListener;
                    // read activityState.tabSelectedListener
                    activityStateTabSelectedListener = activityState.tabSelectedListener;
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // Both adapters run in the same pass, so the tabs and the pager always get listeners
            // from the same handler.
            TabLayoutBindingAdapter.bindTabCommands(this.tabLayout, activityStateTabClickListener, (SafeConsumer) null, activityStateTabClickListener);
            ViewPagerBindingAdapter.bindPageChangeCommands(this.viewPager, (SafeConsumer) null, activityStateTabSelectedListener, (SafeConsumer) null);
        }
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so no field change ever triggers a rebind.
        return false;
    }
}
