/*
 * Keeps the upload-monitor layout's hint text in step with the view model's monitorReminder
 * observable. The constructor maps the layout's 13 views into the base binding's fields and
 * schedules a first pass. setViewModel and change notifications from the observable only set dirty
 * bits and request a rebind. executeBindings takes and clears those bits under the lock,
 * re-registers the observable in local slot 0, and writes its current value to tvHint. The bits
 * are shared between the setters and executeBindings, so every read and write of them goes through
 * synchronized(this).
 */
package com.meldavel.upload_monitor_data.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.meldavel.library.view.KeyboardScrollView;
import com.meldavel.upload_monitor_data.BR;
import com.meldavel.upload_monitor_data.EditTextWithScrollView;
import com.meldavel.upload_monitor_data.R;
import com.meldavel.upload_monitor_data.UploadMonitorViewModel;

/**
 * Binds viewModel.monitorReminder to tvHint. Dirty bits: 0x1 the reminder field notified,
 * 0x2 viewModel replaced, 0x4 full invalidation.
 */
public class UploadMonitorBindingImpl extends UploadMonitorBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final android.util.SparseIntArray viewIdMap;
    static {
        // Views without binding expressions, mapped by id to slots 2 to 12 of the bindings array.
        viewIdMap = new android.util.SparseIntArray();
        viewIdMap.put(R.id.rl_title, 2);
        viewIdMap.put(R.id.view_scroll, 3);
        viewIdMap.put(R.id.ll_edit, 4);
        viewIdMap.put(R.id.ll_check_baby, 5);
        viewIdMap.put(R.id.rg_check_baby, 6);
        viewIdMap.put(R.id.rv_medical_history, 7);
        viewIdMap.put(R.id.et_remark, 8);
        viewIdMap.put(R.id.tv_texNum, 9);
        viewIdMap.put(R.id.ll_menu, 10);
        viewIdMap.put(R.id.tv_upload, 11);
        viewIdMap.put(R.id.tv_del, 12);
    }
    public UploadMonitorBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // There are 13 slots: 0 is the root llContent, 1 is tvHint, and 2 to 12 come
        // from viewIdMap. These indices must match the casts in the constructor below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, includedLayouts, viewIdMap));
    }
    private UploadMonitorBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable local fields: the single slot 0, used for
        // monitorReminder.
        super(bindingComponent, root, 1
            , (EditTextWithScrollView) bindings[8]
            , (LinearLayout) bindings[5]
            , (LinearLayout) bindings[4]
            , (LinearLayout) bindings[10]
            , (LinearLayout) bindings[0]
            , (RadioGroup) bindings[6]
            , (RelativeLayout) bindings[2]
            , (RecyclerView) bindings[7]
            , (TextView) bindings[12]
            , (TextView) bindings[1]
            , (TextView) bindings[9]
            , (TextView) bindings[11]
            , (KeyboardScrollView) bindings[3]
            );
        // Clears the tags that mapBindings read on the two bound views, then tags the root with
        // this binding. invalidateAll schedules the first executeBindings.
        this.llContent.setTag(null);
        this.tvHint.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The value is assigned, not OR'd: 0x4 alone passes the 0x7 test in
                // executeBindings, so every value is read again.
                dirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // No included bindings exist, so pending work depends on dirtyFlags alone.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Returns false for any other variable id, so the caller knows the variable was not taken.
        if (BR.viewModel == variableId) {
            setViewModel((UploadMonitorViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable UploadMonitorViewModel ViewModel) {
        // The view model is stored before the flag is set, so the rebind reads the new one.
        // notifyPropertyChanged then informs listeners on BR.viewModel.
        this.viewModel = ViewModel;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the only registered observable, the one passed to updateRegistration(0,
        // ...).
        switch (localFieldId) {
            case 0 :
                return onNameChanged((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onNameChanged(ObservableField<String> ViewModelMonitorReminder, int fieldId) {
        // Only whole-object notifications mark the field dirty. Other field ids return false and
        // leave the flags unchanged.
        if (fieldId == BR.all) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared together under the lock, so a change that arrives during
        // this pass sets fresh bits for the next pass.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String viewModelMonitorReminderGet = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelMonitorReminder = null;
        com.meldavel.upload_monitor_data.UploadMonitorViewModel viewModel = this.viewModel;

        // Each of the three bits leads to the same read, since tvHint is the only target.
        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.monitorReminder
                    viewModelMonitorReminder = viewModel.monitorReminder;
                }
                // Registering null when there is no view model removes the listener from a
                // previous view model's field, so its changes stop reaching this binding.
                updateRegistration(0, viewModelMonitorReminder);


                if (viewModelMonitorReminder != null) {
                    // read viewModel.monitorReminder.get()
                    viewModelMonitorReminderGet = viewModelMonitorReminder.get();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // tvHint receives null when the view model or the field is missing.
            TextViewBindingAdapter.setText(this.tvHint, viewModelMonitorReminderGet);
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.monitorReminder
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
