/*
 * Connects a WeightPagerFragment.WeightClickHandler to a selector layout, so a click on layoutA
 * calls onHistoryMenuClick and a click on layoutB calls onBluetoothMenuClick. setPresenter stores
 * the handler and is also reached from setVariable through the actions variable id. Both paths set
 * a dirty bit and request a rebind. executeBindings takes and clears the bits under a lock and
 * reattaches both listeners, reusing one lazily created instance of each listener class.
 */
package com.meldavel.monitor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.meldavel.monitor.BindingVariables;

public class ItemSelectorBindingImpl extends ItemSelectorBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No view needs id-based lookup. The root and both rows, in slots 0 to 2, are all found by
     * binding tags.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.RelativeLayout rootLayout;
    /**
     * Created on the first pass with a non-null handler and kept, so a new handler is pushed into
     * listeners the rows already hold.
     */
    private ItemSelectorBindingImpl.ItemSelectorListenerB listenerB;
    private ItemSelectorBindingImpl.ItemSelectorListenerA listenerA;

    public ItemSelectorBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemSelectorBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 becomes layoutA and slot 1 becomes layoutB, following the parent constructor's
        // parameter order.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[1]
            );
        this.layoutA.setTag(null);
        this.layoutB.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Starts with the refresh bit set so the first pass assigns both row listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 marks a full refresh, and overwriting clears any pending presenter bit,
                // which the combined mask still catches.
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
        // The handler arrives under BindingVariables.actions. Callers must use that id, because
        // any other id returns false and nothing is stored.
        if (BindingVariables.actions == variableId) {
            setPresenter((com.meldavel.monitor.fragment.WeightPagerFragment.WeightClickHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPresenter(@Nullable com.meldavel.monitor.fragment.WeightPagerFragment.WeightClickHandler Presenter) {
        this.presenter = Presenter;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // The change is announced under the same actions id that setVariable accepts.
        notifyPropertyChanged(BindingVariables.actions);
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
            // Snapshotting and zeroing the flags inside the lock keeps a concurrent setPresenter
            // bit for the following pass.
            mDirtyFlags = 0;
        }
        com.meldavel.monitor.fragment.WeightPagerFragment.WeightClickHandler presenter = this.presenter;
        ItemSelectorBindingImpl.ItemSelectorListenerB actionsOnHistoryMenuClickAndroidViewViewOnClickListener = null;
        ItemSelectorBindingImpl.ItemSelectorListenerA actionsOnBluetoothMenuClickAndroidViewViewOnClickListener = null;

        // Example: after setPresenter the flags are 0x1, and 0x1 & 0x3 = 1, so both listeners are
        // rebuilt. The refresh bit 0x2 passes the same test.
        if ((dirtyFlags & 0x3L) != 0) {
                // A null handler leaves both locals null, and the assignments below then clear
                // both rows' click listeners.
                if (presenter != null) {
                    // read actions::onHistoryMenuClick
                    actionsOnHistoryMenuClickAndroidViewViewOnClickListener = (((listenerB == null) ? (listenerB = new ItemSelectorBindingImpl.ItemSelectorListenerB()) : listenerB).setPresenter(presenter));
                    // read actions::onBluetoothMenuClick
                    actionsOnBluetoothMenuClickAndroidViewViewOnClickListener = (((listenerA == null) ? (listenerA = new ItemSelectorBindingImpl.ItemSelectorListenerA()) : listenerA).setPresenter(presenter));
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Slots swap letters here: layoutA gets listener B (history) and layoutB gets listener
            // A (bluetooth).
            this.layoutA.setOnClickListener(actionsOnHistoryMenuClickAndroidViewViewOnClickListener);
            this.layoutB.setOnClickListener(actionsOnBluetoothMenuClickAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class ItemSelectorListenerB implements android.view.View.OnClickListener{
        private com.meldavel.monitor.fragment.WeightPagerFragment.WeightClickHandler presenter;
        public ItemSelectorListenerB setPresenter(com.meldavel.monitor.fragment.WeightPagerFragment.WeightClickHandler value) {
            this.presenter = value;
            // Returning null for a null handler lets the caller clear a row's listener;
            // ItemSelectorListenerA follows the same rule.
            return (value == null) ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Needs a non-null presenter, which holds whenever the binding has attached this
            // listener.
            this.presenter.onHistoryMenuClick(arg0);
        }
    }
    public static class ItemSelectorListenerA implements android.view.View.OnClickListener{
        private com.meldavel.monitor.fragment.WeightPagerFragment.WeightClickHandler presenter;
        public ItemSelectorListenerA setPresenter(com.meldavel.monitor.fragment.WeightPagerFragment.WeightClickHandler value) {
            this.presenter = value;
            return (value == null) ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.presenter.onBluetoothMenuClick(arg0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): presenter
        flag 1 (0x2L): null
    flag mapping end*/
}
