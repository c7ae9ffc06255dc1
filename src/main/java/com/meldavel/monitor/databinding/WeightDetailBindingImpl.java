/*
 * Binds a WeightDetailModel to five text views and to the shared click listener of the left and
 * right layouts. Setting the model, or a change in one of its five observable fields, only records
 * a bit in mDirtyFlags and requests a rebind. executeBindings then takes and clears the bits and
 * refreshes just the views tied to them. The model is bit 0x20, the fields are bits 0x1 to 0x10 in
 * registration slots 0 to 4, and invalidateAll's 0x40 refreshes everything. Two fields hold
 * SpannableString, so styled weight and BMI text reaches its views as CharSequence.
 */
package com.meldavel.monitor.databinding;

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

import com.meldavel.monitor.BindingVariables;
import com.meldavel.monitor.R;

public class WeightDetailBindingImpl extends WeightDetailBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // The tab layout and pager are located by id into slots 8 and 9; the other slots come from
        // the layout's bound views.
        sViewsWithIds.put(R.id.tab_layout, 8);
        sViewsWithIds.put(R.id.vp_detail_pager, 9);
    }
    // views
    @NonNull
    private final LinearLayout mRootLayout;
    @NonNull
    private final TextView mCurrentWeightText;
    @NonNull
    private final TextView mCurrentBmiText;
    @NonNull
    private final TextView mWeightStateText;
    @NonNull
    private final TextView mWeightTimeText;
    @NonNull
    private final TextView mWeightDateText;

    /**
     * All bits are set until the constructor's invalidateAll narrows the value to 0x40, so
     * hasPendingBindings is true from the start.
     */
    private long mDirtyFlags = -1;

    public WeightDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Requests a 10-slot array holding views for slots 0 to 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private WeightDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 5 is the number of observable slots the base class must track, matching
        // updateRegistration ids 0 to 4. Slots 5 and 7 become the clickable left and right
        // layouts.
        super(bindingComponent, root, 5
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.RelativeLayout) bindings[7]
            , (com.google.android.material.tabs.TabLayout) bindings[8]
            , (com.meldavel.library.view.NoScrollViewPager) bindings[9]
            );
        this.mRootLayout = (android.widget.LinearLayout) bindings[0];
        // Clears the tags mapBindings used to find each view; the root then gets the binding's own
        // tag through setRootTag.
        this.mRootLayout.setTag(null);
        this.mCurrentWeightText = (android.widget.TextView) bindings[1];
        this.mCurrentWeightText.setTag(null);
        this.mCurrentBmiText = (android.widget.TextView) bindings[2];
        this.mCurrentBmiText.setTag(null);
        this.mWeightStateText = (android.widget.TextView) bindings[3];
        this.mWeightStateText.setTag(null);
        this.mWeightTimeText = (android.widget.TextView) bindings[4];
        this.mWeightTimeText.setTag(null);
        this.mWeightDateText = (android.widget.TextView) bindings[6];
        this.mWeightDateText.setTag(null);
        this.leftLayout.setTag(null);
        this.rightLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // 0x40 alone is enough because every mask checked in executeBindings (0x7f, 0x61, 0x62,
        // 0x64, 0x68, 0x70, 0x60) includes it.
        synchronized(this) {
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
        if (BindingVariables.model == variableId) {
            setWeightDetail((com.meldavel.monitor.model.WeightDetailModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets bit 0x20, which every read block includes, so a new model re-reads all five fields,
     * moves their registrations and re-fetches the click listener. With null, the texts are
     * cleared and both layouts lose their listener.
     */
    public void setWeightDetail(@Nullable com.meldavel.monitor.model.WeightDetailModel WeightDetail) {
        this.weightDetailModel = WeightDetail;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BindingVariables.model);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onField0Changed((ObservableField<String>) object, fieldId);
            case 1 :
                return onField1Changed((ObservableField<String>) object, fieldId);
            case 2 :
                return onField2Changed((ObservableField<SpannableString>) object, fieldId);
            case 3 :
                return onField3Changed((ObservableField<SpannableString>) object, fieldId);
            case 4 :
                return onField4Changed((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    /**
     * Bit 0x1 belongs to weightTime and is set only for a BindingVariables._all notification.
     */
    private boolean onField0Changed(ObservableField<String> ObservableField, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same rule for weightDate, bit 0x2.
     */
    private boolean onField1Changed(ObservableField<String> ObservableField, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same rule for currentBMI, bit 0x4.
     */
    private boolean onField2Changed(ObservableField<SpannableString> ObservableField, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same rule for currentWeight, bit 0x8.
     */
    private boolean onField3Changed(ObservableField<SpannableString> ObservableField, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same rule for weightState, bit 0x10.
     */
    private boolean onField4Changed(ObservableField<String> ObservableField, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes and clears the flags under the lock, so updates arriving during the pass set new
        // bits for a later pass. The model is read once into a local, so every view sees the same
        // instance.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String weightDetailWeightState = null;
        java.lang.String weightDetailWeightTime = null;
        androidx.databinding.ObservableField<java.lang.String> weightDetailWeightStateField = null;
        androidx.databinding.ObservableField<java.lang.String> weightDetailWeightTimeField = null;
        androidx.databinding.ObservableField<java.lang.String> weightDetailWeightDateField = null;
        androidx.databinding.ObservableField<android.text.SpannableString> weightDetailCurrentBMIField = null;
        androidx.databinding.ObservableField<android.text.SpannableString> weightDetailCurrentWeightField = null;
        com.meldavel.monitor.model.WeightDetailModel weightDetail = this.weightDetailModel;
        android.view.View.OnClickListener weightDetailGetOnClickListener = null;
        android.text.SpannableString weightDetailCurrentBMI = null;
        java.lang.String weightDetailWeightDate = null;
        android.text.SpannableString weightDetailCurrentWeight = null;

        if ((dirtyFlags & 0x7fL) != 0) {


            // Example: when only weightTime changes, the flags are 0x1. 0x1 & 0x61 is non-zero, so
            // only this block and the mWeightTimeText write run, while the 0x62, 0x64, 0x68, 0x70
            // and 0x60 tests all give 0.
            if ((dirtyFlags & 0x61L) != 0) {

                    if (weightDetail != null) {
                        // read weightDetail.weightTime
                        weightDetailWeightTimeField = weightDetail.weightTime;
                    }
                    // Runs even for a null field, so slot 0 stops watching the previous model's
                    // field.
                    updateRegistration(0, weightDetailWeightTimeField);

                    if (weightDetailWeightTimeField != null) {
                        // read weightDetail.weightTime.get()
                        weightDetailWeightTime = weightDetailWeightTimeField.get();
                    }
            }
            if ((dirtyFlags & 0x62L) != 0) {

                    if (weightDetail != null) {
                        // read weightDetail.weightDate
                        weightDetailWeightDateField = weightDetail.weightDate;
                    }
                    updateRegistration(1, weightDetailWeightDateField);

                    if (weightDetailWeightDateField != null) {
                        // read weightDetail.weightDate.get()
                        weightDetailWeightDate = weightDetailWeightDateField.get();
                    }
            }
            if ((dirtyFlags & 0x64L) != 0) {

                    if (weightDetail != null) {
                        // read weightDetail.currentBMI
                        weightDetailCurrentBMIField = weightDetail.currentBMI;
                    }
                    updateRegistration(2, weightDetailCurrentBMIField);

                    if (weightDetailCurrentBMIField != null) {
                        // read weightDetail.currentBMI.get()
                        weightDetailCurrentBMI = weightDetailCurrentBMIField.get();
                    }
            }
            if ((dirtyFlags & 0x68L) != 0) {

                    if (weightDetail != null) {
                        // read weightDetail.currentWeight
                        weightDetailCurrentWeightField = weightDetail.currentWeight;
                    }
                    updateRegistration(3, weightDetailCurrentWeightField);

                    if (weightDetailCurrentWeightField != null) {
                        // read weightDetail.currentWeight.get()
                        weightDetailCurrentWeight = weightDetailCurrentWeightField.get();
                    }
            }
            // The listener is a plain getter result, not an observable field, so it is re-read
            // only when the model is set again or the binding is invalidated.
            if ((dirtyFlags & 0x60L) != 0) {

                    if (weightDetail != null) {
                        // read weightDetail.getOnClickListener()
                        weightDetailGetOnClickListener = weightDetail.getOnClickListener();
                    }
            }
            if ((dirtyFlags & 0x70L) != 0) {

                    if (weightDetail != null) {
                        // read weightDetail.weightState
                        weightDetailWeightStateField = weightDetail.weightState;
                    }
                    updateRegistration(4, weightDetailWeightStateField);

                    if (weightDetailWeightStateField != null) {
                        // read weightDetail.weightState.get()
                        weightDetailWeightState = weightDetailWeightStateField.get();
                    }
            }
        }
        // All writes follow all reads and reuse each read's mask, so a text view is set only when
        // its value was just read.
        if ((dirtyFlags & 0x68L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mCurrentWeightText, weightDetailCurrentWeight);
        }
        if ((dirtyFlags & 0x64L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mCurrentBmiText, weightDetailCurrentBMI);
        }
        if ((dirtyFlags & 0x70L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mWeightStateText, weightDetailWeightState);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mWeightTimeText, weightDetailWeightTime);
        }
        if ((dirtyFlags & 0x62L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mWeightDateText, weightDetailWeightDate);
        }
        if ((dirtyFlags & 0x60L) != 0) {

            // Both layouts receive the same listener, so any difference between left and right
            // clicks has to come from the View passed to onClick.
            this.leftLayout.setOnClickListener(weightDetailGetOnClickListener);
            this.rightLayout.setOnClickListener(weightDetailGetOnClickListener);
        }
    }
    /* flag mapping
        flag 0 (0x1L): weightDetail.weightTime
        flag 1 (0x2L): weightDetail.weightDate
        flag 2 (0x4L): weightDetail.currentBMI
        flag 3 (0x8L): weightDetail.currentWeight
        flag 4 (0x10L): weightDetail.weightState
        flag 5 (0x20L): weightDetail
        flag 6 (0x40L): null
    flag mapping end*/
}
