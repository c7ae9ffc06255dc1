/*
 * Binds the sleep layout's top bar to a presenter's click command. No observable fields are
 * watched, so only setPresenter and invalidateAll set dirty bits. executeBindings passes the
 * command as the top bar's left click and a null right click.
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
import com.meldavel.library.util.databinding.bindingadapter.topbar.TopBarBindingAdapter;
import com.meldavel.library.view.TopBar;
import com.meldavel.library.view.VerticalViewPager;
import com.meldavel.monitor.BindingVariables;
import com.meldavel.monitor.R;
import com.meldavel.monitor.fragment.VerticalSleepFragment;

public class SleepBinding extends AbstractSleepBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero observer slots nothing is ever registered, so no field change needs handling.
        return false;
    }

    // bits: 0x1 presenter, 0x2 rebind all
    private long mDirtyFlags = -1L;

    static {
        // The pager id maps to slot 2; slots 0 and 1, the root and the top bar, are found by tag.
        sViewsWithIds.put(R.id.vp_sleep, 2);
    }

    public SleepBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots, indices 0 to 2, are unpacked by the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private SleepBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observer slots, because this layout binds no observable fields.
        super(bindingComponent, root, 0
                , (android.widget.LinearLayout) bindings[0]
                , (TopBar) bindings[1]
                , (VerticalViewPager) bindings[2]
        );
        this.rootLayout.setTag(null);
        this.topBar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 is in the 0x3 mask, so this alone rebinds the top bar.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BindingVariables.presenter == variableId) {
            setPresenter((VerticalSleepFragment.BackClickHandler) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setPresenter(@Nullable VerticalSleepFragment.BackClickHandler Presenter) {
        this.presenter = Presenter;
        synchronized (this) {
            // 0x1 is in the 0x3 mask, so a new presenter rebinds the top bar commands.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingVariables.presenter);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshot and reset under the lock so that a presenter set during this pass triggers
            // another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        VerticalSleepFragment.BackClickHandler presenter = this.presenter;

        SafeConsumer<View> presenterClickCommand = null;


        // Both bits lead to the same work: rereading the presenter's clickCommand.
        if ((dirtyFlags & 0x3L) != 0) {
            if (presenter != null) {
                // read presenter.clickCommand
                presenterClickCommand = presenter.clickCommand;
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Only a left command is bound; the right command is always null here.
            TopBarBindingAdapter.bindTopBarClickCommands(this.topBar, presenterClickCommand, (SafeConsumer<View>) null);
        }
    }
}
