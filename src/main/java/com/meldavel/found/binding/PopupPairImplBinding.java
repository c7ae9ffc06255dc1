/*
 * Attaches the two click commands of a GestationClickHandler to the popups. setPopupModel sets
 * dirty bit 0x1 and requests a rebind, and invalidateAll sets 0x2. executeBindings snapshots and
 * clears the bits. Under mask 0x3 it reads both commands and hands each one to
 * PopupBindingAdapter. Nothing observable is registered, so later changes to the handler's fields
 * reach the popups only after the handler is set again or invalidateAll runs.
 */
package com.meldavel.found.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.meldavel.found.FoundConstants;
import com.meldavel.found.fragment.GestationFragment.GestationClickHandler;
import com.meldavel.framework.binding.command.SafeConsumer;
import com.meldavel.library.view.MyPopup;

public class PopupPairImplBinding extends PopupPairBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final LinearLayout rootLayout;
    private long dirtyFlags = -1;

    public PopupPairImplBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects three views: the LinearLayout root at 0 and the two popups at 1 and
        // 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private PopupPairImplBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Index 2 becomes firstPopup and index 1 becomes secondPopup.
        super(bindingComponent, root, 0
                , (MyPopup) bindings[2]
                , (MyPopup) bindings[1]);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.firstPopup.setTag(null);
        this.secondPopup.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs, so a pending 0x1 is dropped. 0x2 alone still passes
            // the 0x3 mask.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // This binding answers to presenter, not viewModel. Any other id returns false.
        if (FoundConstants.presenter == variableId) {
            setPopupModel((GestationClickHandler) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setPopupModel(@Nullable GestationClickHandler GestationClickHandler) {
        this.popupModel = GestationClickHandler;
        synchronized (this) {
            // From the constructor's 0x2 this yields 0x3, which executeBindings then resets to 0.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(FoundConstants.presenter);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copied and cleared under the lock, so a setter call during the pass keeps its bit
            // for the next one.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        SafeConsumer<View> ViewSafeConsumer1 = null;
        GestationClickHandler GestationClickHandler = this.popupModel;
        SafeConsumer<View> ViewSafeConsumer = null;

        if ((dirtyFlags & 0x3L) != 0) {


            // A null handler leaves both consumers null, so both popups are then bound with null
            // commands.
            if (GestationClickHandler != null) {
                // read GestationClickHandler.beginDateClick
                ViewSafeConsumer1 = GestationClickHandler.beginDateClick;
                // read GestationClickHandler.dueDateClick
                ViewSafeConsumer = GestationClickHandler.dueDateClick;
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // firstPopup receives dueDateClick and secondPopup receives beginDateClick.
            com.meldavel.library.util.databinding.bindingadapter.popup.PopupBindingAdapter.bindMyPopupClickCommand(this.firstPopup, ViewSafeConsumer);
            com.meldavel.library.util.databinding.bindingadapter.popup.PopupBindingAdapter.bindMyPopupClickCommand(this.secondPopup, ViewSafeConsumer1);
        }
    }
}
