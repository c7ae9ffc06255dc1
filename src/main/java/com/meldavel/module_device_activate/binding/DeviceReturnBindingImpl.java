/*
 * Binds the device return screen's device number, appeal reason text, accept choice and submit
 * button to a DeviceReturnViewModel, and passes the model and a DeviceRecordResult into two view
 * stubs once they are inflated. Setters and field callbacks only OR bits into mDirtyFlags and
 * request a rebind. executeBindings later takes and clears those bits and rewrites only the views
 * whose masks they hit. The reason text flows both ways: the model field fills the edit text, and
 * typing writes back through the inverse listener. Slot 0 observes deviceId and slot 1 observes
 * reason.
 */
package com.meldavel.module_device_activate.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.meldavel.library.bean.DeviceRecordResult;
import com.meldavel.library.util.databinding.bindingadapter.radiogroup.RadioGroupBindingAdapter;
import com.meldavel.library.view.command.BindingCommand;
import com.meldavel.module_device_activate.BR;
import com.meldavel.module_device_activate.R;
import com.meldavel.module_device_activate.viewModule.DeviceReturnViewModel;

/**
 * Binds the device return screen: the device number, the accept/appeal choice, the appeal reason
 * (two-way), the submit button, and hands the view model and the record to the two stub layouts
 * once they are inflated.
 */
