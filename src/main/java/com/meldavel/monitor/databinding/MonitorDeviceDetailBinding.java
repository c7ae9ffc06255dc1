/*
 * Binds a MonitorDeviceDetailModel to the device detail layout by wiring three handlers taken from
 * it: a checked-change listener for the day/week/month radio group, one click listener shared by
 * the header and footer, and a click command for the empty view. Nothing is observed field by
 * field. Only setDeviceDetail or invalidateAll sets a dirty bit, and executeBindings then reads
 * the three getters once and applies them all together. A handler changed inside a model that is
 * already set takes effect only after the model is set again.
 */
package com.meldavel.monitor.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.RadioGroupBindingAdapter;

import com.meldavel.framework.binding.command.SafeConsumer;
import com.meldavel.framework.view.emptyview.EmptyViewForIndicator;
import com.meldavel.library.util.databinding.bindingadapter.emptyview.EmptyViewBindings;
import com.meldavel.library.view.NoScrollViewPager;
import com.meldavel.monitor.BR;
import com.meldavel.monitor.R;
import com.meldavel.monitor.model.MonitorDeviceDetailModel;
import com.google.android.material.tabs.TabLayout;

public class MonitorDeviceDetailBinding extends DeviceDetailBindingBase {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The six views found by id carry no bindings of their own; they are passed to the base
        // class from slots 5 to 10.
        sViewsWithIds.put(R.id.fl_header_layout, 5);
        sViewsWithIds.put(R.id.rb_checked_day, 6);
        sViewsWithIds.put(R.id.rb_checked_week, 7);
        sViewsWithIds.put(R.id.rb_checked_month, 8);
        sViewsWithIds.put(R.id.tab_layout, 9);
        sViewsWithIds.put(R.id.vp_detail_pager, 10);
    }

    /**
     * Bit 0x1 means a new model was set and 0x2 means a full invalidation; the constructor's
     * invalidateAll replaces the initial -1 with 0x2.
     */
    private long mDirtyFlags = -1;
    // views
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final RadioGroup radioGroup;

    public MonitorDeviceDetailBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private MonitorDeviceDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0 means this binding observes no fields, which is why onFieldChange
        // returns false.
        super(bindingComponent, root, 0
                , (EmptyViewForIndicator) bindings[4]
                , (FrameLayout) bindings[5]
                , (RadioButton) bindings[6]
                , (RadioButton) bindings[8]
                , (RadioButton) bindings[7]
                , (RelativeLayout) bindings[1]
                , (RelativeLayout) bindings[3]
                , (TabLayout) bindings[9]
                , (NoScrollViewPager) bindings[10]
        );
        // Slots 0 to 4 are the views that receive bindings, and their tags are cleared here; the
        // id-mapped views in slots 5 to 10 need no such step.
        this.emptyView.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.radioGroup = (RadioGroup) bindings[2];
        this.radioGroup.setTag(null);
        this.headerLayout.setTag(null);
        this.footerLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // The layout variable is named viewModel but is delivered to setDeviceDetail, so the value
        // must be a MonitorDeviceDetailModel or null, or the cast throws ClassCastException.
        if (BR.viewModel == variableId) {
            setDeviceDetail((MonitorDeviceDetailModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setDeviceDetail(@Nullable MonitorDeviceDetailModel DeviceDetail) {
        this.deviceDetail = DeviceDetail;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers are notified under the viewModel id, the same id that setVariable accepts.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field / expression values
        RadioGroup.OnCheckedChangeListener deviceDetailOnCheckedChangeListener = null;
        View.OnClickListener deviceDetailOnClickListener = null;
        MonitorDeviceDetailModel deviceDetail = this.deviceDetail;
        SafeConsumer<View> deviceDetailOnEmptyViewClickCommand = null;

        // 0x3 covers both bits, so any pending pass reloads all three handlers; a null model
        // leaves all three null.
        if ((dirtyFlags & 0x3L) != 0) {
            if (deviceDetail != null) {
                // read field / expression value
                deviceDetailOnCheckedChangeListener = deviceDetail.getOnCheckedChangeListener();
                deviceDetailOnClickListener = deviceDetail.getOnClickListener();
                deviceDetailOnEmptyViewClickCommand = deviceDetail.getOnEmptyViewClickCommand();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            EmptyViewBindings.bindOnClickCommand(this.emptyView, deviceDetailOnEmptyViewClickCommand);
            // With a null inverse listener only the model's listener is attached, and no two-way
            // binding of the checked button is set up.
            RadioGroupBindingAdapter.setListeners(this.radioGroup, deviceDetailOnCheckedChangeListener, (InverseBindingListener) null);
            // Header and footer receive the same listener instance; a null model clears both.
            this.headerLayout.setOnClickListener(deviceDetailOnClickListener);
            this.footerLayout.setOnClickListener(deviceDetailOnClickListener);
        }
    }

}
