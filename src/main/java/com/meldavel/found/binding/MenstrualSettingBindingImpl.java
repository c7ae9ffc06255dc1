/*
 * Wires the settings handler's three click commands onto two popups and the top bar. setCycleInfo
 * sets bit 0x1 and invalidateAll sets 0x2. executeBindings takes and clears the mask under the
 * lock; if either bit is set, it reads the commands and hands them to the binding adapters. No
 * observables are registered, so updates come only from setting the handler or invalidating.
 */
package com.meldavel.found.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.meldavel.found.FoundConstants;
import com.meldavel.framework.binding.command.SafeConsumer;
import com.meldavel.found.fragment.MenstrualSettingFragment;

public class MenstrualSettingBindingImpl extends MenstrualSettingBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null, so every mapped view carries a binding; the four slots are the root, the top bar and
     * the two popups.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    // views
    @NonNull
    private final android.widget.RelativeLayout rootLayout;

    /**
     * -1 keeps hasPendingBindings true until the constructor narrows the mask.
     */
    private long dirtyFlags = -1;

    public MenstrualSettingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private MenstrualSettingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0 because nothing is observed; slot 3 is popupCycle and slot 2
        // is popupDuration.
        super(bindingComponent, root, 0
            , (com.meldavel.library.view.MyPopup) bindings[3]
            , (com.meldavel.library.view.MyPopup) bindings[2]
            , (com.meldavel.library.view.TopBar) bindings[1]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.popupCycle.setTag(null);
        this.popupDuration.setTag(null);
        this.topBar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 passes the 0x3 check, so the first pass binds all three commands.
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
        // Only presenter is accepted. Any other id returns false.
        if (FoundConstants.presenter == variableId) {
            setCycleInfo((MenstrualSettingFragment.MenstrualSettingClickHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCycleInfo(@Nullable MenstrualSettingFragment.MenstrualSettingClickHandler CycleInfo) {
        // Stored in the field named model, which is the field executeBindings reads.
        this.model = CycleInfo;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(FoundConstants.presenter);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is registered as observable here, so there is no field change to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears under the lock, so a concurrent setCycleInfo is kept for the next
        // pass.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        SafeConsumer<View> modelHistoryClickAndroidx3ExtensionsDatabindingCallableViewCallableUnit = null;
        SafeConsumer<View> modelStateClickAndroidx3ExtensionsDatabindingCallableViewCallableUnit = null;
        SafeConsumer<View> modelBackClickAndroidx3ExtensionsDatabindingCallableViewCallableUnit = null;
        MenstrualSettingFragment.MenstrualSettingClickHandler model = this.model;


        if ((dirtyFlags & 0x3L) != 0) {



                // A null handler leaves all three commands null, and they are still pushed to the
                // views below, replacing any earlier commands.
                if (model != null) {
                    // read model::historyClick
                    modelHistoryClickAndroidx3ExtensionsDatabindingCallableViewCallableUnit = model.historyClick;
                    // read model::stateClick
                    modelStateClickAndroidx3ExtensionsDatabindingCallableViewCallableUnit = model.stateClick;
                    // read model::backClick
                    modelBackClickAndroidx3ExtensionsDatabindingCallableViewCallableUnit = model.backClick;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            com.meldavel.library.util.databinding.bindingadapter.popup.PopupBindingAdapter.bindMyPopupClickCommand(this.popupCycle, modelHistoryClickAndroidx3ExtensionsDatabindingCallableViewCallableUnit);
            com.meldavel.library.util.databinding.bindingadapter.popup.PopupBindingAdapter.bindMyPopupClickCommand(this.popupDuration, modelStateClickAndroidx3ExtensionsDatabindingCallableViewCallableUnit);
            // historyClick goes to popupCycle and stateClick to popupDuration; the top bar gets
            // only a back command, with null as its second command.
            com.meldavel.library.util.databinding.bindingadapter.topbar.TopBarBindingAdapter.bindTopBarClickCommands(this.topBar, modelBackClickAndroidx3ExtensionsDatabindingCallableViewCallableUnit, (SafeConsumer<android.view.View>)null);
        }
    }
}
