/*
 * Binds a map model to a settings form in both directions. The model's speed and time mode choose
 * the checked value in two radio groups, and listeners on the groups write a user's choice back
 * into the model. The model sits in slot 0, and its BR.all, speed and time mode notifications set
 * separate dirty bits, so a speed change rebinds only the speed group. The radio buttons' values
 * come from fixed enum constants and, like the listeners, are set only on a full rebind.
 */
package com.meldavel.fetalmonitor.data.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import com.meldavel.fetalmonitor.data.BR;
import com.meldavel.fetalmonitor.data.model.FetalMonitorMapModel;
import com.meldavel.framework.binding.command.SafeConsumer;
import com.meldavel.library.bean.MonitorSpeed;
import com.meldavel.library.bean.MonitorTimeMode;
import com.meldavel.library.util.databinding.bindingadapter.view.ViewBindings;
import com.meldavel.library.util.databinding.bindingadapter.radiogroup.DataBindingRadioButton;
import com.meldavel.library.util.databinding.bindingadapter.radiogroup.DataBindingRadioGroup;

public class MapSettingBindingImpl extends MapSettingBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;

    }

    @NonNull
    private final DataBindingRadioButton speed1Button;         // 2
    @NonNull
    private final DataBindingRadioButton speed2Button;         // 3
    @NonNull
    private final DataBindingRadioButton speed3Button;         // 4
    @NonNull
    private final DataBindingRadioButton relativeTimeButton;         // 6
    @NonNull
    private final DataBindingRadioButton absoluteTimeButton;         // 7
    @NonNull
    private final Button saveButton;         // 8

    public MapSettingBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        // 9 tagged views are collected: 0 is the root, 1 the speed group, 2 to 4 the speed
        // buttons, 5 the time mode group, 6 and 7 the time buttons, and 8 the save button.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9,
                sIncludes, sViewsWithIds));
    }

    private MapSettingBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        super(bindingComponent, root, 1, (LinearLayout) bindings[0], (DataBindingRadioGroup) bindings[1],
                (DataBindingRadioGroup) bindings[5]
        );
        this.rootLayout.setTag(null);;
        this.speed1Button = (DataBindingRadioButton) bindings[2];;
        this.speed1Button.setTag(null);;
        this.speed2Button = (DataBindingRadioButton) bindings[3];;
        this.speed2Button.setTag(null);;
        this.speed3Button = (DataBindingRadioButton) bindings[4];;
        this.speed3Button.setTag(null);;
        this.relativeTimeButton = (DataBindingRadioButton) bindings[6];;
        this.relativeTimeButton.setTag(null);;
        this.absoluteTimeButton = (DataBindingRadioButton) bindings[7];;
        this.absoluteTimeButton.setTag(null);;
        this.saveButton = (Button) bindings[8];;
        this.saveButton.setTag(null);;
        this.speedGroup.setTag(null);
        this.timeModeGroup.setTag(null);;

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 8 is flag 3 (0x8), which lies in every mask (0xb, 0x9, 0xd and 0x8). The first
                // pass therefore sets the button values, attaches the listeners and binds
                // everything from the model.
                mDirtyFlags = 8L;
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
        if (BR.mapModel == variableId) {
            setMapModel((FetalMonitorMapModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMapModel(@Nullable FetalMonitorMapModel MapModel) {
        // Registering moves the listener to the new model, and null drops it. Flag 0x1 lies in
        // 0xb, 0x9 and 0xd, so speed, time mode and the save command are all re-read.
        updateRegistration(0, MapModel);
        this.mapModel = MapModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.mapModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onMapModelChange((FetalMonitorMapModel) object, fieldId);
        }
        return false;
    }
    private boolean onMapModelChange(FetalMonitorMapModel MapModel, int fieldId) {
        // BR.all marks 0x1 and rebinds every view derived from the model.
        if (fieldId == BR.all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.speed) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.timeMode) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        // Any other field id returns false and causes no rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are copied and cleared under the lock, so changes during binding set fresh bits
        // for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Integer modelSpeedGetValue = null;
        SafeConsumer mapModelOnSaveSettingClickCommand = null;
        Integer monitorSpeedTWOGetValue = null;
        Integer monitorSpeedTHREEGetValue = null;
        Integer modelTimeModeGetValue = null;
        FetalMonitorMapModel mapModel = this.mapModel;
        Integer monitorSpeedONEGetValue = null;
        Integer monitorTimeModeRELATIVEGetValue = null;
        Integer monitorTimeModeABSOLUTEGetValue = null;

        // 0xf covers all four flags. Every value read from the model stays null when no model is
        // set.
        if ((dirtyFlags & 0xfL) != 0) {



                if ((dirtyFlags & 0xbL) != 0) {

                        if (mapModel != null) {
                            // read mapModel.speed
                            modelSpeedGetValue = mapModel.getSpeed();
                        }
                }
                if ((dirtyFlags & 0x9L) != 0) {

                        if (mapModel != null) {
                            // read mapModel.onSaveSettingClickCommand
                            mapModelOnSaveSettingClickCommand = mapModel.getOnSaveSettingClickCommand();
                        }
                }
                if ((dirtyFlags & 0xdL) != 0) {

                        if (mapModel != null) {
                            // read mapModel.timeMode
                            modelTimeModeGetValue = mapModel.getTimeMode();
                        }
                }
        }
        // These constants do not depend on the model, so they are read and assigned only on the
        // full-rebind flag 0x8. Setting a model or a speed notification does not touch them.
        if ((dirtyFlags & 0x8L) != 0) {

                monitorSpeedTWOGetValue = MonitorSpeed.TWO.getValue();
                monitorSpeedTHREEGetValue = MonitorSpeed.THREE.getValue();
                monitorSpeedONEGetValue = MonitorSpeed.ONE.getValue();
                monitorTimeModeABSOLUTEGetValue = MonitorTimeMode.ABSOLUTE.getValue();
                monitorTimeModeRELATIVEGetValue = MonitorTimeMode.RELATIVE.getValue();
        }
        if ((dirtyFlags & 0x8L) != 0) {

            DataBindingRadioButton.setValue(this.speed1Button, monitorSpeedONEGetValue);
            DataBindingRadioButton.setValue(this.speed2Button, monitorSpeedTWOGetValue);
            DataBindingRadioButton.setValue(this.speed3Button, monitorSpeedTHREEGetValue);
            DataBindingRadioButton.setValue(this.relativeTimeButton, monitorTimeModeRELATIVEGetValue);
            DataBindingRadioButton.setValue(this.absoluteTimeButton, monitorTimeModeABSOLUTEGetValue);
            // Listeners are attached once per full rebind. Each one writes to whichever model is
            // current when it fires.
            DataBindingRadioGroup.setValueChangedListener(this.speedGroup, speedListener);
            DataBindingRadioGroup.setValueChangedListener(this.timeModeGroup, timeModeListener);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            // The save command is null when no model is set.
            ViewBindings.bindOnClickCommand(this.saveButton, mapModelOnSaveSettingClickCommand);
        }
        if ((dirtyFlags & 0xbL) != 0) {

            // This is the model-to-view half of the two-way speed binding, and speedListener is
            // its reverse.
            this.speedGroup.setCheckedValue(modelSpeedGetValue);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            this.timeModeGroup.setCheckedValue(modelTimeModeGetValue);
        }
    }
    // callback impls
    private InverseBindingListener speedListener = new InverseBindingListener() {
        // Runs when the speed group reports a change. It reads the group's checked value and
        // passes it to setSpeed only if a model is set; with no model the choice is dropped. The
        // field initializer runs before the constructor body, so the listener already exists at
        // the first executeBindings.
        @Override
        public void onChange() {
            // Inverse of mapModel.speed
            //         is FetalMonitorMapModel.setSpeed((java.lang.Integer) value)
            java.lang.Integer modelSpeed = null;
            // speedGroup.getCheckedValue()
            java.lang.Integer speedGroupGetCheckedValue = speedGroup.getCheckedValue();
            // modelSpeed
            modelSpeed = speedGroupGetCheckedValue;
            // mapModel != null
            boolean modelJavaLangObjectNull = false;
            // mapModel
            FetalMonitorMapModel mapModel = MapSettingBindingImpl.this.mapModel;



            modelJavaLangObjectNull = (mapModel) != (null);
            if (modelJavaLangObjectNull) {




                mapModel.setSpeed(((java.lang.Integer) (modelSpeed)));
            }
        }
    };
    private InverseBindingListener timeModeListener = new InverseBindingListener() {
        // Takes the same inverse path from the time mode group into setTimeMode, and also does
        // nothing without a model.
        @Override
        public void onChange() {
            // Inverse of mapModel.timeMode
            //         is FetalMonitorMapModel.setTimeMode((java.lang.Integer) value)
            java.lang.Integer modelTimeMode = null;
            // timeModeGroup.getCheckedValue()
            java.lang.Integer timeModeGroupGetCheckedValue = timeModeGroup.getCheckedValue();
            // modelTimeMode
            modelTimeMode = timeModeGroupGetCheckedValue;
            // mapModel != null
            boolean modelJavaLangObjectNull = false;
            // mapModel
            FetalMonitorMapModel mapModel = MapSettingBindingImpl.this.mapModel;



            modelJavaLangObjectNull = (mapModel) != (null);
            if (modelJavaLangObjectNull) {




                mapModel.setTimeMode(((java.lang.Integer) (modelTimeMode)));
            }
        }
    };
    // dirty flag
    private  long mDirtyFlags = 0xffff_ffff_ffff_ffffL;
    /* flag mapping
        flag 0 (0x1L): mapModel.all
        flag 1 (0x2L): mapModel.speed
        flag 2 (0x4L): mapModel.timeMode
        flag 3 (0x8L): null
    flag mapping end*/
}
