/*
 * Keeps the views of the blood pressure detail screen in step with a BloodPressureDetailViewModel
 * and a date click handler from BloodPressureDetailFragment. The constructor looks up every view
 * once. After that, setFragmentHandler, setViewModel and the observable-field callbacks each set a
 * bit in the shared dirtyFlags mask and request a rebind. executeBindings takes and clears that
 * mask under the object lock, reads only the view-model fields whose bits are set, re-registers
 * for their change events and pushes the values into text, visibility and click listeners. Five
 * small listener classes forward clicks to the handler or view model stored at the last binding
 * pass.
 */
package com.meldavel.monitor.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.meldavel.library.view.NoScrollViewPager;
import com.meldavel.monitor.BindingVariables;
import com.meldavel.monitor.R;
import com.meldavel.monitor.fragment.BloodPressureDetailFragment;
import com.meldavel.monitor.viewmodel.BloodPressureDetailViewModel;

/**
 * Layout of dirtyFlags: bits 0x1 through 0x100 mark the nine observable fields by local id 0 to 8,
 * 0x200 the fragment handler, 0x400 the view model and 0x800 a full invalidation. Each update
 * block tests its own bit plus whichever of 0x400 and 0x800 it depends on, so replacing the view
 * model or calling invalidateAll refreshes everything that reads it.
 */
