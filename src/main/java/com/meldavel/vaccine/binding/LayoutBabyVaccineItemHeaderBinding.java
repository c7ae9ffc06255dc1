/*
 * Shows a vaccine item's name-and-time text, a state text, and a state icon chosen by the item's
 * free flag, all read from observable fields of a BabyVaccineItemModel. freeState, vaccineState
 * and vaccineNameTime use local slots 0 to 2 and dirty bits 0x1, 0x2 and 0x4. A new model adds
 * 0x8, and invalidateAll sets 0x10. onFieldChange turns an observable's change into its bit.
 * executeBindings re-reads and re-registers only the observables whose masks match, then updates
 * the matching views.
 */
package com.meldavel.vaccine.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.meldavel.vaccine.BR;
import com.meldavel.vaccine.model.BabyVaccineItemModel;

public class LayoutBabyVaccineItemHeaderBinding extends BabyVaccineItemBaseBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Null because every bound view is located by its binding tag, not by id.
     */
    @Nullable
    private static final SparseIntArray viewsWithIds = null;
    // views
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final TextView nameText;
    @NonNull
    private final ImageView stateIcon;
    @NonNull
    private final TextView stateText;

    public LayoutBabyVaccineItemHeaderBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: root at 0, nameText at 1, stateIcon at 2 and stateText at 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includes, viewsWithIds));
    }
    private LayoutBabyVaccineItemHeaderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 observable local fields, matching slots 0 to 2 used in executeBindings.
        super(bindingComponent, root, 3
            );
        this.rootLayout = (LinearLayout) bindings[0];
        // Each setTag(null) removes the marker that mapBindings matched.
        this.rootLayout.setTag(null);
        this.nameText = (TextView) bindings[1];
        this.nameText.setTag(null);
        this.stateIcon = (ImageView) bindings[2];
        this.stateIcon.setTag(null);
        this.stateText = (TextView) bindings[3];
        this.stateText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The assignment discards other bits, which is harmless because 0x10 is in each
                // view mask: 0x19, 0x1a and 0x1c.
                mDirtyFlags = 0x10L;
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
        // Only BR.vaccineItem is routed to the typed setter. Anything else returns false.
        if (BR.vaccineItem == variableId) {
            setVaccineItem((BabyVaccineItemModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVaccineItem(@Nullable BabyVaccineItemModel VaccineItem) {
        this.vaccineItem = VaccineItem;
        synchronized(this) {
            // 0x8 is in every view mask, so a new model, or null, refreshes the icon and both
            // texts.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.vaccineItem);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The slot numbers come from updateRegistration calls, and each cast must match what that
        // slot holds. Unknown slots return false.
        switch (localFieldId) {
            case 0 :
                return onFreeStateChanged((ObservableField<Boolean>) object, fieldId);
            case 1 :
                return onVaccineStateChanged((ObservableField<String>) object, fieldId);
            case 2 :
                return onVaccineNameTimeChanged((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onFreeStateChanged(ObservableField<Boolean> freeState, int fieldId) {
        // Only BR._all counts as a change. Anything else returns false and does not rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same BR._all rule as the free-state handler, for the state text on bit 0x2.
     */
    private boolean onVaccineStateChanged(ObservableField<String> vaccineState, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Name-and-time observable on bit 0x4. It drives nameText.
     */
    private boolean onVaccineNameTimeChanged(ObservableField<String> vaccineNameTime, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Reading and clearing under one lock keeps changes made during the pass pending
            // instead of lost.
            mDirtyFlags = 0;
        }
        com.meldavel.vaccine.model.BabyVaccineItemModel vaccineItem = this.vaccineItem;
        java.lang.String vaccineItemVaccineStateGet = null;
        java.lang.String vaccineItemVaccineNameTimeGet = null;
        boolean vaccineItemFreeStateGet = false;
        java.lang.Boolean vaccineItemFreeStateGetBoolean = null;
        int vaccineItemFreeStateInt0VaccineItemFreeSt = 0;
        android.graphics.drawable.Drawable vaccineItemFreeStateInt0VaccineItemFreeStDraVaccineItemFreeStGet = null;
        androidx.databinding.ObservableField<java.lang.Boolean> vaccineItemFreeState = null;
        androidx.databinding.ObservableField<java.lang.String> vaccineItemVaccineState = null;
        androidx.databinding.ObservableField<java.lang.String> vaccineItemVaccineNameTime = null;

        // 0x1f is the union of the five bits. With none set, nothing is read.
        if ((dirtyFlags & 0x1fL) != 0) {


            // 0x19 is free 0x1 plus model 0x8 plus invalidate 0x10.
            if ((dirtyFlags & 0x19L) != 0) {

                    if (vaccineItem != null) {
                        // read vaccineItem.freeState
                        vaccineItemFreeState = vaccineItem.freeState;
                    }
                    // Watches the current freeState in slot 0, replacing the old registration. A
                    // null model passes null, so nothing is watched.
                    updateRegistration(0, vaccineItemFreeState);


                    // The Boolean stays null when the model, the field or its value is null.
                    // safeUnbox then yields false, which selects the own_text drawable.
                    if (vaccineItemFreeState != null) {
                        // read vaccineItem.freeState.get()
                        vaccineItemFreeStateGetBoolean = vaccineItemFreeState.get();
                    }


                    // read ViewDataBinding.safeUnbox(vaccineItem.freeState.get())
                    vaccineItemFreeStateGet = androidx.databinding.ViewDataBinding.safeUnbox(vaccineItemFreeStateGetBoolean);
                // Records the chosen branch in the local copy only, 0x40 for true and 0x20 for
                // false. mDirtyFlags is not touched.
                if((dirtyFlags & 0x19L) != 0) {
                    if(vaccineItemFreeStateGet) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }


                    // read ViewDataBinding.safeUnbox(vaccineItem.freeState.get()) ? @drawable/bg_baby_vaccine_state_free_text : @drawable/bg_baby_vaccine_state_own_text
                    vaccineItemFreeStateInt0VaccineItemFreeSt = ((vaccineItemFreeStateGet) ? (com.meldavel.vaccine.R.drawable.bg_baby_vaccine_state_free_text) : (com.meldavel.vaccine.R.drawable.bg_baby_vaccine_state_own_text));

                    // read getDrawableFromResource(stateIcon, ViewDataBinding.safeUnbox(vaccineItem.freeState.get()) ? @drawable/bg_baby_vaccine_state_free_text : @drawable/bg_baby_vaccine_state_own_text)
                    vaccineItemFreeStateInt0VaccineItemFreeStDraVaccineItemFreeStGet = getDrawableFromResource(stateIcon, vaccineItemFreeStateInt0VaccineItemFreeSt);
            }
            // 0x1a is the state bit 0x2 plus the model and invalidate bits.
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (vaccineItem != null) {
                        // read vaccineItem.vaccineState
                        vaccineItemVaccineState = vaccineItem.vaccineState;
                    }
                    // Slot 1 must match case 1 in onFieldChange, which casts to
                    // ObservableField<String>.
                    updateRegistration(1, vaccineItemVaccineState);


                    if (vaccineItemVaccineState != null) {
                        // read vaccineItem.vaccineState.get()
                        vaccineItemVaccineStateGet = vaccineItemVaccineState.get();
                    }
            }
            // 0x1c is the name-time bit 0x4 plus the model and invalidate bits.
            if ((dirtyFlags & 0x1cL) != 0) {

                    if (vaccineItem != null) {
                        // read vaccineItem.vaccineNameTime
                        vaccineItemVaccineNameTime = vaccineItem.vaccineNameTime;
                    }
                    // Slot 2 pairs with onVaccineNameTimeChanged through case 2.
                    updateRegistration(2, vaccineItemVaccineNameTime);


                    if (vaccineItemVaccineNameTime != null) {
                        // read vaccineItem.vaccineNameTime.get()
                        vaccineItemVaccineNameTimeGet = vaccineItemVaccineNameTime.get();
                    }
            }
        }
        // Each write repeats the mask of the block that read its value, so no view receives a
        // value this pass did not read.
        if ((dirtyFlags & 0x1cL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, vaccineItemVaccineNameTimeGet);
        }
        // Example: freeState set to true alone gives flags 0x1. The 0x19 block loads the free_text
        // drawable, and only stateIcon changes, since 0x1a & 0x1 and 0x1c & 0x1 are both zero.
        if ((dirtyFlags & 0x19L) != 0) {

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.stateIcon, vaccineItemFreeStateInt0VaccineItemFreeStDraVaccineItemFreeStGet);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.stateText, vaccineItemVaccineStateGet);
        }
    }
    // dirty flag
    private long mDirtyFlags = -1L;

}
