/*
 * Binds five text views to the observable string fields of a blood pressure model: systolic,
 * diastolic, mean pressure, pulse rate and check time. Each field has its own local observer slot
 * and dirty bit, the model variable has one more bit, and a full invalidation has a last one. When
 * a field changes, onFieldChange sets only that field's bit. executeBindings then re-reads,
 * re-registers and re-sets only the views whose mask matches, so a pulse rate update leaves the
 * other four views alone, while replacing the model refreshes all five.
 */
package com.meldavel.monitor.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.meldavel.monitor.BindingVariables;
import com.meldavel.monitor.model.DeviceDetailBloodPressureModel;

public class BloodPressureDetailBindingImpl extends AbstractBloodPressureDetailBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final LinearLayout mRootLayout;
    @NonNull
    private final TextView tvSystolicPressure;
    @NonNull
    private final TextView tvDiastolicPressure;
    @NonNull
    private final TextView tvMeanPressure;
    @NonNull
    private final TextView tvPulseRate;
    @NonNull
    private final TextView tvCheckTime;
    /**
     * The bits are 0x1 checkTime, 0x2 pulseRate, 0x4 systolic, 0x8 mean, 0x10 diastolic, 0x20 the
     * model variable and 0x40 invalidate all.
     */
    private long mDirtyFlags = -1L;

    public BloodPressureDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root,
                mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private BloodPressureDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Five local field slots are passed, one for each observable field registered in
        // executeBindings under ids 0 to 4.
        super(bindingComponent, root, 5);
        mRootLayout = (LinearLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.tvSystolicPressure = (TextView) bindings[1];
        this.tvSystolicPressure.setTag(null);
        this.tvDiastolicPressure = (TextView) bindings[2];
        this.tvDiastolicPressure.setTag(null);
        this.tvMeanPressure = (TextView) bindings[3];
        this.tvMeanPressure.setTag(null);
        this.tvPulseRate = (TextView) bindings[4];
        this.tvPulseRate.setTag(null);
        this.tvCheckTime = (TextView) bindings[5];
        this.tvCheckTime.setTag(null);
        setRootTag(root);
        // 如果需要，预先评估脏标志
        invalidateAll();
    }

    // 将新的脏标志置为true。
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Setting only 0x40 is enough because every field mask in executeBindings includes it,
            // so all five views are refreshed.
            mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            return dirtyFlags != 0L; // 存在脏属性返回true
        }
    }

    @Override
    public boolean setVariable(int id, @Nullable Object variable ) {
        boolean variableSet = true;
        // Any other id returns false. A non-model object passed under this id throws
        // ClassCastException at the cast.
        if (BindingVariables.model == id) { // 在设置新值
            setBloodPressureModel((DeviceDetailBloodPressureModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setBloodPressureModel(@Nullable DeviceDetailBloodPressureModel bloodPressureModel) {
        this.bloodPressureModel = bloodPressureModel;
        synchronized(this) {
            // Bit 0x20 is part of all five field masks, so a new model, or null, rewrites every
            // text view.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BindingVariables.model);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId ) {
        // The slot ids match the updateRegistration calls: 0 checkTime, 1 pulseRate, 2 systolic, 3
        // mean and 4 diastolic. An unknown slot returns false and triggers no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeCheckTime((ObservableField<String>) object, fieldId);
            case 1 :
                return onChangePulseRate((ObservableField<String>) object, fieldId);
            case 2 :
                return onChangeSystolicPressure((ObservableField<String>) object, fieldId);
            case 3 :
                return onChangeMeanPressure((ObservableField<String>) object, fieldId);
            case 4 :
                return onChangeDiastolicPressure((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCheckTime(ObservableField<String> object, int fieldId) {
        // Only a whole-field change under BindingVariables.all marks the bit. Returning true lets
        // ViewDataBinding schedule a rebind, while other ids return false and leave the views as
        // they are.
        if (fieldId == BindingVariables.all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePulseRate(ObservableField<String> object, int fieldId) {
        if (fieldId == BindingVariables.all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSystolicPressure(ObservableField<String> object, int fieldId) {
        if (fieldId == BindingVariables.all) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMeanPressure(ObservableField<String> object, int fieldId) {
        if (fieldId == BindingVariables.all) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDiastolicPressure(ObservableField<String> object, int fieldId) {
        if (fieldId == BindingVariables.all) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    // ViewDataBinding的整体更新。
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags; // 脏属性复制数值
            // The flags are cleared inside the lock, so changes that arrive while binding runs set
            // fresh bits for the next pass instead of being lost.
            mDirtyFlags = 0L;
        }

        // The model is read once into a local, so every field below comes from the same object
        // even if the setter runs meanwhile.
        com.meldavel.monitor.model.DeviceDetailBloodPressureModel bloodPressureModel = this.bloodPressureModel;
        java.lang.String bloodPressureModelSystolicPressureGet = null;
        java.lang.String bloodPressureModelDiastolicPressureGet = null;
        java.lang.String bloodPressureModelMeanPressureGet = null;
        java.lang.String bloodPressureModelPulseRateGet = null;
        java.lang.String bloodPressureModelCheckTimeGet = null;
        ObservableField<java.lang.String> bloodPressureModelSystolicPressure = null;
        ObservableField<java.lang.String> bloodPressureModelDiastolicPressure = null;
        ObservableField<java.lang.String> bloodPressureModelMeanPressure = null;
        ObservableField<java.lang.String> bloodPressureModelPulseRate = null;
        ObservableField<java.lang.String> bloodPressureModelCheckTime = null;

        // Because 0x7f covers all seven bits, every read below is skipped when nothing is dirty.
        if ((dirtyFlags & 0x7fL) != 0) { // 脏属性掩码127
            // 0x61 is 0x40 | 0x20 | 0x1, so check time is re-read on a full invalidation, a new
            // model, or a change to its own field. For example, flags of 0x2 from a pulse rate
            // change give 0x2 & 0x61 = 0, so this block is skipped.
            if ((dirtyFlags & 0x61L) != 0L) { // 脏属性掩码97
                if (bloodPressureModel != null) {
                    bloodPressureModelCheckTime = bloodPressureModel.checkTime;
                }
                // Moves slot 0 onto the current model's field and drops the listener on the
                // previous one. With a null model the slot is set to null, so no old field keeps
                // triggering rebinds.
                updateRegistration(0, bloodPressureModelCheckTime);
                // A null field leaves the string null, and the text view is then given null.
                if (bloodPressureModelCheckTime != null) {
                    bloodPressureModelCheckTimeGet = bloodPressureModelCheckTime.get();
                }
            }

            // 0x62 adds the pulse rate bit 0x2 to the model and invalidate bits. The same pattern
            // gives 0x64 for systolic, 0x68 for mean and 0x70 for diastolic.
            if ((dirtyFlags & 0x62L) != 0) { // 脏属性掩码98
                if (bloodPressureModel != null) {
                    bloodPressureModelPulseRate = bloodPressureModel.pulseRate;
                }
                updateRegistration(1, bloodPressureModelPulseRate);
                if (bloodPressureModelPulseRate != null) {
                    bloodPressureModelPulseRateGet = bloodPressureModelPulseRate.get();
                }
            }
            if ((dirtyFlags & 0x64L) != 0) { // 脏属性掩码100
                if (bloodPressureModel != null) {
                    bloodPressureModelSystolicPressure = bloodPressureModel.systolicPressure;
                }
                updateRegistration(2, bloodPressureModelSystolicPressure);
                if (bloodPressureModelSystolicPressure != null) {
                    bloodPressureModelSystolicPressureGet = bloodPressureModelSystolicPressure.get();
                }
            }
            if ((dirtyFlags & 0x68L) != 0) { // 脏属性掩码104
                if (bloodPressureModel != null) {
                    bloodPressureModelMeanPressure = bloodPressureModel.meanPressure;
                }
                updateRegistration(3, bloodPressureModelMeanPressure);
                if (bloodPressureModelMeanPressure != null) {
                    bloodPressureModelMeanPressureGet = bloodPressureModelMeanPressure.get();
                }
            }
            if ((dirtyFlags & 0x70L) != 0) { // 脏属性掩码112
                if (bloodPressureModel != null) {
                    bloodPressureModelDiastolicPressure = bloodPressureModel.diastolicPressure;
                }
                updateRegistration(4, bloodPressureModelDiastolicPressure);
                if (bloodPressureModelDiastolicPressure != null) {
                    bloodPressureModelDiastolicPressureGet = bloodPressureModelDiastolicPressure.get();
                }
            }
        }
        // 血压：高低压、平均、脉率、检测时间
        if ((dirtyFlags & 0x64L) != 0) { // 脏属性掩码100
            // Each setText runs under the same mask that computed its string, so a block skipped
            // above never writes a stale null over its view.
            TextViewBindingAdapter.setText(this.tvSystolicPressure, bloodPressureModelSystolicPressureGet);
        }
        if ((dirtyFlags & 0x70L) != 0) {
            TextViewBindingAdapter.setText(this.tvDiastolicPressure, bloodPressureModelDiastolicPressureGet);
        }
        if ((dirtyFlags & 0x68L) != 0) {
            TextViewBindingAdapter.setText(this.tvMeanPressure, bloodPressureModelMeanPressureGet);
        }
        if ((dirtyFlags & 0x62L) != 0) {
            TextViewBindingAdapter.setText(this.tvPulseRate, bloodPressureModelPulseRateGet);
        }
        if ((dirtyFlags & 0x61L) != 0) { // 脏属性掩码97
            TextViewBindingAdapter.setText(this.tvCheckTime, bloodPressureModelCheckTimeGet);
        }
    }
}