public class FragmentBloodPressureDetailBinding extends BloodPressureDetailBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // No included layouts, so mapBindings fills the array only from this layout's own views.
        sIncludes = null;
        // Views found by resource id are stored at the index given here, 14 to 22; indices 0 to 13
        // hold the fourteen views whose tags the constructor clears, the ones that receive values
        // or listeners.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rllyt_blood_sugar_detail_glide_down_remind, 14);
        sViewsWithIds.put(R.id.iv_up, 15);
        sViewsWithIds.put(R.id.iv_boold_sugar_yesterday, 16);
        sViewsWithIds.put(R.id.iv_boold_sugar_date, 17);
        sViewsWithIds.put(R.id.iv_boold_sugar_tomorrow, 18);
        sViewsWithIds.put(R.id.tv_systolic, 19);
        sViewsWithIds.put(R.id.tv_diastole, 20);
        sViewsWithIds.put(R.id.vp_boold_pressure, 21);
        sViewsWithIds.put(R.id.iv_pressure_expand, 22);
    }

    /**
     * One reusable listener per click target, created on first need in executeBindings and
     * re-pointed at the current handler or view model on later passes.
     */
    private FragmentClickListener fragmentClickListener;
    private SecondaryClickListener secondaryClickListener;
    private TertiaryClickListener tertiaryClickListener;
    private PrimaryClickListener primaryClickListener;
    private QuaternaryClickListener quaternaryClickListener;
    /**
     * Starts with every bit set; the constructor's invalidateAll replaces it with 0x800 before any
     * binding pass runs.
     */
    private long dirtyFlags = -1;
    @NonNull
    private final LinearLayout rootLayout;
    /**
     * Gets the PrimaryClickListener, which calls onPrevClick on the view model.
     */
    @NonNull
    private final RelativeLayout bloodSugarLayout;
    /**
     * Gets the TertiaryClickListener, which calls onNextClick on the view model.
     */
    @NonNull
    private final RelativeLayout bloodPressureLayout;

    /**
     * mapBindings walks root once and returns 23 slots, index 0 being the root LinearLayout; the
     * private constructor casts them into typed fields.
     */
    public FragmentBloodPressureDetailBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }

    private FragmentBloodPressureDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 9 reserves nine observable-field registration slots, matching the local ids 0 to 8
        // used by updateRegistration and onFieldChange; the array indices must line up with the
        // base class's parameter order, or the wrong view is cast into a field.
        super(bindingComponent, root, 9
                , (ImageView) bindings[17]
                , (ImageView) bindings[18]
                , (ImageView) bindings[16]
                , (ImageView) bindings[22]
                , (ImageView) bindings[15]
                , (LinearLayout) bindings[12]
                , (RadioButton) bindings[11]
                , (RadioButton) bindings[10]
                , (RelativeLayout) bindings[14]
                , (TextView) bindings[7]
                , (TextView) bindings[9]
                , (TextView) bindings[8]
                , (TextView) bindings[4]
                , (TextView) bindings[2]
                , (TextView) bindings[20]
                , (TextView) bindings[6]
                , (TextView) bindings[13]
                , (TextView) bindings[19]
                , (TextView) bindings[5]
                , (NoScrollViewPager) bindings[21]
        );
        // Each view taken from the bindings array has its tag reset to null once stored.
        this.dateLayout.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.bloodSugarLayout = (RelativeLayout) bindings[1];
        this.bloodSugarLayout.setTag(null);
        this.bloodPressureLayout = (RelativeLayout) bindings[3];
        this.bloodPressureLayout.setTag(null);
        this.secondaryRadioButton.setTag(null);
        this.quaternaryRadioButton.setTag(null);
        this.pulseText.setTag(null);
        this.pressureHintText.setTag(null);
        this.pressureLevelText.setTag(null);
        this.recordTimeText.setTag(null);
        this.dateTextView.setTag(null);
        this.diastolicText.setTag(null);
        this.dayUnitText.setTag(null);
        this.systolicText.setTag(null);
        // Links the root view back to this binding so it can be looked up from the view later.
        setRootTag(root);
        // Marks everything dirty and schedules the first pass, so views are filled even if no
        // variable is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs; 0x800 alone is in every update mask (0xa00, 0xc00, 0xdff,
            // 0xd00 and each 0xcNN), so every block runs on the next pass.
            dirtyFlags = 0x800L;
        }
        // Schedules executeBindings instead of running it here.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, including one from a field change not yet processed, counts as pending
            // work.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only the two variable ids below are accepted; any other id returns false and changes
        // nothing.
        boolean variableSet = true;
        if (BindingVariables.fragmentHandler == variableId) {
            setFragmentHandler((BloodPressureDetailFragment.DateClickHandler) variable);
        } else if (BindingVariables.viewModel == variableId) {
            setViewModel((BloodPressureDetailViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setFragmentHandler(@Nullable BloodPressureDetailFragment.DateClickHandler FragmentHandler) {
        this.fragmentHandler = FragmentHandler;
        synchronized (this) {
            // Bit 0x200 drives only the date click listener block (mask 0xa00); no view-model
            // block reruns.
            dirtyFlags |= 0x200L;
        }
        // Lets anything observing this binding learn that the variable changed.
        notifyPropertyChanged(BindingVariables.fragmentHandler);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable BloodPressureDetailViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            // Bit 0x400 is in every view-model mask, so a new or null view model re-reads all nine
            // fields and rebinds all four listeners; setViewModel(null) leaves every text null,
            // the date row invisible and those listeners removed.
            dirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(BindingVariables.viewModel);
        super.requestRebind();
    }

    /**
     * localFieldId is the slot given to updateRegistration in executeBindings, so case 0 is
     * dayUnit, 1 pressureHint, 2 systolic, 3 isDayMode, 4 dateText, 5 diastolic, 6 pulse, 7
     * recordTime and 8 pressureLevel, whatever the handler names below say. Returning true tells
     * the base class to schedule a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onTitleChanged((ObservableField<String>) object, fieldId);
            case 1:
                return onValueChanged((ObservableField<String>) object, fieldId);
            case 2:
                return onUnitChanged((ObservableField<String>) object, fieldId);
            case 3:
                return onVisibleChanged((ObservableField<Boolean>) object, fieldId);
            case 4:
                return onSummaryChanged((ObservableField<String>) object, fieldId);
            case 5:
                return onHintChanged((ObservableField<String>) object, fieldId);
            case 6:
                return onNoteChanged((ObservableField<String>) object, fieldId);
            case 7:
                return onStatusChanged((ObservableField<String>) object, fieldId);
            case 8:
                return onDetailChanged((ObservableField<String>) object, fieldId);
        }
        // Unknown slots report no change, so no rebind is requested.
        return false;
    }

    /**
     * Each handler sets bit 1 << localFieldId (here 0x1, slot 0, dayUnit) only when fieldId is
     * BindingVariables._all, the id an ObservableField reports when set; other ids return false
     * and mark nothing.
     */
    private boolean onTitleChanged(ObservableField<String> title, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 1, pressureHint, bit 0x2.
     */
    private boolean onValueChanged(ObservableField<String> value, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 2, systolic, bit 0x4.
     */
    private boolean onUnitChanged(ObservableField<String> unit, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 3, isDayMode, bit 0x8.
     */
    private boolean onVisibleChanged(ObservableField<Boolean> visible, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 4, dateText, bit 0x10.
     */
    private boolean onSummaryChanged(ObservableField<String> summary, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 5, diastolic, bit 0x20.
     */
    private boolean onHintChanged(ObservableField<String> hint, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 6, pulse, bit 0x40.
     */
    private boolean onNoteChanged(ObservableField<String> note, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized (this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 7, recordTime, bit 0x80.
     */
    private boolean onStatusChanged(ObservableField<String> status, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized (this) {
                dirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 8, pressureLevel, bit 0x100.
     */
    private boolean onDetailChanged(ObservableField<String> detail, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized (this) {
                dirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so a field that changes while views are being updated
        // sets a fresh bit and causes another pass instead of being wiped.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Read once into locals so every block in this pass uses the same handler and view model
        // even if a setter runs meanwhile.
        BloodPressureDetailFragment.DateClickHandler monitorDetailFragmentHandler = this.fragmentHandler;
        BloodPressureDetailViewModel monitorDetailViewModel = this.viewModel;
        // These stay null when the view model or a field is null, which clears the matching text
        // or listener in the write phase.
        java.lang.String monitorDetailViewModelPressureHintGet = null;
        java.lang.String monitorDetailViewModelPressureLevelGet = null;
        java.lang.String monitorDetailViewModelDayUnitGet = null;
        int monitorDetailViewModelIsDayModeVisibility = 0;
        FragmentClickListener monitorDetailFragmentHandlerPressureDateClickHandlerInViewClickListener = null;
        java.lang.String monitorDetailViewModelDateTextGet = null;
        java.lang.String monitorDetailViewModelDiastolicGet = null;
        java.lang.String monitorDetailViewModelPulseGet = null;
        SecondaryClickListener monitorDetailViewModelPressureDetailViewModelSecondaryClickListener = null;
        PrimaryClickListener monitorDetailViewModelPressureDetailViewModelPrimaryClickListener = null;
        java.lang.String monitorDetailViewModelRecordTimeGet = null;
        TertiaryClickListener monitorDetailViewModelPressureDetailViewModelTertiaryClickListener = null;
        java.lang.String monitorDetailViewModelSystolicGet = null;
        QuaternaryClickListener monitorDetailViewModelPressureDetailViewModelQuaternaryClickListener = null;
        // Mask 0xa00 is the handler bit 0x200 or a full invalidation 0x800.
        if ((dirtyFlags & 0xa00L) != 0) {

            // With a null handler the local stays null and the date row's click listener is
            // removed below.
            if (monitorDetailFragmentHandler != null) {
                if (fragmentClickListener == null) {
                    fragmentClickListener = new FragmentClickListener();
                }
                monitorDetailFragmentHandlerPressureDateClickHandlerInViewClickListener = fragmentClickListener.setValue(monitorDetailFragmentHandler);
            }
        }
        // 0xdff covers the nine field bits plus 0x400 and 0x800; only a handler-only change
        // (0x200) skips this whole section.
        if ((dirtyFlags & 0xdffL) != 0) {
            // Listeners depend on the view model itself, not on any field, so a field change alone
            // leaves them in place.
            if ((dirtyFlags & 0xc00L) != 0) {

                if (monitorDetailViewModel != null) {
                    if (secondaryClickListener == null) {
                        secondaryClickListener = new SecondaryClickListener();
                    }
                    monitorDetailViewModelPressureDetailViewModelSecondaryClickListener = secondaryClickListener.setValue(monitorDetailViewModel);
                    if (tertiaryClickListener == null) {
                        tertiaryClickListener = new TertiaryClickListener();
                    }
                    monitorDetailViewModelPressureDetailViewModelTertiaryClickListener = tertiaryClickListener.setValue(monitorDetailViewModel);
                    if (primaryClickListener == null) {
                        primaryClickListener = new PrimaryClickListener();
                    }
                    monitorDetailViewModelPressureDetailViewModelPrimaryClickListener = primaryClickListener.setValue(monitorDetailViewModel);
                    if (quaternaryClickListener == null) {
                        quaternaryClickListener = new QuaternaryClickListener();
                    }
                    monitorDetailViewModelPressureDetailViewModelQuaternaryClickListener = quaternaryClickListener.setValue(monitorDetailViewModel);
                }
            }
            // Each field block fetches the field (null without a view model), re-registers slot N
            // to it so onFieldChange hears later sets, with null dropping the old subscription,
            // then reads its value. If only dayUnit changes, dirtyFlags is 0x1; 0x1 & 0xc01 is
            // nonzero while every other mask gives zero, so only dayUnitText is updated.
            if ((dirtyFlags & 0xc01L) != 0) {
                ObservableField<String> monitorDetailViewModelDayUnit = null;
                if (monitorDetailViewModel != null) {
                    // read monitorDetailViewModel.dayUnit
                    monitorDetailViewModelDayUnit = monitorDetailViewModel.dayUnit;
                }
                updateRegistration(0, monitorDetailViewModelDayUnit);
                if (monitorDetailViewModelDayUnit != null) {
                    monitorDetailViewModelDayUnitGet = monitorDetailViewModelDayUnit.get();
                }
            }
            if ((dirtyFlags & 0xc02L) != 0) {
                ObservableField<String> monitorDetailViewModelPressureHint = null;
                if (monitorDetailViewModel != null) {
                    // read monitorDetailViewModel.pressureHint
                    monitorDetailViewModelPressureHint = monitorDetailViewModel.pressureHint;
                }
                updateRegistration(1, monitorDetailViewModelPressureHint);
                if (monitorDetailViewModelPressureHint != null) {
                    monitorDetailViewModelPressureHintGet = monitorDetailViewModelPressureHint.get();
                }
            }
            if ((dirtyFlags & 0xc04L) != 0) {
                ObservableField<String> monitorDetailViewModelSystolic = null;
                if (monitorDetailViewModel != null) {
                    // read monitorDetailViewModel.systolic
                    monitorDetailViewModelSystolic = monitorDetailViewModel.systolic;
                }
                updateRegistration(2, monitorDetailViewModelSystolic);
                if (monitorDetailViewModelSystolic != null) {
                    monitorDetailViewModelSystolicGet = monitorDetailViewModelSystolic.get();
                }
            }
            if ((dirtyFlags & 0xc08L) != 0) {
                ObservableField<Boolean> monitorDetailViewModelIsDayMode = null;
                if (monitorDetailViewModel != null) {
                    // read monitorDetailViewModel.isDayMode
                    monitorDetailViewModelIsDayMode = monitorDetailViewModel.isDayMode;
                }
                updateRegistration(3, monitorDetailViewModelIsDayMode);
                // safeUnbox turns a missing field or a null Boolean into false, so the date row
                // becomes INVISIBLE, still taking its space, rather than GONE.
                boolean monitorDetailViewModelIsDayModeGet = ViewDataBinding.safeUnbox(monitorDetailViewModelIsDayMode != null ? monitorDetailViewModelIsDayMode.get() : null);
                if ((dirtyFlags & 0xc08L) != 0) {
                    dirtyFlags |= monitorDetailViewModelIsDayModeGet ? 0x2000L : 0x1000L;
                }
                monitorDetailViewModelIsDayModeVisibility = monitorDetailViewModelIsDayModeGet ? View.VISIBLE : View.INVISIBLE;
            }
            if ((dirtyFlags & 0xc10L) != 0) {
                ObservableField<String> monitorDetailViewModelDateText = null;
                if (monitorDetailViewModel != null) {
                    // read monitorDetailViewModel.dateText
                    monitorDetailViewModelDateText = monitorDetailViewModel.dateText;
                }
                updateRegistration(4, monitorDetailViewModelDateText);
                if (monitorDetailViewModelDateText != null) {
                    monitorDetailViewModelDateTextGet = monitorDetailViewModelDateText.get();
                }
            }
            if ((dirtyFlags & 0xc20L) != 0) {
                ObservableField<String> monitorDetailViewModelDiastolic = null;
                if (monitorDetailViewModel != null) {
                    // read monitorDetailViewModel.diastolic
                    monitorDetailViewModelDiastolic = monitorDetailViewModel.diastolic;
                }
                updateRegistration(5, monitorDetailViewModelDiastolic);
                if (monitorDetailViewModelDiastolic != null) {
                    monitorDetailViewModelDiastolicGet = monitorDetailViewModelDiastolic.get();
                }
            }
            if ((dirtyFlags & 0xc40L) != 0) {
                ObservableField<String> monitorDetailViewModelPulse = null;
                if (monitorDetailViewModel != null) {
                    // read monitorDetailViewModel.pulse
                    monitorDetailViewModelPulse = monitorDetailViewModel.pulse;
                }
                updateRegistration(6, monitorDetailViewModelPulse);
                if (monitorDetailViewModelPulse != null) {
                    monitorDetailViewModelPulseGet = monitorDetailViewModelPulse.get();
                }
            }
            if ((dirtyFlags & 0xc80L) != 0) {
                ObservableField<String> monitorDetailViewModelRecordTime = null;
                if (monitorDetailViewModel != null) {
                    // read monitorDetailViewModel.recordTime
                    monitorDetailViewModelRecordTime = monitorDetailViewModel.recordTime;
                }
                updateRegistration(7, monitorDetailViewModelRecordTime);
                if (monitorDetailViewModelRecordTime != null) {
                    monitorDetailViewModelRecordTimeGet = monitorDetailViewModelRecordTime.get();
                }
            }
            // pressureLevel uses slot 8, so its mask is 0xd00 (0x100 plus 0x400 and 0x800) instead
            // of a 0xcNN mask.
            if ((dirtyFlags & 0xd00L) != 0) {
                ObservableField<String> monitorDetailViewModelPressureLevel = null;
                if (monitorDetailViewModel != null) {
                    // read monitorDetailViewModel.pressureLevel
                    monitorDetailViewModelPressureLevel = monitorDetailViewModel.pressureLevel;
                }
                updateRegistration(8, monitorDetailViewModelPressureLevel);
                if (monitorDetailViewModelPressureLevel != null) {
                    monitorDetailViewModelPressureLevelGet = monitorDetailViewModelPressureLevel.get();
                }
            }
        }
        // Views are written under the same masks used for reading, so each setter only receives a
        // local computed in this pass.
        if ((dirtyFlags & 0xa00L) != 0) {

            this.dateLayout.setOnClickListener(monitorDetailFragmentHandlerPressureDateClickHandlerInViewClickListener);
        }
        // Visibility of the date row follows isDayMode; on a handler-only pass it is left as it
        // was.
        if ((dirtyFlags & 0xc08L) != 0) {

            this.dateLayout.setVisibility(monitorDetailViewModelIsDayModeVisibility);
        }
        if ((dirtyFlags & 0xc00L) != 0) {

            // bloodSugarLayout calls onPrevClick, bloodPressureLayout onNextClick,
            // secondaryRadioButton showChartPage and quaternaryRadioButton showHistoryPage; a null
            // local removes the listener.
            this.bloodSugarLayout.setOnClickListener(monitorDetailViewModelPressureDetailViewModelPrimaryClickListener);
            this.bloodPressureLayout.setOnClickListener(monitorDetailViewModelPressureDetailViewModelTertiaryClickListener);
            this.secondaryRadioButton.setOnClickListener(monitorDetailViewModelPressureDetailViewModelSecondaryClickListener);
            this.quaternaryRadioButton.setOnClickListener(monitorDetailViewModelPressureDetailViewModelQuaternaryClickListener);
        }
        if ((dirtyFlags & 0xc40L) != 0) {

            // TextViewBindingAdapter.setText leaves the view alone when the new text equals the
            // current one, so unchanged values cause no relayout.
            TextViewBindingAdapter.setText(this.pulseText, monitorDetailViewModelPulseGet);
        }
        if ((dirtyFlags & 0xc02L) != 0) {

            TextViewBindingAdapter.setText(this.pressureHintText, monitorDetailViewModelPressureHintGet);
        }
        if ((dirtyFlags & 0xd00L) != 0) {

            TextViewBindingAdapter.setText(this.pressureLevelText, monitorDetailViewModelPressureLevelGet);
        }
        if ((dirtyFlags & 0xc80L) != 0) {

            TextViewBindingAdapter.setText(this.recordTimeText, monitorDetailViewModelRecordTimeGet);
        }
        if ((dirtyFlags & 0xc10L) != 0) {

            TextViewBindingAdapter.setText(this.dateTextView, monitorDetailViewModelDateTextGet);
        }
        if ((dirtyFlags & 0xc20L) != 0) {

            TextViewBindingAdapter.setText(this.diastolicText, monitorDetailViewModelDiastolicGet);
        }
        if ((dirtyFlags & 0xc01L) != 0) {

            TextViewBindingAdapter.setText(this.dayUnitText, monitorDetailViewModelDayUnitGet);
        }
        if ((dirtyFlags & 0xc04L) != 0) {

            TextViewBindingAdapter.setText(this.systolicText, monitorDetailViewModelSystolicGet);
        }
    }

    /**
     * setValue returns this only for a non-null target and null otherwise, so the view gets no
     * listener rather than one whose onClick would dereference null.
     */
    public static class QuaternaryClickListener implements View.OnClickListener {

        private BloodPressureDetailViewModel value;

        public QuaternaryClickListener setValue(BloodPressureDetailViewModel value) {
            this.value = value;
            return this.value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View view) {
            // Calls the view model stored at the last pass; the same instance is reused, so a
            // later setValue re-points it without replacing the listener on the view.
            this.value.showHistoryPage(view);
        }
    }


    /**
     * Same pattern; set on bloodSugarLayout and forwards to onPrevClick.
     */
    public static class PrimaryClickListener implements View.OnClickListener {

        private BloodPressureDetailViewModel value;

        public PrimaryClickListener setValue(BloodPressureDetailViewModel value) {
            this.value = value;
            return this.value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View view) {
            this.value.onPrevClick(view);
        }
    }


    /**
     * Same pattern; set on bloodPressureLayout and forwards to onNextClick.
     */
    public static class TertiaryClickListener implements View.OnClickListener {

        private BloodPressureDetailViewModel value;

        public TertiaryClickListener setValue(BloodPressureDetailViewModel value) {
            this.value = value;
            return this.value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View view) {
            this.value.onNextClick(view);
        }
    }


    /**
     * Same pattern; set on secondaryRadioButton and forwards to showChartPage.
     */
    public static class SecondaryClickListener implements View.OnClickListener {

        private BloodPressureDetailViewModel value;

        public SecondaryClickListener setValue(BloodPressureDetailViewModel value) {
            this.value = value;
            return this.value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View view) {
            this.value.showChartPage(view);
        }
    }


    /**
     * Same pattern, but holds the fragment's DateClickHandler; set on dateLayout and forwards to
     * onDateClick.
     */
    public static class FragmentClickListener implements View.OnClickListener {

        private BloodPressureDetailFragment.DateClickHandler value;

        public FragmentClickListener setValue(BloodPressureDetailFragment.DateClickHandler value) {
            this.value = value;
            return this.value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View view) {
            this.value.onDateClick(view);
        }
    }

}
