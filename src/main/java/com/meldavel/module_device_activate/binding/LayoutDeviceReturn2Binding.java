/*
 * Shows one DeviceRecordResult in a nine-view layout. The record's device id, its add time and its
 * nested return record's deposit fill text views, and an optional late-fee detail supplies two
 * more texts and the visibility of three views. The record itself is the only watched observable,
 * in slot 0, so a whole-object change or replacement sets bit 0x1, while invalidateAll sets 0x2.
 * executeBindings treats both bits alike and rewrites every view on each pass.
 */
package com.meldavel.module_device_activate.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.meldavel.library.bean.DeviceRecordResult;
import com.meldavel.library.bean.DeviceReturnRecord;
import com.meldavel.library.bean.LateFeeDetail;
import com.meldavel.library.util.databinding.bindingadapter.view.ViewBindings;
import com.meldavel.module_device_activate.BR;

public class LayoutDeviceReturn2Binding extends DeviceRecordBindingBase  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewIds = null;

    // views
    @NonNull
    private final TextView deviceIdView;
    @NonNull
    private final TextView depositView;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final LinearLayout lateFeeLayout;
    @NonNull
    private final View dividerView;
    @NonNull
    private final TextView timeView;
    @NonNull
    private final LinearLayout timeLayout;
    @NonNull
    private final TextView lateFeeAmountView;
    @NonNull
    private final TextView addTimeView;


    // dirty flag
    private long dirtyFlags = -1;

    public LayoutDeviceReturn2Binding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine views are indexed 0 to 8 and cast in that order by the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, includes, viewIds));
    }

    private LayoutDeviceReturn2Binding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot, holding the record object, which setDeviceRecordResult registers.
        super(bindingComponent, root, 1);

        rootLayout = (LinearLayout) bindings[0];
        rootLayout.setTag(null);

        deviceIdView = (TextView) bindings[1];
        deviceIdView.setTag(null);

        depositView = (TextView) bindings[2];
        depositView.setTag(null);

        addTimeView = (TextView) bindings[3];
        addTimeView.setTag(null);

        lateFeeLayout = (LinearLayout) bindings[4];
        lateFeeLayout.setTag(null);

        lateFeeAmountView = (TextView) bindings[5];
        lateFeeAmountView.setTag(null);

        dividerView = (View) bindings[6];
        dividerView.setTag(null);

        timeLayout = (LinearLayout) bindings[7];
        timeLayout.setTag(null);

        timeView = (TextView) bindings[8];
        timeView.setTag(null);

        setRootTag(root);

        invalidateAll();
    }


    /**
     * invalidateAll
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 marks a full refresh; since executeBindings tests 0x3, it does the same work
            // as a record change.
            dirtyFlags = 2L;
        }
        requestRebind();
    }

    /**
     * hasPendingBindings
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * setVariable
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Any id other than deviceRecordResult returns false and leaves the binding untouched.
        if (BR.deviceRecordResult == variableId) {
            setDeviceRecordResult((com.meldavel.library.bean.DeviceRecordResult) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * setDeviceRecordResult
     */
    public void setDeviceRecordResult
    (@Nullable DeviceRecordResult deviceRecordResult) {
        // Registering slot 0 before storing the field moves the change listener onto the new
        // record, so notifications from the previous record no longer reach onFieldChange.
        updateRegistration(0, deviceRecordResult);
        this.deviceRecordResult = deviceRecordResult;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.deviceRecordResult);
        super.requestRebind();
    }

    /**
     * onFieldChange
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only slot, so the cast to DeviceRecordResult holds; any other id
                // returns false.
                return onRecordChange((DeviceRecordResult) object, fieldId);
        }
        return false;
    }

    /**
     * Only BR.all marks the binding dirty; changes to a single property return false and leave
     * the views as they are.
     */
    private boolean onRecordChange
    (DeviceRecordResult recordField, int fieldId) {
        if (fieldId == BR.all) {
            synchronized (this) {
                dirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Flags are copied and cleared under the lock, so a record change during the pass sets
            // 0x1 again for the next one.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // These defaults apply when the chain is broken: with no record or no return record,
        // visibleValue stays false and every late-fee text stays null.
        boolean visibleValue = false;
        java.lang.String deviceIdValue = null;
        java.lang.String addTimeValue = null;
        java.lang.String depositValue = null;
        java.lang.String timeValue = null;
        java.lang.String lateFeeAmountValue = null;

        DeviceRecordResult deviceRecordResult = this.deviceRecordResult;

        // Example: for a record whose return record has no late-fee detail, the device id, add
        // time and deposit are read, lateFeeDetail stays null, and the three late-fee views get
        // false while the amount and time views get null text.
        if ((dirtyFlags & 0x3L) != 0) {
            DeviceReturnRecord deviceReturnRecord = null;
            if (deviceRecordResult != null) {
                // read
                deviceIdValue = deviceRecordResult.getDeviceId();
                addTimeValue = deviceRecordResult.getAddTime();
                deviceReturnRecord = deviceRecordResult.getDeviceReturnRecord();
            }
            LateFeeDetail lateFeeDetail = null;
            if (deviceReturnRecord != null) {
                // read
                lateFeeDetail = deviceReturnRecord.getLateFeeDetail();
                // The deposit comes from the nested return record, so it stays null when that
                // record is absent, even if the device id is shown.
                depositValue = deviceReturnRecord.getDepositStr();
            }
            // the late fee views are only shown when a late fee detail exists
            if (lateFeeDetail != null) {
                visibleValue = true;
            }
            if (lateFeeDetail != null) {
                // read
                lateFeeAmountValue = lateFeeDetail.getLateFeeAmountStr();
                timeValue = lateFeeDetail.getTimeStr();
            }
        }
        // update view
        if ((dirtyFlags & 0x3L) != 0) {
            // All eight views are written together on every pass, because both flag bits cover the
            // whole layout.
            TextViewBindingAdapter.setText(this.deviceIdView, deviceIdValue);
            TextViewBindingAdapter.setText(this.depositView, depositValue);
            TextViewBindingAdapter.setText(this.addTimeView, addTimeValue);
            ViewBindings.bindIsVisible(this.lateFeeLayout, visibleValue);
            TextViewBindingAdapter.setText(this.lateFeeAmountView, lateFeeAmountValue);
            ViewBindings.bindIsVisible(this.dividerView, visibleValue);
            ViewBindings.bindIsVisible(this.timeLayout, visibleValue);
            TextViewBindingAdapter.setText(this.timeView, timeValue);
        }
    }
}
