/*
 * Binds the horizontal heart-rate card to one HeartRateHorizontalModel. The model supplies a click
 * listener shared by five image views and two observable strings shown in the date and range text
 * views. Setting the model raises bit 2, which reruns every branch. Each observable string is
 * registered as its own local field, so a change to one string raises only its bit and rebinds
 * only that text view. The trend chart is found by ID, and nothing here binds to it.
 */
package com.meldavel.monitor.databinding;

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
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.meldavel.monitor.BindingVariables;
import com.meldavel.monitor.R;
import com.meldavel.monitor.model.HeartRateHorizontalModel;
import com.meldavel.monitor.view.trendview.MonitorDetailTrendMap;

public class HeartRateHorizontalBindingImpl extends HeartRateHorizontalBinding {
    @Nullable private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable private static final SparseIntArray sViewsWithIds;

    public HeartRateHorizontalBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots; slot 8, the trend chart, is found by ID through sViewsWithIds, and the other
        // eight are found by tags set in the layout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private HeartRateHorizontalBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local fields are declared: slot 0 tracks heartDate and slot 1 tracks detailRange.
        super(bindingComponent, root, 2, (ImageView) bindings[7],
                (ImageView) bindings[1],
                (ImageView) bindings[3],
                (ImageView) bindings[6],
                (ImageView) bindings[4],
                (LinearLayout) bindings[0],
                (MonitorDetailTrendMap) bindings[8]
        );
        this.imageA.setTag(null);
        this.imageB.setTag(null);
        this.imageC.setTag(null);
        this.imageD.setTag(null);
        this.imageE.setTag(null);
        this.container.setTag(null);
        this.heartDateText = (TextView) bindings[2];
        this.heartDateText.setTag(null);
        this.detailRangeText = (TextView) bindings[5];
        this.detailRangeText.setTag(null);
        setRootTag(root);
        // The first full bind is requested only after both private text views have been assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 3 (0x8) has no variable, but it lies inside masks 0xc, 0xd and 0xe, so the
                // next pass reapplies the listeners and both texts.
                this.mDirtyFlags = 8;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the heartRateHorizontal variable is accepted; any other ID returns false.
        if (BindingVariables.heartRateHorizontal == variableId) {
            setHeartRateHorizontal((HeartRateHorizontalModel) variable);
        }
        else {
            variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setHeartRateHorizontal(@Nullable HeartRateHorizontalModel heartRateHorizontal) {
        this.heartRateHorizontal = heartRateHorizontal;
        synchronized(this) {
            // Bit 2 lies inside all three masks, so a new model reapplies the listeners and
            // re-registers and re-reads both of its string fields.
            this.mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BindingVariables.heartRateHorizontal);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // The casts depend on executeBindings always registering heartDate in slot 0 and
                // detailRange in slot 1.
                return onHeartDateChanged((ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onDetailRangeChanged((ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onHeartDateChanged(ObservableField<java.lang.String> heartRateHorizontalHeartDate, int fieldId) {
        // Only a whole-value change report marks the date text dirty; other field IDs return
        // false.
        if (fieldId == BindingVariables._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onDetailRangeChanged(ObservableField<java.lang.String> heartRateHorizontalDetailRange, int fieldId) {
        // Same rule for the range text, which uses bit 1 instead of bit 0.
        if (fieldId == BindingVariables._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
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
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener heartRateHorizontalOnClickListener = null;
        ObservableField<java.lang.String> heartRateHorizontalHeartDate = null;
        ObservableField<java.lang.String> heartRateHorizontalDetailRange = null;
        java.lang.String heartRateHorizontalDetailRangeGet = null;
        java.lang.String heartRateHorizontalHeartDateGet = null;
        HeartRateHorizontalModel heartRateHorizontal = this.heartRateHorizontal;

        // 0xf is the union of all four bits, so this outer test passes whenever any branch below
        // could run.
        if ((dirtyFlags & 0xfL) != 0) {


            // Mask 0xc leaves out bits 0 and 1, so a change to either string never touches the
            // click listeners.
            if ((dirtyFlags & 0xcL) != 0) {

                    if (heartRateHorizontal != null) {
                        // read heartRateHorizontal.onClickListener
                        heartRateHorizontalOnClickListener = heartRateHorizontal.getOnClickListener();
                    }
            }
            // Example: after heartDate changes, dirtyFlags is 0x1; 0x1 & 0xd is nonzero while 0x1
            // & 0xc and 0x1 & 0xe are zero, so only the date is read and shown.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (heartRateHorizontal != null) {
                        // read heartRateHorizontal.heartDate
                        heartRateHorizontalHeartDate = heartRateHorizontal.heartDate;
                    }

                // Re-registers slot 0 on whatever field the model now holds, so changes to a field
                // from an earlier model no longer start passes here.
                updateRegistration(0, heartRateHorizontalHeartDate);


                // A null model or null field leaves the text null, and that null is what gets
                // written to the view.
                if (heartRateHorizontalHeartDate != null) {
                    // read heartRateHorizontal.heartDate.get()
                    heartRateHorizontalHeartDateGet = heartRateHorizontalHeartDate.get();
                }
            }
            if ((dirtyFlags & 0xeL) != 0) {

                    if (heartRateHorizontal != null) {
                        // read heartRateHorizontal.detailRange
                        heartRateHorizontalDetailRange = heartRateHorizontal.detailRange;
                    }

                // Slot 1 follows detailRange in the same way slot 0 follows heartDate.
                updateRegistration(1, heartRateHorizontalDetailRange);


                if (heartRateHorizontalDetailRange != null) {
                    // read heartRateHorizontal.detailRange.get()
                    heartRateHorizontalDetailRangeGet = heartRateHorizontalDetailRange.get();
                }
            }
        }
        if ((dirtyFlags & 0xcL) != 0) {

            // All five images get the same listener; with a null model each one gets null.
            this.imageA.setOnClickListener(heartRateHorizontalOnClickListener);
            this.imageB.setOnClickListener(heartRateHorizontalOnClickListener);
            this.imageC.setOnClickListener(heartRateHorizontalOnClickListener);
            this.imageD.setOnClickListener(heartRateHorizontalOnClickListener);
            this.imageE.setOnClickListener(heartRateHorizontalOnClickListener);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            TextViewBindingAdapter.setText(this.heartDateText, heartRateHorizontalHeartDateGet);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            TextViewBindingAdapter.setText(this.detailRangeText, heartRateHorizontalDetailRangeGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): heartRateHorizontal.heartDate
        flag 1 (0x2L): heartRateHorizontal.detailRange
        flag 2 (0x4L): heartRateHorizontal
        flag 3 (0x8L): null
    flag mapping end*/
@NonNull
    private final TextView heartDateText;
@NonNull
    private final TextView detailRangeText;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the trend chart is found by ID, and nothing below binds to it.
        sViewsWithIds.put(R.id.tcv_trend_chart, 8);
    }
}
