/*
 * Attaches three click commands from a MenstrualNotClickHandler to the three popups. setModel
 * stores the handler, sets dirty bit 0x1 and requests a rebind, and invalidateAll sets bit 0x2.
 * executeBindings takes and clears the bits under the instance lock. If either bit is set, it
 * reads the commands and binds each popup through PopupBindingAdapter. No observable field is
 * registered, so changes to the handler's fields appear only after setModel or invalidateAll.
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
import com.meldavel.found.fragment.MenstrualNotFragment.MenstrualNotClickHandler;
import com.meldavel.framework.binding.command.SafeConsumer;
import com.meldavel.library.view.MyPopup;

public class PopupTripleImplBinding extends PopupTripleBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final LinearLayout rootLayout;
    private long dirtyFlags = -1;

    public PopupTripleImplBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects four views: the LinearLayout root at 0 and the popups at 1, 2 and
        // 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private PopupTripleImplBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The popups keep layout order here: index 1 is firstPopup, 2 is secondPopup and 3 is
        // thirdPopup.
        super(bindingComponent, root, 0
                , (MyPopup) bindings[1]
                , (MyPopup) bindings[2]
                , (MyPopup) bindings[3]);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.firstPopup.setTag(null);
        this.secondPopup.setTag(null);
        this.thirdPopup.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs, so a pending 0x1 is dropped. 0x2 still passes the 0x3
            // mask.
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
        // Only presenter is accepted. Any other id returns false and leaves the model unchanged.
        if (FoundConstants.presenter == variableId) {
            setModel((MenstrualNotClickHandler) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setModel(@Nullable MenstrualNotClickHandler MenstrualNotClickHandler) {
        this.model = MenstrualNotClickHandler;
        synchronized (this) {
            // Starting from 0x2 after construction, this gives 0x3, which the next executeBindings
            // resets to 0.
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
            // Taking and clearing the flags in one locked step keeps bits set by a concurrent
            // setter for the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        SafeConsumer<View> ViewSafeConsumer1 = null;
        SafeConsumer<View> ViewSafeConsumer2 = null;
        MenstrualNotClickHandler MenstrualNotClickHandler = this.model;
        SafeConsumer<View> ViewSafeConsumer = null;

        if ((dirtyFlags & 0x3L) != 0) {


            // A null handler leaves all three consumers null, so each popup is bound with a null
            // command.
            if (MenstrualNotClickHandler != null) {
                // read MenstrualNotClickHandler.beginDateClick
                ViewSafeConsumer1 = MenstrualNotClickHandler.beginDateClick;
                // read MenstrualNotClickHandler.cycleClick
                ViewSafeConsumer2 = MenstrualNotClickHandler.cycleClick;
                // read MenstrualNotClickHandler.daysClick
                ViewSafeConsumer = MenstrualNotClickHandler.daysClick;
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // firstPopup gets beginDateClick, secondPopup gets cycleClick and thirdPopup gets
            // daysClick.
            com.meldavel.library.util.databinding.bindingadapter.popup.PopupBindingAdapter.bindMyPopupClickCommand(this.firstPopup, ViewSafeConsumer1);
            com.meldavel.library.util.databinding.bindingadapter.popup.PopupBindingAdapter.bindMyPopupClickCommand(this.secondPopup, ViewSafeConsumer2);
            com.meldavel.library.util.databinding.bindingadapter.popup.PopupBindingAdapter.bindMyPopupClickCommand(this.thirdPopup, ViewSafeConsumer);
        }
    }
}
