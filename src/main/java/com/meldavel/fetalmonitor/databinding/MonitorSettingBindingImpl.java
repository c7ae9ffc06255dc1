/*
 * Keeps the monitor settings layout in step with a FetalMonitorSettingModel and a TopBarModel, in
 * both directions. Setters and observable-property callbacks OR bits into the shared dirtyFlags
 * long under the object's lock, then request a rebind. executeBindings takes and clears those bits
 * and refreshes only the views whose bits are set, showing numbers as text and integer choices as
 * radio-group selections. The three radio groups report user choices back through
 * InverseBindingListeners that call the matching model setter. The constructor ends with
 * invalidateAll, so the first pass assigns radio button values and attaches those listeners.
 */
package com.meldavel.fetalmonitor.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.meldavel.fetalmonitor.BR;
import com.meldavel.fetalmonitor.R;
import com.meldavel.fetalmonitor.model.FetalMonitorSettingModel;
import com.meldavel.library.model.databindingmodel.TopBarModel;

public class MonitorSettingBindingImpl extends MonitorSettingBinding  {

    /**
     * No included sub-layouts, so mapBindings receives null here.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Gives the five views found only by id fixed slots 18 to 22 in the bindings array; the
        // constructor reads those slots for the toggles and seek bars.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tgbtn_monitor_def_setting, 18);
        sViewsWithIds.put(R.id.sbar_monitor_volume_range, 19);
        sViewsWithIds.put(R.id.tgbtn_alarm_def_setting, 20);
        sViewsWithIds.put(R.id.tgbtn_alarm_switch, 21);
        sViewsWithIds.put(R.id.sbar_fetal_heart_rate_range, 22);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    private final com.meldavel.library.view.TopBar topBar;
    @NonNull
    private final com.meldavel.library.util.databinding.bindingadapter.radiogroup.DataBindingRadioButton timeModeRelativeButton;
    @NonNull
    private final com.meldavel.library.util.databinding.bindingadapter.radiogroup.DataBindingRadioButton timeModeAbsoluteButton;
    @NonNull
    private final com.meldavel.library.util.databinding.bindingadapter.radiogroup.DataBindingRadioButton alarmDelayOneButton;
    @NonNull
    private final com.meldavel.library.util.databinding.bindingadapter.radiogroup.DataBindingRadioButton alarmDelayTwoButton;
    @NonNull
    private final com.meldavel.library.util.databinding.bindingadapter.radiogroup.DataBindingRadioButton alarmDelayThreeButton;
    @NonNull
    private final TextView volumeValueView;
    @NonNull
    private final com.meldavel.library.util.databinding.bindingadapter.radiogroup.DataBindingRadioButton pagerSpeedOneButton;
    @NonNull
    private final com.meldavel.library.util.databinding.bindingadapter.radiogroup.DataBindingRadioButton pagerSpeedTwoButton;
    @NonNull
    private final com.meldavel.library.util.databinding.bindingadapter.radiogroup.DataBindingRadioButton pagerSpeedThreeButton;
    // Inverse Binding Event Handlers
    private InverseBindingListener alarmDelayListener = new InverseBindingListener() {
        // Registered on alarmDelayGroup during the full pass of executeBindings; it copies the
        // group's checked value into the model.
        @Override
        public void onChange() {
            // Inverse of alarmDelayGroup.getCheckedValue()
            Integer callbackArg0 = alarmDelayGroup.getCheckedValue();
            // The field is read at callback time, so the listener always writes to whichever model
            // is current, not the one present when it was attached.
            FetalMonitorSettingModel settingModel = MonitorSettingBindingImpl.this.settingModel;
            java.lang.Object settingModelJavaLangObjectNull = null;
            boolean settingModelJavaLangObjectNullBoolean = false;
            FetalMonitorSettingModel settingModel1 = settingModel;
            Integer callbackArg_0 = callbackArg0;



            settingModelJavaLangObjectNull = settingModel;

            settingModelJavaLangObjectNullBoolean = (settingModelJavaLangObjectNull) != (null);
            // With no model set, the user's choice is dropped instead of causing a
            // NullPointerException.
            if (settingModelJavaLangObjectNullBoolean) {


                // If the model's setter notifies BR.alarmDelay, onChangeSettingModel marks 0x200
                // and the next pass pushes the value back into the group.
                settingModel1.setAlarmDelay(callbackArg_0);
            }
        }
    };
    /**
     * Same pattern as alarmDelayListener, writing pagerSpeedGroup's checked value through
     * setPagerSpeed, and skipped when no model is set.
     */
    private InverseBindingListener pagerSpeedListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of pagerSpeedGroup.getCheckedValue()
            Integer callbackArg0 = pagerSpeedGroup.getCheckedValue();
            FetalMonitorSettingModel settingModel = MonitorSettingBindingImpl.this.settingModel;
            java.lang.Object settingModelJavaLangObjectNull = null;
            boolean settingModelJavaLangObjectNullBoolean = false;
            FetalMonitorSettingModel settingModel1 = settingModel;
            Integer callbackArg_0 = callbackArg0;



