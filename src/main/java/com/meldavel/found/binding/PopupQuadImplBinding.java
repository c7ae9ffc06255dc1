/*
 * Attaches four click commands from a GestationEndClickHandler to the four popups. setMenuModel
 * stores the handler in popupModel, sets dirty bit 0x1 and requests a rebind, while invalidateAll
 * sets 0x2. executeBindings snapshots and clears the bits under the instance lock. When either bit
 * is set, it reads every command and binds each popup through PopupBindingAdapter. No observable
 * field is registered, so later changes to the handler's fields show only after the handler is set
 * again or invalidateAll runs.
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
import com.meldavel.found.fragment.GestationEndFragment.GestationEndClickHandler;
import com.meldavel.framework.binding.command.SafeConsumer;
import com.meldavel.library.view.MyPopup;

public class PopupQuadImplBinding extends PopupQuadBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final LinearLayout rootLayout;
    private long dirtyFlags = -1;

    public PopupQuadImplBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects five views: the LinearLayout root at 0 and the popups at 1 to 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private PopupQuadImplBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Index 2 fills firstPopup and index 1 fills secondPopup, while indices 3 and 4 fill
        // thirdPopup and fourthPopup in order.
        super(bindingComponent, root, 0
                , (MyPopup) bindings[2]
                , (MyPopup) bindings[1]
                , (MyPopup) bindings[3]
                , (MyPopup) bindings[4]);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.firstPopup.setTag(null);
        this.secondPopup.setTag(null);
        this.thirdPopup.setTag(null);
        this.fourthPopup.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the flags outright; 0x2 alone is enough to pass the 0x3 test in
            // executeBindings.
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
        // Only presenter is accepted. Any other id returns false without touching the handler.
        if (FoundConstants.presenter == variableId) {
            setMenuModel((GestationEndClickHandler) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setMenuModel(@Nullable GestationEndClickHandler GestationEndClickHandler) {
        this.popupModel = GestationEndClickHandler;
        synchronized (this) {
            // After construction the flags read 0x2, so a first handler makes them 0x3 until the
            // next pass clears them.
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
            // Clearing inside the lock keeps any bit set by a concurrent setter for the following
            // pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        SafeConsumer<View> ViewSafeConsumer2 = null;
        SafeConsumer<View> ViewSafeConsumer3 = null;
        SafeConsumer<View> ViewSafeConsumer1 = null;
        GestationEndClickHandler GestationEndClickHandler = this.popupModel;
        SafeConsumer<View> ViewSafeConsumer = null;

        if ((dirtyFlags & 0x3L) != 0) {


            // With a null handler all four consumers stay null, and every popup is bound with a
            // null command.
            if (GestationEndClickHandler != null) {
                // read GestationEndClickHandler.endDateClick
                ViewSafeConsumer2 = GestationEndClickHandler.endDateClick;
                // read GestationEndClickHandler.typeClick
                ViewSafeConsumer3 = GestationEndClickHandler.typeClick;
                // read GestationEndClickHandler.beginDateClick
                ViewSafeConsumer1 = GestationEndClickHandler.beginDateClick;
                // read GestationEndClickHandler.daysClick
                ViewSafeConsumer = GestationEndClickHandler.daysClick;
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Slot by slot: firstPopup gets endDateClick, secondPopup typeClick, thirdPopup
            // beginDateClick and fourthPopup daysClick.
            com.meldavel.library.util.databinding.bindingadapter.popup.PopupBindingAdapter.bindMyPopupClickCommand(this.firstPopup, ViewSafeConsumer2);
            com.meldavel.library.util.databinding.bindingadapter.popup.PopupBindingAdapter.bindMyPopupClickCommand(this.secondPopup, ViewSafeConsumer3);
            com.meldavel.library.util.databinding.bindingadapter.popup.PopupBindingAdapter.bindMyPopupClickCommand(this.thirdPopup, ViewSafeConsumer1);
            com.meldavel.library.util.databinding.bindingadapter.popup.PopupBindingAdapter.bindMyPopupClickCommand(this.fourthPopup, ViewSafeConsumer);
        }
    }
}