public class DeviceReturnBindingImpl extends DeviceReturnBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Views reached by id get binding indices 4 to 13, matching the casts in the private
        // constructor. Indices 0 to 3 are the tagged views driven by expressions.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btn_cancelSubmit, 4);
        sViewsWithIds.put(R.id.et_remark, 5);
        sViewsWithIds.put(R.id.scroll_view, 6);
        sViewsWithIds.put(R.id.rb_first, 7);
        sViewsWithIds.put(R.id.rb_second, 8);
        sViewsWithIds.put(R.id.rv_list, 9);
        sViewsWithIds.put(R.id.tv_title, 10);
        sViewsWithIds.put(R.id.tv_subtitle, 11);
        sViewsWithIds.put(R.id.vs_status, 12);
        sViewsWithIds.put(R.id.vs_amount, 13);
    }
    // views
    @NonNull
    private final LinearLayout mRootLayout;
    @NonNull
    private final TextView mDeviceIdText;
    @NonNull
    private final RadioGroup mAcceptGroup;
    @NonNull
    private final Button mSubmitButton;
    // listeners
    private SubmitClickListener mSubmitClickListener;
    // Inverse of viewModel.reason.get()
    private InverseBindingListener mRemarkListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Runs on each text change of the remark field once the watcher from the 0x10 pass is
            // installed, and reads the current text as a string.
            String callbackArg_0 = TextViewBindingAdapter.getTextString(remarkEdit);
            DeviceReturnViewModel viewModel = DeviceReturnBindingImpl.this.viewModel;
            // With no model or no reason field, the typed text is not stored anywhere.
            if (viewModel != null && viewModel.reason != null) {
                // Setting the field notifies slot 1, which sets bit 0x2, so the next pass writes
                // the text back into the edit field.
                viewModel.reason.set(callbackArg_0);
            }
        }
    };

    public DeviceReturnBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 is the number of binding slots, indices 0 to 13.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private DeviceReturnBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the number of observable slots, matching cases 0 and 1 in onFieldChange and the
        // updateRegistration calls.
        super(bindingComponent, root, 2
                , (android.widget.Button) bindings[4]
                , (android.widget.EditText) bindings[5]
                , (androidx.core.widget.NestedScrollView) bindings[6]
                , (android.widget.RadioButton) bindings[7]
                , (android.widget.RadioButton) bindings[8]
                , (androidx.recyclerview.widget.RecyclerView) bindings[9]
                , (android.widget.TextView) bindings[10]
                , (android.widget.TextView) bindings[11]
                , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[12])
                , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[13])
        );
        // Linking each stub proxy to this binding lets its inflated layout be reached through
        // getBinding in executeBindings. Until inflation, getBinding returns null and the stub is
        // skipped.
        this.boundStatus.setContainingBinding(this);
        this.boundAmount.setContainingBinding(this);
        this.mRootLayout = (LinearLayout) bindings[0];
        // Clears the layout tag that was used to locate this view while mapping.
        this.mRootLayout.setTag(null);
        this.mDeviceIdText = (TextView) bindings[1];
        this.mDeviceIdText.setTag(null);
        this.mAcceptGroup = (RadioGroup) bindings[2];
        this.mAcceptGroup.setTag(null);
        this.mSubmitButton = (Button) bindings[3];
        this.mSubmitButton.setTag(null);
        // Stores this binding on the root view so it can be looked up from the view later.
        setRootTag(root);
        // Forces a first full pass so every view is set even before a model or record is supplied.
        invalidateAll();
    }

    /**
     * Dirty bits: 0x1 viewModel.deviceId, 0x2 viewModel.reason, 0x4 viewModel, 0x8 record,
     * 0x10 full rebind (also installs the remark watcher).
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment is enough because every mask tested in executeBindings contains
                // 0x10.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Also true between construction and the first pass, since the field starts as all
            // ones and invalidateAll then sets 0x10.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((DeviceReturnViewModel) variable);
        } else if (BR.record == variableId) {
            setRecord((DeviceRecordResult) variable);
        } else {
            // Unknown ids are left alone and reported as false.
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable DeviceReturnViewModel viewModel) {
        // The model itself is not observed. Bit 0x4 is in masks 0x15, 0x16 and 0x14, so a new
        // model re-reads and re-registers both fields and rebinds both commands.
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setRecord(@Nullable DeviceRecordResult record) {
        // Bit 0x8 only reaches mask 0x18, so a new record is handed to the amount stub and nothing
        // else on this screen is rewritten.
        this.recordResult = record;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.record);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only whole-field notifications count; any other property id is ignored and returns
        // false.
        if (fieldId != BR._all) {
            return false;
        }
        switch (localFieldId) {
            // Slot 0 is deviceId, registered in the 0x15 block.
            case 0:
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            // Slot 1 is reason, registered in the 0x16 block.
            case 1:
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
            // Taking and zeroing the bits in one locked step means a change that arrives mid-pass
            // sets fresh bits and triggers another pass.
            mDirtyFlags = 0;
        }
        DeviceReturnViewModel viewModel = this.viewModel;
        DeviceRecordResult record = this.recordResult;
        String deviceIdText = null;
        String reasonText = null;
        BindingCommand<String> acceptCommand = null;
        SubmitClickListener submitClickListener = null;

        // 0x15 is 0x10, 0x4 and 0x1: a full rebind, a new model, or a deviceId change. Example: a
        // reason edit sets only 0x2, and 0x2 & 0x15 is 0, so this block is skipped.
        if ((dirtyFlags & 0x15L) != 0) {
            ObservableField<String> deviceId = viewModel != null ? viewModel.deviceId : null;
            // Registering null when there is no model drops the listener on the previous model's
            // field.
            updateRegistration(0, deviceId);
            deviceIdText = deviceId != null ? deviceId.get() : null;
        }
        // 0x16 is 0x10, 0x4 and 0x2: a full rebind, a new model, or a reason change.
        if ((dirtyFlags & 0x16L) != 0) {
            ObservableField<String> reason = viewModel != null ? viewModel.reason : null;
            updateRegistration(1, reason);
            reasonText = reason != null ? reason.get() : null;
        }
        // 0x14 covers only a full rebind or a new model. With a null model, acceptCommand and
        // submitClickListener stay null.
        if ((dirtyFlags & 0x14L) != 0 && viewModel != null) {
            acceptCommand = viewModel.acceptCommand;
            // One listener instance is reused, and only its target model is swapped.
            if (mSubmitClickListener == null) {
                mSubmitClickListener = new SubmitClickListener();
            }
            submitClickListener = mSubmitClickListener.setValue(viewModel);
        }

        if ((dirtyFlags & 0x15L) != 0) {
            TextViewBindingAdapter.setText(mDeviceIdText, deviceIdText);
        }
        if ((dirtyFlags & 0x16L) != 0) {
            TextViewBindingAdapter.setText(remarkEdit, reasonText);
        }
        // The watcher is installed only on a full rebind. The same listener object keeps working
        // after a model change because it reads the current viewModel field on each change.
        if ((dirtyFlags & 0x10L) != 0) {
            TextViewBindingAdapter.setTextWatcher(remarkEdit, (TextViewBindingAdapter.BeforeTextChanged) null,
                    (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, mRemarkListener);
        }
        if ((dirtyFlags & 0x14L) != 0) {
            // With a null command, the group keeps whatever command was bound before.
            if (acceptCommand != null) {
                RadioGroupBindingAdapter.bindCheckedChangeCommand(mAcceptGroup, acceptCommand);
            }
            // When the model is null, submitClickListener is still null here, so the button's
            // click listener is cleared.
            mSubmitButton.setOnClickListener(submitClickListener);
        }
        // 0x14 means a full rebind or a new model; a reason or deviceId change does not reach the
        // status stub.
        if (boundStatus.getBinding() != null && (dirtyFlags & 0x14L) != 0) {
            boundStatus.getBinding().setVariable(BR.deviceReturnViewModel, viewModel);
        }
        // 0x18 means a full rebind or a new record.
        if (boundAmount.getBinding() != null && (dirtyFlags & 0x18L) != 0) {
            boundAmount.getBinding().setVariable(BR.deviceRecordResult, record);
        }
        // Runs the stubs' own pending bindings in this same pass, so values set just above appear
        // at once.
        if (boundStatus.getBinding() != null) {
            executeBindingsOn(boundStatus.getBinding());
        }
        if (boundAmount.getBinding() != null) {
            executeBindingsOn(boundAmount.getBinding());
        }
    }

    // Listener Stub Implementations
    public static class SubmitClickListener implements View.OnClickListener {
        private DeviceReturnViewModel value;

        public SubmitClickListener setValue(DeviceReturnViewModel value) {
            this.value = value;
            // Returning null lets a caller pass the result straight to setOnClickListener and
            // clear the handler when there is no model.
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            // Forwards the clicked view to the model's onSubmit.
            this.value.onSubmit(view);
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
