/*
 * Binds a detail trend layout to a DetailTrendMapHorizontalModel. The model's detailTitle and
 * detailRange observable strings fill two text views, and its click and checked-change listeners
 * go onto an image, two layouts and a radio group. Changes arrive through setHorizontalModel (bit
 * 0x4), through the watched fields in slots 0 and 1 (bits 0x1 and 0x2), or through invalidateAll
 * (0x8), and each of these only records bits and requests a rebind. executeBindings then snapshots
 * and clears the bits and updates just the views whose masks match. The superclass holds most view
 * references and receives them in its own constructor's order.
 */
package com.meldavel.monitor.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.RadioGroupBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.meldavel.monitor.BR;
import com.meldavel.monitor.R;
import com.meldavel.monitor.model.DetailTrendMapHorizontalModel;
import com.meldavel.monitor.view.trendview.MonitorDetailTrendMap;

@SuppressWarnings("unchecked")
public class DetailTrendBinding extends DetailTrendMapBinding {

    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final RadioGroup mboundView2;
    @NonNull
    private final TextView mboundView3;

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes =
            null;
    /**
     * Views found by resource id, with their slot in the 12-entry bindings array: the three radio
     * buttons at 7 to 9, the chart at 10 and the footer at 11.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    // Dirty bits: 0x1 detail title, 0x2 detail range, 0x4 model, 0x8 rebind everything
    private long mDirtyFlags = -1;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rb_checked_day, 7);
        sViewsWithIds.put(R.id.rb_checked_week, 8);
        sViewsWithIds.put(R.id.rb_checked_month, 9);
        sViewsWithIds.put(R.id.tcv_trend_chart, 10);
        sViewsWithIds.put(R.id.fl_trend_footer, 11);
    }

    public DetailTrendBinding(@Nullable DataBindingComponent bindingComponent,
                              @NonNull View root) {
        // Collects 12 views; slots 0 to 6 are reached through layout binding tags and 7 to 11
        // through the id map above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private DetailTrendBinding(DataBindingComponent bindingComponent,
                               View root,
                               Object[] bindings) {
        // Passes 2 observable slots, then the views in the superclass's parameter order, which
        // differs from slot order. Any change to the parameter list must be matched here cast by
        // cast.
        super(bindingComponent, root, 2,
                (FrameLayout) bindings[11],

                (ImageView) bindings[4],
                (LinearLayout) bindings[0],
                (RadioButton) bindings[7],
                (RadioButton) bindings[9],
                (RadioButton) bindings[8],
                (RelativeLayout) bindings[1],
                (RelativeLayout) bindings[3],
                (MonitorDetailTrendMap) bindings[10]
        );
        this.backImage.setTag(null);
        this.legendLayout.setTag(null);
        // These three are held here rather than in the superclass. Slot 2 is the radio group, and
        // slots 5 and 6 are the two text views that executeBindings writes.
        this.mboundView2 = (RadioGroup) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView1 = (TextView) bindings[5];
        this.mboundView1.setTag(null);
        this.mboundView3 = (TextView) bindings[6];
        this.mboundView3.setTag(null);
        this.trendLayout.setTag(null);
        this.emptyLayout.setTag(null);
        setRootTag(root);
        // Sets only bit 0x8, which every mask in executeBindings includes, so the first pass binds
        // all views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from any recorded change until executeBindings zeroes the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // The layout's variable id is viewModel, but it feeds setHorizontalModel; any other id
        // returns false.
        if (BR.viewModel == variableId) {
            setHorizontalModel((DetailTrendMapHorizontalModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setHorizontalModel(@Nullable DetailTrendMapHorizontalModel horizontalModel) {
        this.mHorizontalModel = horizontalModel;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is detailTitle and slot 1 is detailRange, matching the updateRegistration calls.
        switch (localFieldId) {
            case 0:
                return onTitleChange((ObservableField<String>) object, fieldId);
            case 1:
                return onRangeChange((ObservableField<String>) object, fieldId);
        }
        return false;
    }

    private boolean onTitleChange(ObservableField<String> detailTitle, int fieldId) {
        // Only BR._all, which ObservableField.set sends, marks the title bit; other field ids
        // return false and cause no rebind.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onRangeChange(ObservableField<String> detailRange, int fieldId) {
        // Same rule for detailRange, marking bit 0x2.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and reset happen together under the lock so no change made during binding is
        // dropped.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ObservableField<String> horizontalModelDetailTitle = null;
        String horizontalModelDetailTitleget = null;
        ObservableField<String> horizontalModelDetailRange = null;
        RadioGroup.OnCheckedChangeListener horizontalModelOnCheckedChangeListener = null;
        // One read of the model serves the whole pass.
        DetailTrendMapHorizontalModel horizontalModel = this.mHorizontalModel;
        String horizontalModelDetailRangeget = null;
        View.OnClickListener horizontalModelOnClickListener = null;

        if ((dirtyFlags & 0xfL) != 0) {


            // The listeners come from getters and are not observed. A model that swaps its
            // listeners is only picked up after setHorizontalModel or invalidateAll sets 0x4 or
            // 0x8.
            if ((dirtyFlags & 0xcL) != 0) {
                    if(horizontalModel != null) {
                            horizontalModelOnCheckedChangeListener = horizontalModel.getOnCheckedChangeListener();
                            horizontalModelOnClickListener = horizontalModel.getOnClickListener();
                    }
            }


            // 0xd is title, model and rebind-all; a range change alone (0x2) skips this block.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (horizontalModel != null) {
                        // read horizontalModel.detailTitle
                        horizontalModelDetailTitle = horizontalModel.detailTitle;
                    }
                // Moves slot 0's watch to the current detailTitle, dropping the old one when the
                // model or field is null.
                updateRegistration(0, horizontalModelDetailTitle);


                    if (horizontalModelDetailTitle != null) {
                        // read horizontalModel.detailTitle.get()
                        horizontalModelDetailTitleget = horizontalModelDetailTitle.get();
                    }
            }
            if ((dirtyFlags & 0xeL) != 0) {

                    if (horizontalModel != null) {
                        // read horizontalModel.detailRange
                        horizontalModelDetailRange = horizontalModel.detailRange;
                    }
                // Same for slot 1 and detailRange; a null model or field leaves the range text
                // null.
                updateRegistration(1, horizontalModelDetailRange);


                    if (horizontalModelDetailRange != null) {
                        // read horizontalModel.detailRange.get()
                        horizontalModelDetailRangeget = horizontalModelDetailRange.get();
                    }
            }
        }
        // With a null model all four receive null, which detaches their listeners.
        if ((dirtyFlags & 0xcL) != 0) {
            this.backImage.setOnClickListener(horizontalModelOnClickListener);
            // A null InverseBindingListener means the adapter installs only the model's
            // checked-change listener, with no two-way binding of the checked id.
            RadioGroupBindingAdapter.setListeners(this.mboundView2, horizontalModelOnCheckedChangeListener, (InverseBindingListener) null);
            // The same click listener serves the back image and both layouts, so the model's
            // handler has only the clicked view to tell them apart.
            this.trendLayout.setOnClickListener(horizontalModelOnClickListener);
            this.emptyLayout.setOnClickListener(horizontalModelOnClickListener);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // A null model or field yields null text here.
            TextViewBindingAdapter.setText(this.mboundView1, horizontalModelDetailTitleget);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            TextViewBindingAdapter.setText(this.mboundView3, horizontalModelDetailRangeget);
        }
    }
}
