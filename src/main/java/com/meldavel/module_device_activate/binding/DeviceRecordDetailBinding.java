/*
 * Binds a DeviceRecordResult to the views of a device record detail screen. setRecord (or
 * setVariable with the record id) stores the record, watches it as observed field 0, sets a dirty
 * bit and schedules a rebind. onFieldChange sets bits when the watched record reports a change.
 * executeBindings later reads and clears the bits under the lock and updates only the views those
 * bits cover. Bit 1 marks the whole record as changed, bit 2 only its approveState, and bit 4 a
 * full invalidation.
 */
package com.meldavel.module_device_activate.binding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.meldavel.framework.view.MyMultiLineTextView;
import com.meldavel.library.bean.ApproveDetail;
import com.meldavel.library.bean.DeviceRecordResult;
import com.meldavel.library.bean.DeviceReplaceRecord;
import com.meldavel.library.bean.state.DeviceApproveState;
import com.meldavel.library.bean.state.DeviceChangeType;
import com.meldavel.library.util.databinding.bindingadapter.view.ViewBindings;
import com.meldavel.module_device_activate.BR;
import com.meldavel.module_device_activate.R;

public class DeviceRecordDetailBinding extends DeviceRecordBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    private final NestedScrollView scrollRoot;
    private final TextView deviceTypeText;
    private final RelativeLayout reasonContainer;
    private final MyMultiLineTextView opinionText;
    private final TextView stateText;
    private final TextView deviceIdText;
    private final TextView targetDeviceText;
    private final MyMultiLineTextView reasonText;
    private final TextView addTimeText;
    private final LinearLayout stateContainer;
    private final TextView stateDescText;
    private final TextView timeText;
    /**
     * Bitmask guarded by synchronized(this): 1 means the record was replaced or all its fields
     * changed, 2 means approveState changed, and 4 means invalidateAll was called.
     */
    private long dirtyFlags;

    public DeviceRecordDetailBinding(@Nullable DataBindingComponent dataBinding, @NonNull View root) {
        // mapBindings fills a 13-slot array in the order the private constructor casts it; slot 12
        // is the button handed to the superclass.
        this(dataBinding, root, mapBindings(dataBinding, root, 13, includes, sViewsWithIds));
    }

    private DeviceRecordDetailBinding(DataBindingComponent dataBinding, View root, Object[] map) {
        // The 1 is the number of observable local fields; only the record uses slot 0.
        super(dataBinding, root, 1, (Button)map[12]);
        this.dirtyFlags = -1L;
        this.scrollRoot = (NestedScrollView)map[0];
        this.scrollRoot.setTag(null);
        this.deviceTypeText = (TextView)map[1];
        this.deviceTypeText.setTag(null);
        this.reasonContainer = (RelativeLayout)map[10];
        this.reasonContainer.setTag(null);
        this.opinionText = (MyMultiLineTextView)map[11];
        this.opinionText.setTag(null);
        this.stateText = (TextView)map[2];
        this.stateText.setTag(null);
        this.deviceIdText = (TextView)map[3];
        this.deviceIdText.setTag(null);
        this.targetDeviceText = (TextView)map[4];
        this.targetDeviceText.setTag(null);
        this.reasonText = (MyMultiLineTextView)map[5];
        this.reasonText.setTag(null);
        this.addTimeText = (TextView)map[6];
        this.addTimeText.setTag(null);
        this.stateContainer = (LinearLayout)map[7];
        this.stateContainer.setTag(null);
        this.stateDescText = (TextView)map[8];
        this.stateDescText.setTag(null);
        this.timeText = (TextView)map[9];
        this.timeText.setTag(null);
        // Attaches this binding to the root view so it can be looked up from that view later.
        this.setRootTag(root);
        // Sets bit 4 so the first executeBindings pass fills every view, because 4 falls inside
        // both the 5 and 7 masks.
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {

        synchronized(this) {
            // Assigns rather than ORs, since bit 4 alone already selects every update branch and
            // so covers any pending bits.
            this.dirtyFlags = 4L;
        }

        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {

        synchronized(this) {
            // Stays true from any setRecord, field change or invalidation until executeBindings
            // clears the flags.
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {

        boolean variableSet = true;
        // Only the record variable is accepted; any other id returns false and leaves the binding
        // unchanged.
        if(BR.record == variableId) {

            setRecord((DeviceRecordResult)variable);
        } else {

            variableSet = false;
        }

        return variableSet;
    }

    @Override
    public void setRecord(@Nullable DeviceRecordResult record) {

        // Moves the change listener from the previously held record to this one before the field
        // is replaced.
        this.updateRegistration(0, record);
        this.record = record;
        synchronized(this) {
            this.dirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(BR.record);
        // Schedules executeBindings instead of running it now, so several changes in a row
        // collapse into one pass.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        case 0:
            return this.onRecordFieldChanged((DeviceRecordResult) object, fieldId);
        default:
            return false;
        }
    }

    private boolean onRecordFieldChanged(DeviceRecordResult record, int fieldId) {
        // A BR._all notification rebinds the whole detail through bit 1, while an approveState
        // notification sets only bit 2. Any other property returns false and triggers nothing.
        if(fieldId == BR._all) {
            synchronized(this) {
                dirtyFlags |= 1L;

                return true;
            }
        } else if(fieldId == BR.approveState) {
            synchronized(this) {
                dirtyFlags |= 2L;

                return true;
            }
        } else return false;
    }

    @Override
    protected void executeBindings() {

        long dirtyFlags;
        synchronized(this) {
            // Takes a snapshot and clears the flags under the lock, so changes that arrive during
            // binding set fresh bits for the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        // Get view properties values. ==========

        DeviceRecordResult record = this.record;

        boolean reasonContainerVisible = false;
        int approveState = 0;
        String opinion = null;

        String deviceType = null;
        String reason = null;
        String targetDevice = null;
        String stateDesc = null;
        String time = null;

        String approveStateDesc = null;
        String deviceId = null;
        String addTime = null;
        boolean approveRecordVisible = false;
        // Mask 7 is true for any of the three bits.
        long changedFlags = dirtyFlags & 7L;
        if (changedFlags != 0L) {

            // Mask 5 means bit 1 or bit 4. For example, flags of 2 give 2 & 5 = 0, so a change to
            // approveState alone skips these detail fields.
            if ((dirtyFlags & 5L) != 0L) {

                int type = 0;
                DeviceReplaceRecord deviceReplaceRecord = null;
                if (null != record) {

                    type = record.getItemType();

                    deviceReplaceRecord = record.getDeviceReplaceRecord();

                    addTime = record.getAddTime();
                    deviceId = record.getDeviceId();
                }

                // With a null record the type stays 0. deviceType stays null whenever forValue
                // returns null.
                DeviceChangeType deviceChangeType = DeviceChangeType.forValue(type);

                ApproveDetail approveDetail = null;
                if (null != deviceReplaceRecord) {

                    reason = deviceReplaceRecord.getReason();
                    approveDetail = deviceReplaceRecord.getApproveDetail();

                    targetDevice = deviceReplaceRecord.getTargetDevice();
                }

                if (null != deviceChangeType) {

                    deviceType = deviceChangeType.getDesc();
                }

                if (null != approveDetail) {

                    stateDesc = approveDetail.getStateDesc();
                    opinion = approveDetail.getOpinion();

                    time = approveDetail.getTime();
                }

                // The opinion row is shown only for a non-empty opinion; a null record or
                // approveDetail leaves opinion null, which hides it.
                if (!TextUtils.isEmpty(opinion)) {

                    reasonContainerVisible = true;
                }
            }

            // Read under mask 7, so a change to approveState alone still refreshes it.
            if (null != record) {

                approveState = record.getApproveState();
            }

            // Zero, which is also the value for a null record, hides the approval state container.
            if (approveState != 0) {

                approveRecordVisible = true;
            }

            DeviceApproveState state = DeviceApproveState.forValue(approveState);
            if (null != state) {

                approveStateDesc = state.getDesc();
            }
        }

        // Update binding values. ==========

        if ((dirtyFlags & 5L) != 0L) {

            // These views use values computed only under the same mask 5 branch, so they are never
            // set from the default locals.
            TextViewBindingAdapter.setText(this.deviceTypeText, deviceType);
            ViewBindings.bindIsVisible(this.reasonContainer, reasonContainerVisible);
            ViewBindings.bindContents(this.opinionText, opinion);
            TextViewBindingAdapter.setText(this.deviceIdText, deviceId);
            TextViewBindingAdapter.setText(this.targetDeviceText, targetDevice);
            ViewBindings.bindContents(this.reasonText, reason);
            TextViewBindingAdapter.setText(this.addTimeText, addTime);
            TextViewBindingAdapter.setText(this.stateDescText, stateDesc);
            TextViewBindingAdapter.setText(this.timeText, time);
        }

        // The state text and container depend only on approveState, so they update on any dirty
        // bit.
        if (changedFlags != 0L) {

            TextViewBindingAdapter.setText(this.stateText, approveStateDesc);
            ViewBindings.bindIsVisible(this.stateContainer, approveRecordVisible);
        }
    }

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btn_cancelSubmit, 12);

    }
}
