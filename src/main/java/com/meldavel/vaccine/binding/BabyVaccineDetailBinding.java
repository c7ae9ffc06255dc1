/*
 * Shows five fields of a BabyVaccineItemModel in five TextViews and keeps them current as those
 * observable fields change. Each observable has a local field slot, 0 to 4, and a dirty bit: 0x1
 * note, 0x2 method, 0x4 prevention, 0x8 principle and 0x10 info. A new model adds 0x20, and
 * invalidateAll sets 0x40. onFieldChange turns a change into its bit. executeBindings re-reads and
 * re-registers only the observables whose masks match, then updates only those TextViews. Every
 * view's mask includes 0x20 and 0x40, so a new model or a full invalidate refreshes all five.
 */
package com.meldavel.vaccine.binding;

import android.text.SpannableString;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.meldavel.vaccine.BR;
import com.meldavel.vaccine.model.BabyVaccineItemModel;

public class BabyVaccineDetailBinding extends BabyVaccineDetailBaseBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Null because no view is found by id alone. All six views are found through their binding
     * tags.
     */
    @Nullable
    private static final SparseIntArray viewsWithIds = null;
    // views
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final TextView infoText;
    @NonNull
    private final TextView preventionText;
    @NonNull
    private final TextView noteText;
    @NonNull
    private final TextView principleText;
    @NonNull
    private final TextView methodText;

    public BabyVaccineDetailBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: root at 0, then the info, prevention, note, principle and method TextViews at
        // 1 to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includes, viewsWithIds));
    }
    private BabyVaccineDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 5 is the number of observable local fields, matching slots 0 to 4 used by
        // updateRegistration and onFieldChange.
        super(bindingComponent, root, 5
            );
        this.rootLayout = (LinearLayout) bindings[0];
        // Each setTag(null) clears the marker that mapBindings matched to find the view.
        this.rootLayout.setTag(null);
        this.infoText = (TextView) bindings[1];
        this.infoText.setTag(null);
        this.preventionText = (TextView) bindings[2];
        this.preventionText.setTag(null);
        this.noteText = (TextView) bindings[3];
        this.noteText.setTag(null);
        this.principleText = (TextView) bindings[4];
        this.principleText.setTag(null);
        this.methodText = (TextView) bindings[5];
        this.methodText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning drops other pending bits, which loses nothing because every view mask
                // contains 0x40.
                mDirtyFlags = 0x40L;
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
        // Only BR.vaccineItem is handled. Other ids return false.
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
            // 0x20 is part of all five masks, so a new model, or null, makes executeBindings
            // re-read and re-register every field.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.vaccineItem);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration in executeBindings, and each cast
        // matches the type registered in that slot. Unknown slots return false.
        switch (localFieldId) {
            case 0 :
                return onNoteInfoChanged((ObservableField<SpannableString>) object, fieldId);
            case 1 :
                return onVaccineMethodChanged((ObservableField<SpannableString>) object, fieldId);
            case 2 :
                return onPreventionInfoChanged((ObservableField<String>) object, fieldId);
            case 3 :
                return onVaccinePrincipleChanged((ObservableField<SpannableString>) object, fieldId);
            case 4 :
                return onVaccineInfoChanged((ObservableField<SpannableString>) object, fieldId);
        }
        return false;
    }
    private boolean onNoteInfoChanged(ObservableField<SpannableString> noteInfo, int fieldId) {
        // Only a whole-value change (BR._all) marks the note text. Other ids return false and
        // cause no rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same rule as the note handler, applied to the method observable on bit 0x2.
     */
    private boolean onVaccineMethodChanged(ObservableField<SpannableString> vaccineMethod, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * preventionInfo is the only String observable here. The rest hold SpannableString.
     */
    private boolean onPreventionInfoChanged(ObservableField<String> preventionInfo, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Principle observable, bit 0x8. Only BR._all marks it.
     */
    private boolean onVaccinePrincipleChanged(ObservableField<SpannableString> vaccinePrinciple, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Info observable, bit 0x10. It feeds infoText.
     */
    private boolean onVaccineInfoChanged(ObservableField<SpannableString> vaccineInfo, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are read and zeroed inside one lock, so changes made during binding set
            // fresh bits for a later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String preventionInfoGet = null;
        // The model is read once into a local, so all five reads in this pass use the same
        // instance.
        com.meldavel.vaccine.model.BabyVaccineItemModel vaccineItem = this.vaccineItem;
        android.text.SpannableString vaccineInfoGet = null;
        android.text.SpannableString noteInfoGet = null;
        android.text.SpannableString vaccinePrincipleGet = null;
        android.text.SpannableString vaccineMethodGet = null;
        androidx.databinding.ObservableField<android.text.SpannableString> noteInfo = null;
        androidx.databinding.ObservableField<android.text.SpannableString> vaccineInfo = null;
        androidx.databinding.ObservableField<java.lang.String> preventionInfo = null;
        androidx.databinding.ObservableField<android.text.SpannableString> vaccinePrinciple = null;
        androidx.databinding.ObservableField<android.text.SpannableString> vaccineMethod = null;

        // 0x7f is the union of all seven bits. With none set, nothing is read or written.
        if ((dirtyFlags & 0x7fL) != 0) {


            // 0x61 is note 0x1 plus model 0x20 plus invalidate 0x40. Example: only noteInfo
            // changed, so flags are 0x1. This block runs, but 0x62, 0x64, 0x68 and 0x70 all AND
            // with 0x1 to zero, so only noteText is rewritten.
            if ((dirtyFlags & 0x61L) != 0) {

                    if (vaccineItem != null) {
                        // read vaccineItem.noteInfo
                        noteInfo = vaccineItem.noteInfo;
                    }
                    // Watches the current observable in slot 0 and replaces whatever was
                    // registered there before. With a null model, null is passed and nothing is
                    // watched.
                    updateRegistration(0, noteInfo);


                    // When the model or the field is null, noteInfoGet stays null and the TextView
                    // is given null.
                    if (noteInfo != null) {
                        // read vaccineItem.noteInfo.get()
                        noteInfoGet = noteInfo.get();
                    }
            }
            // 0x62 is the method bit 0x2 plus the model and invalidate bits.
            if ((dirtyFlags & 0x62L) != 0) {

                    if (vaccineItem != null) {
                        // read vaccineItem.vaccineMethod
                        vaccineMethod = vaccineItem.vaccineMethod;
                    }
                    // Slot 1 must match case 1 in onFieldChange, which handles the method field.
                    updateRegistration(1, vaccineMethod);


                    if (vaccineMethod != null) {
                        // read vaccineItem.vaccineMethod.get()
                        vaccineMethodGet = vaccineMethod.get();
                    }
            }
            // 0x64 is the prevention bit 0x4 plus the model and invalidate bits.
            if ((dirtyFlags & 0x64L) != 0) {

                    if (vaccineItem != null) {
                        // read vaccineItem.preventionInfo
                        preventionInfo = vaccineItem.preventionInfo;
                    }
                    // Slot 2 holds the String observable that onFieldChange's case 2 casts to
                    // ObservableField<String>.
                    updateRegistration(2, preventionInfo);


                    if (preventionInfo != null) {
                        // read vaccineItem.preventionInfo.get()
                        preventionInfoGet = preventionInfo.get();
                    }
            }
            // 0x68 is the principle bit 0x8 plus the model and invalidate bits.
            if ((dirtyFlags & 0x68L) != 0) {

                    if (vaccineItem != null) {
                        // read vaccineItem.vaccinePrinciple
                        vaccinePrinciple = vaccineItem.vaccinePrinciple;
                    }
                    // Slot 3 must stay in step with case 3 in onFieldChange.
                    updateRegistration(3, vaccinePrinciple);


                    if (vaccinePrinciple != null) {
                        // read vaccineItem.vaccinePrinciple.get()
                        vaccinePrincipleGet = vaccinePrinciple.get();
                    }
            }
            // 0x70 is the info bit 0x10 plus the model and invalidate bits.
            if ((dirtyFlags & 0x70L) != 0) {

                    if (vaccineItem != null) {
                        // read vaccineItem.vaccineInfo
                        vaccineInfo = vaccineItem.vaccineInfo;
                    }
                    // Slot 4 must stay in step with case 4 in onFieldChange.
                    updateRegistration(4, vaccineInfo);


                    if (vaccineInfo != null) {
                        // read vaccineItem.vaccineInfo.get()
                        vaccineInfoGet = vaccineInfo.get();
                    }
            }
        }
        // Each write uses the same mask as the block that read its value. A TextView is only given
        // a value that was read in this pass, never a leftover null.
        if ((dirtyFlags & 0x70L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.infoText, vaccineInfoGet);
        }
        if ((dirtyFlags & 0x64L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.preventionText, preventionInfoGet);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.noteText, noteInfoGet);
        }
        if ((dirtyFlags & 0x68L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.principleText, vaccinePrincipleGet);
        }
        if ((dirtyFlags & 0x62L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.methodText, vaccineMethodGet);
        }
    }
    // dirty flag
    private long mDirtyFlags = -1L;

}