            settingModelJavaLangObjectNull = settingModel;

            settingModelJavaLangObjectNullBoolean = (settingModelJavaLangObjectNull) != (null);
            if (settingModelJavaLangObjectNullBoolean) {


                settingModel1.setPagerSpeed(callbackArg_0);
            }
        }
    };
    /**
     * Same pattern again for timeModeGroup and setTimeMode.
     */
    private InverseBindingListener timeModeListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of timeModeGroup.getCheckedValue()
            Integer callbackArg0 = timeModeGroup.getCheckedValue();
            FetalMonitorSettingModel settingModel = MonitorSettingBindingImpl.this.settingModel;
            java.lang.Object settingModelJavaLangObjectNull = null;
            boolean settingModelJavaLangObjectNullBoolean = false;
            FetalMonitorSettingModel settingModel1 = settingModel;
            Integer callbackArg_0 = callbackArg0;



            settingModelJavaLangObjectNull = settingModel;

            settingModelJavaLangObjectNullBoolean = (settingModelJavaLangObjectNull) != (null);
            if (settingModelJavaLangObjectNullBoolean) {


                settingModel1.setTimeMode(callbackArg_0);
            }
        }
    };
    // General
    private long dirtyFlags = -1L;
    /**
     * mapBindings walks the root view and fills a 23-slot array, using the views' binding tags
     * plus sViewsWithIds.
     */
    public MonitorSettingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    private MonitorSettingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observed variables: id 0 is settingModel and id 1 is topBarModel,
        // matching updateRegistration and onFieldChange. The slot indexes passed here must match
        // the layout's tag numbering and sViewsWithIds.
        super(bindingComponent, root, 2
            , (com.meldavel.library.util.databinding.bindingadapter.radiogroup.DataBindingRadioGroup) bindings[14]
            , (com.meldavel.library.util.databinding.bindingadapter.radiogroup.DataBindingRadioGroup) bindings[5]
            , (com.meldavel.library.util.databinding.bindingadapter.radiogroup.DataBindingRadioGroup) bindings[9]
            , (com.meldavel.framework.view.MyRangeSeekBar) bindings[19]
            , (com.meldavel.framework.view.MyRangeSeekBar) bindings[22]
            , (com.meldavel.library.view.MyToggleButton) bindings[18]
            , (com.meldavel.library.view.MyToggleButton) bindings[20]
            , (com.meldavel.library.view.MyToggleButton) bindings[21]
            , (TextView) bindings[13]
            , (TextView) bindings[12]
            , (TextView) bindings[4]
            , (TextView) bindings[3]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Clears the tag mapBindings used to find this view; each bound view below gets the same
        // treatment.
        this.rootLayout.setTag(null);
        this.topBar = (com.meldavel.library.view.TopBar) bindings[1];
        this.topBar.setTag(null);
        this.timeModeRelativeButton = (com.meldavel.library.util.databinding.bindingadapter.radiogroup.DataBindingRadioButton) bindings[10];
        this.timeModeRelativeButton.setTag(null);
        this.timeModeAbsoluteButton = (com.meldavel.library.util.databinding.bindingadapter.radiogroup.DataBindingRadioButton) bindings[11];
        this.timeModeAbsoluteButton.setTag(null);
        this.alarmDelayOneButton = (com.meldavel.library.util.databinding.bindingadapter.radiogroup.DataBindingRadioButton) bindings[15];
        this.alarmDelayOneButton.setTag(null);
        this.alarmDelayTwoButton = (com.meldavel.library.util.databinding.bindingadapter.radiogroup.DataBindingRadioButton) bindings[16];
        this.alarmDelayTwoButton.setTag(null);
        this.alarmDelayThreeButton = (com.meldavel.library.util.databinding.bindingadapter.radiogroup.DataBindingRadioButton) bindings[17];
        this.alarmDelayThreeButton.setTag(null);
        this.volumeValueView = (TextView) bindings[2];
        this.volumeValueView.setTag(null);
        this.pagerSpeedOneButton = (com.meldavel.library.util.databinding.bindingadapter.radiogroup.DataBindingRadioButton) bindings[6];
        this.pagerSpeedOneButton.setTag(null);
        this.pagerSpeedTwoButton = (com.meldavel.library.util.databinding.bindingadapter.radiogroup.DataBindingRadioButton) bindings[7];
        this.pagerSpeedTwoButton.setTag(null);
        this.pagerSpeedThreeButton = (com.meldavel.library.util.databinding.bindingadapter.radiogroup.DataBindingRadioButton) bindings[8];
        this.pagerSpeedThreeButton.setTag(null);
        this.alarmDelayGroup.setTag(null);
        this.pagerSpeedGroup.setTag(null);
        this.timeModeGroup.setTag(null);
        this.fetalHeartRateMaxView.setTag(null);
        this.fetalHeartRateMinView.setTag(null);
        this.volumeMaxView.setTag(null);
        this.volumeMinView.setTag(null);
        // Stores this binding on the root view so the library can later look up the binding from
        // the view.
        setRootTag(root);
        // Queues the first full pass. Without it, no radio button would get a value and no inverse
        // listener would be attached.
        invalidateAll();
    }

    /**
     * Replaces every pending bit with just 0x400. Every mask tested in executeBindings includes
     * 0x400, so this single bit refreshes all views and also reruns the one-time radio setup.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x400L;
        }
        requestRebind();
    }

    /**
     * True while any bit is pending; this layout has no nested bindings to ask.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Routes by BR id; it returns false for an id this layout does not declare. A value of the
     * wrong type for a known id fails with ClassCastException at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.settingModel == variableId) {
            setSettingModel((FetalMonitorSettingModel) variable);
        }
        else if (BR.topBarModel == variableId) {
            setTopBarModel((TopBarModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * updateRegistration(0, ...) moves the property observer from the old model to the new one, so
     * later changes arrive in onFieldChange as localFieldId 0. Bit 0x1 alone is enough because
     * every settingModel mask includes it. A null model makes the text views show "0" and hands
     * null to the radio groups.
     */
    @Override
    public void setSettingModel(@Nullable FetalMonitorSettingModel settingModel) {
        updateRegistration(0, settingModel);
        this.settingModel = settingModel;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.settingModel);
        super.requestRebind();
    }
    /**
     * Bit 0x2 reaches only the top bar mask 0x402, so replacing this model leaves the settings
     * views untouched.
     */
    @Override
    public void setTopBarModel(@Nullable TopBarModel topBarModel) {
        updateRegistration(1, topBarModel);
        this.topBarModel = topBarModel;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.topBarModel);
        super.requestRebind();
    }

    /**
     * A true result means the change maps to a dirty bit, which lets ViewDataBinding schedule a
     * rebind. Unknown local ids return false and are ignored.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeSettingModel((FetalMonitorSettingModel) object, fieldId);
            case 1 :
                return onChangeTopBarModel((TopBarModel) object, fieldId);
        }
        return false;
    }
    /**
     * Property-to-bit map: 0x4 deviceVolumeValue, 0x8 deviceVolumeMin, 0x10 deviceVolumeMax, 0x20
     * pagerSpeed, 0x40 timeMode, 0x80 fetalHeartRateMin, 0x100 fetalHeartRateMax and 0x200
     * alarmDelay. Bit 0x1 stands for the whole model, 0x2 for topBarModel and 0x400 for
     * invalidateAll.
     */
    private boolean onChangeSettingModel(FetalMonitorSettingModel settingModel, int fieldId) {
        // BR._all means any property may have changed, so it sets 0x1, which every settingModel
        // mask contains.
        if (fieldId == BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.alarmDelay) {
            synchronized(this) {
                    dirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == BR.pagerSpeed) {
            synchronized(this) {
                    dirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == BR.timeMode) {
            synchronized(this) {
                    dirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == BR.fetalHeartRateMax) {
            synchronized(this) {
                    dirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == BR.fetalHeartRateMin) {
            synchronized(this) {
                    dirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == BR.deviceVolumeMax) {
            synchronized(this) {
                    dirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == BR.deviceVolumeMin) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.deviceVolumeValue) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        // A property this layout does not display returns false, so no rebind is requested.
        return false;
    }
    /**
     * Only a whole-object notification marks the top bar dirty; any other field id returns false.
     */
    private boolean onChangeTopBarModel(TopBarModel topBarModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bits are copied and cleared in one locked step. A change that lands during the pass sets
     * fresh bits and triggers another pass instead of being wiped out.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // field variables
        FetalMonitorSettingModel settingModel = this.settingModel;
        // Both models are read once, so the whole pass uses the same references even if a setter
        // runs meanwhile.
        TopBarModel topBarModel = this.topBarModel;

        // read settingModel != null ? settingModel.getAlarmDelay() : null
        java.lang.Integer settingModelJavaLangObjectNullSettingModelGetAlarmDelay = null;
        // read settingModel != null ? settingModel.getPagerSpeed() : null
        java.lang.Integer settingModelJavaLangObjectNullSettingModelGetPagerSpeed = null;
        // read settingModel != null ? settingModel.getTimeMode() : null
        java.lang.Integer settingModelJavaLangObjectNullSettingModelGetTimeMode = null;
        // read String.valueOf(settingModel != null ? settingModel.getFetalHeartRateMax() : 0)
        String stringValueOfSettingModelJavaLangObjectNullSettingModelGetFetalHeartRateMax = null;
        // read String.valueOf(settingModel != null ? settingModel.getFetalHeartRateMin() : 0)
        String stringValueOfSettingModelJavaLangObjectNullSettingModelGetFetalHeartRateMin = null;
        // read String.valueOf(settingModel != null ? settingModel.getDeviceVolumeMax() : 0)
        String stringValueOfSettingModelJavaLangObjectNullSettingModelGetDeviceVolumeMax = null;
        // read String.valueOf(settingModel != null ? settingModel.getDeviceVolumeMin() : 0)
        String stringValueOfSettingModelJavaLangObjectNullSettingModelGetDeviceVolumeMin = null;
        // read String.valueOf(settingModel != null ? settingModel.getDeviceVolumeValue() : 0)
        String stringValueOfSettingModelJavaLangObjectNullSettingModelGetDeviceVolumeValue = null;

        // batch binding
        if ((dirtyFlags & 0x7fdL) != 0) {

                // The outer mask 0x7fd is every bit except 0x2, so a top-bar-only change skips all
                // model reads. Each inner mask is one property bit plus 0x1 and 0x400. For
                // example, a lone alarmDelay change sets 0x200, which passes 0x601 but fails
                // 0x501, so the heart-rate maximum is neither read nor re-rendered.
                if ((dirtyFlags & 0x601L) != 0) {
                        // With a null model the Integer stays null, and setCheckedValue below
                        // receives null.
                        if (settingModel != null) {
                                // read settingModel.getAlarmDelay()
                                settingModelJavaLangObjectNullSettingModelGetAlarmDelay = settingModel.getAlarmDelay();
                        }
                }
                // A null model falls back to 0, so the view shows "0" rather than empty text.
                if ((dirtyFlags & 0x501L) != 0) {
                        // read String.valueOf(settingModel != null ? settingModel.getFetalHeartRateMax() : 0)
                        stringValueOfSettingModelJavaLangObjectNullSettingModelGetFetalHeartRateMax = String.valueOf((settingModel != null) ? (settingModel.getFetalHeartRateMax()) : (0));
                }
                // Mask 0x441 is the timeMode bit 0x40 plus 0x1 and 0x400.
                if ((dirtyFlags & 0x441L) != 0) {
                        if (settingModel != null) {
                                // read settingModel.getTimeMode()
                                settingModelJavaLangObjectNullSettingModelGetTimeMode = settingModel.getTimeMode();
                        }
                }
                // Mask 0x481 is the fetalHeartRateMin bit 0x80; null gives "0", as for the
                // maximum.
                if ((dirtyFlags & 0x481L) != 0) {
                        // read String.valueOf(settingModel != null ? settingModel.getFetalHeartRateMin() : 0)
                        stringValueOfSettingModelJavaLangObjectNullSettingModelGetFetalHeartRateMin = String.valueOf((settingModel != null) ? (settingModel.getFetalHeartRateMin()) : (0));
                }
                // Mask 0x409 is the deviceVolumeMin bit 0x8.
                if ((dirtyFlags & 0x409L) != 0) {
                        // read String.valueOf(settingModel != null ? settingModel.getDeviceVolumeMin() : 0)
                        stringValueOfSettingModelJavaLangObjectNullSettingModelGetDeviceVolumeMin = String.valueOf((settingModel != null) ? (settingModel.getDeviceVolumeMin()) : (0));
                }
                // Mask 0x411 is the deviceVolumeMax bit 0x10.
                if ((dirtyFlags & 0x411L) != 0) {
                        // read String.valueOf(settingModel != null ? settingModel.getDeviceVolumeMax() : 0)
                        stringValueOfSettingModelJavaLangObjectNullSettingModelGetDeviceVolumeMax = String.valueOf((settingModel != null) ? (settingModel.getDeviceVolumeMax()) : (0));
                }
                // Mask 0x405 is the deviceVolumeValue bit 0x4; this text feeds volumeValueView,
                // not the range bar.
                if ((dirtyFlags & 0x405L) != 0) {
                        // read String.valueOf(settingModel != null ? settingModel.getDeviceVolumeValue() : 0)
                        stringValueOfSettingModelJavaLangObjectNullSettingModelGetDeviceVolumeValue = String.valueOf((settingModel != null) ? (settingModel.getDeviceVolumeValue()) : (0));
                }
                // Mask 0x421 is the pagerSpeed bit 0x20; with a null model the group receives
                // null.
                if ((dirtyFlags & 0x421L) != 0) {
                        if (settingModel != null) {
                                // read settingModel.getPagerSpeed()
                                settingModelJavaLangObjectNullSettingModelGetPagerSpeed = settingModel.getPagerSpeed();
                        }
                }
        }
        // read (dirtyFlags) & (0x402L)
        long topBarDirtyFlags = (dirtyFlags) & (0x402L);
        // read topBarModel != null
        boolean topBarModelJavaLangObjectNull = false;
        // read topBarModel.getTopBarLeftClick()
        com.meldavel.framework.binding.command.SafeConsumer topBarModelGetTopBarLeftClick = null;
        // read topBarModel != null ? topBarModel.getTopBarLeftClick() : null
        com.meldavel.framework.binding.command.SafeConsumer topBarModelJavaLangObjectNullTopBarModelGetTopBarLeftClick = null;

        // Mask 0x402 is the topBarModel bit plus the full-refresh bit.
        if ((topBarDirtyFlags) != 0) {


            // read topBarModel != null
            topBarModelJavaLangObjectNull = (topBarModel) != (null);
            // With no top bar model the left-click consumer stays null, and that null is handed to
            // the adapter.
            if (topBarModelJavaLangObjectNull) {

                    // read topBarModel.getTopBarLeftClick()
                    topBarModelGetTopBarLeftClick = topBarModel.getTopBarLeftClick();
            }


                // read topBarModel != null ? topBarModel.getTopBarLeftClick() : null
                topBarModelJavaLangObjectNullTopBarModelGetTopBarLeftClick = ((topBarModelJavaLangObjectNull) ? (topBarModelGetTopBarLeftClick) : (null));
        }
        // batch finished
        if ((dirtyFlags & 0x402L) != 0) {

                // The second consumer is always passed as null here; only the left click comes
                // from the model.
                com.meldavel.library.util.databinding.bindingadapter.topbar.TopBarBindingAdapter.bindTopBarClickCommands(this.topBar, topBarModelJavaLangObjectNullTopBarModelGetTopBarLeftClick, (com.meldavel.framework.binding.command.SafeConsumer) null);
        }
        // Runs only when 0x400 is set, meaning after construction or invalidateAll; model setters
        // never set it. Button values are assigned before the setCheckedValue calls later in the
        // same pass, so the buttons already carry their values when a group is first given a model
        // value.
        if ((dirtyFlags & 0x400L) != 0) {

                com.meldavel.library.util.databinding.bindingadapter.radiogroup.DataBindingRadioButton.setValue(this.timeModeRelativeButton, com.meldavel.library.bean.MonitorTimeMode.RELATIVE.getValue());
                com.meldavel.library.util.databinding.bindingadapter.radiogroup.DataBindingRadioButton.setValue(this.timeModeAbsoluteButton, com.meldavel.library.bean.MonitorTimeMode.ABSOLUTE.getValue());
                com.meldavel.library.util.databinding.bindingadapter.radiogroup.DataBindingRadioButton.setValue(this.alarmDelayOneButton, com.meldavel.fetalmonitor.bean.WarnDelay.ONE.getValue());
                com.meldavel.library.util.databinding.bindingadapter.radiogroup.DataBindingRadioButton.setValue(this.alarmDelayTwoButton, com.meldavel.fetalmonitor.bean.WarnDelay.TWO.getValue());
                com.meldavel.library.util.databinding.bindingadapter.radiogroup.DataBindingRadioButton.setValue(this.alarmDelayThreeButton, com.meldavel.fetalmonitor.bean.WarnDelay.THREE.getValue());
                com.meldavel.library.util.databinding.bindingadapter.radiogroup.DataBindingRadioButton.setValue(this.pagerSpeedOneButton, com.meldavel.library.bean.MonitorSpeed.ONE.getValue());
                com.meldavel.library.util.databinding.bindingadapter.radiogroup.DataBindingRadioButton.setValue(this.pagerSpeedTwoButton, com.meldavel.library.bean.MonitorSpeed.TWO.getValue());
                com.meldavel.library.util.databinding.bindingadapter.radiogroup.DataBindingRadioButton.setValue(this.pagerSpeedThreeButton, com.meldavel.library.bean.MonitorSpeed.THREE.getValue());
                // Attaching the listeners is what lets user choices reach the model; until the
                // first full pass, group changes are not reported.
                com.meldavel.library.util.databinding.bindingadapter.radiogroup.DataBindingRadioGroup.setValueChangedListener(this.alarmDelayGroup, alarmDelayListener);
                com.meldavel.library.util.databinding.bindingadapter.radiogroup.DataBindingRadioGroup.setValueChangedListener(this.pagerSpeedGroup, pagerSpeedListener);
                com.meldavel.library.util.databinding.bindingadapter.radiogroup.DataBindingRadioGroup.setValueChangedListener(this.timeModeGroup, timeModeListener);
        }
        // Updated when deviceVolumeValue, the whole model or a full refresh is dirty.
        if ((dirtyFlags & 0x405L) != 0) {
                TextViewBindingAdapter.setText(this.volumeValueView, stringValueOfSettingModelJavaLangObjectNullSettingModelGetDeviceVolumeValue);
        }
        // The same masks guard the reads above and these writes, so a skipped read never pushes a
        // stale null into the view.
        if ((dirtyFlags & 0x601L) != 0) {
                this.alarmDelayGroup.setCheckedValue(settingModelJavaLangObjectNullSettingModelGetAlarmDelay);
        }
        // Pushes the pager speed read under mask 0x421 into its group.
        if ((dirtyFlags & 0x421L) != 0) {
                this.pagerSpeedGroup.setCheckedValue(settingModelJavaLangObjectNullSettingModelGetPagerSpeed);
        }
        // Pushes the time mode read under mask 0x441 into its group.
        if ((dirtyFlags & 0x441L) != 0) {
                this.timeModeGroup.setCheckedValue(settingModelJavaLangObjectNullSettingModelGetTimeMode);
        }
        // Heart-rate bounds go to text views only; heartRateRangeBar gets no value in this
        // binding.
        if ((dirtyFlags & 0x501L) != 0) {
                TextViewBindingAdapter.setText(this.fetalHeartRateMaxView, stringValueOfSettingModelJavaLangObjectNullSettingModelGetFetalHeartRateMax);
        }
        if ((dirtyFlags & 0x481L) != 0) {
                TextViewBindingAdapter.setText(this.fetalHeartRateMinView, stringValueOfSettingModelJavaLangObjectNullSettingModelGetFetalHeartRateMin);
        }
        // Volume bounds go to text views only; volumeRangeBar gets no value in this binding.
        if ((dirtyFlags & 0x411L) != 0) {
                TextViewBindingAdapter.setText(this.volumeMaxView, stringValueOfSettingModelJavaLangObjectNullSettingModelGetDeviceVolumeMax);
        }
        // Last text write, made under mask 0x409 from the deviceVolumeMin string read above.
        if ((dirtyFlags & 0x409L) != 0) {
                TextViewBindingAdapter.setText(this.volumeMinView, stringValueOfSettingModelJavaLangObjectNullSettingModelGetDeviceVolumeMin);
        }
    }

}
