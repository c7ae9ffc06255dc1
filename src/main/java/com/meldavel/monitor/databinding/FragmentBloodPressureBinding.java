/*
 * Binds a blood-pressure measuring screen: a fragment click handler and a view model drive the
 * buttons, result layout, text views and panel visibility. The view model's eleven
 * ObservableFields are registered in observed slots 0–10. A field change, setFragment,
 * setViewModel or invalidateAll only sets a bit in mDirtyFlags and requests a rebind.
 * executeBindings then reads and clears the bits, re-reads only the dirty fields and writes the
 * results to the views. Three small listener classes adapt handler and view model methods into
 * OnClickListener instances that are reused across rebinds.
 */
package com.meldavel.monitor.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.meldavel.library.view.DecimalScaleRulerView;
import com.meldavel.library.view.DecimalScaleRulerViewBloodPressure;
import com.meldavel.library.view.MyProgressBar;
import com.meldavel.monitor.BindingVariables;
import com.meldavel.monitor.R;
import com.meldavel.monitor.fragment.BloodPressureFragment;
import com.meldavel.monitor.viewmodel.BloodPressureViewModel;

public class FragmentBloodPressureBinding extends BloodPressureBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.rllyt_scale, 12);
        sViewsWithIds.put(R.id.pro_bar_blood_pressure, 13);
        sViewsWithIds.put(R.id.rl_systolic_pressure, 14);
        sViewsWithIds.put(R.id.rl_diastolic_pressure, 15);
        sViewsWithIds.put(R.id.line_center, 16);
        sViewsWithIds.put(R.id.tv_mean_blood_pressure, 17);
        sViewsWithIds.put(R.id.iv_temperature_switch, 18);
        sViewsWithIds.put(R.id.view_line, 19);
        sViewsWithIds.put(R.id.tv_systolic_pressure, 20);
        sViewsWithIds.put(R.id.rllyt_article_scale, 21);
        sViewsWithIds.put(R.id.ruler_blood_pressure_top, 22);
        sViewsWithIds.put(R.id.ruler_blood_pressure_down, 23);
        sViewsWithIds.put(R.id.tv_diastole_pressure, 24);
    }

    @NonNull
    private final LinearLayout boundLayoutFirst;
    @NonNull
    private final LinearLayout boundLayoutSecond;

    /**
     * Cached adapters, created the first time executeBindings needs them and re-pointed at the
     * current handler or view model on each rebind.
     */
    private ViewModelClickListener viewModelClickListener;
    private FragmentClickListener fragmentClickListener;
    private FragmentSecondClickListener fragmentSecondClickListener;
    /**
     * Bit layout: 0x1 through 0x400 are observed fields 0–10 (actionButtonText, retryButtonText,
     * systolic, userName, progressVisible, actionEnabled, diastolic, pulse, syncRetryVisible,
     * liveValue, retestVisible). 0x800 is the fragment, 0x1000 the view model, and 0x2000 a full
     * refresh. Starting at -1 keeps hasPendingBindings true until the first pass.
     */
    private long mDirtyFlags = -1L;

    public FragmentBloodPressureBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 25 is the number of view slots: 0–11 for bound views and 12–24 for the id-mapped views
        // above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }

    private FragmentBloodPressureBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 11 is the number of observed local fields, matching the cases in onFieldChange and the
        // updateRegistration slots used in executeBindings. The views follow in the parent
        // constructor's parameter order.
        super(bindingComponent, root, 11
                , (Button) bindings[11]
                , (Button) bindings[10]
                , (ImageView) bindings[18]
                , (View) bindings[16]
                , (LinearLayout) bindings[7]
                , (MyProgressBar) bindings[13]
                , (RelativeLayout) bindings[3]
                , (RelativeLayout) bindings[15]
                , (RelativeLayout) bindings[14]
                , (RelativeLayout) bindings[21]
                , (RelativeLayout) bindings[9]
                , (RelativeLayout) bindings[12]
                , (DecimalScaleRulerView) bindings[23]
                , (DecimalScaleRulerViewBloodPressure) bindings[22]
                , (TextView) bindings[8]
                , (TextView) bindings[2]
                , (TextView) bindings[5]
                , (TextView) bindings[24]
                , (TextView) bindings[17]
                , (TextView) bindings[6]
                , (TextView) bindings[20]
                , (TextView) bindings[4]
                , (View) bindings[19]
        );
        // Only the bound views in slots 0–11 carry binding tags, so only those tags are cleared
        // here.
        this.btnStart.setTag(null);
        this.btnStop.setTag(null);
        this.llResult.setTag(null);
        this.boundLayoutFirst = (LinearLayout) bindings[0];
        this.boundLayoutFirst.setTag(null);
        this.boundLayoutSecond = (LinearLayout) bindings[1];
        this.boundLayoutSecond.setTag(null);
        this.rlSystolic.setTag(null);
        this.rlStart.setTag(null);
        this.tvSystolic.setTag(null);
        this.tvDiastolic.setTag(null);
        this.tvPulse.setTag(null);
        this.tvValue.setTag(null);
        this.tvUnitName.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2000 alone is enough, because every mask tested in executeBindings includes it,
            // for example 0x3001 and 0x2800.
            mDirtyFlags = 0x2000L;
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
        if (BindingVariables.fragment == variableId) {
            // Unknown ids return false; a value of the wrong type throws ClassCastException from
            // the cast.
            setFragment((BloodPressureFragment.BloodPressureClickHandler) variable);
        } else if (BindingVariables.viewModel == variableId) {
            setViewModel((BloodPressureViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setFragment(@Nullable BloodPressureFragment.BloodPressureClickHandler Fragment) {
        // The fragment handler is not observed, so only this setter marks 0x800, which drives the
        // two fragment click listeners.
        this.fragment = Fragment;
        synchronized (this) {
            mDirtyFlags |= 0x800L;
        }
        notifyPropertyChanged(BindingVariables.fragment);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable BloodPressureViewModel ViewModel) {
        // Marks 0x1000. Every field mask in executeBindings includes that bit, so the next pass
        // re-reads all eleven fields and re-registers them against the new model.
        this.viewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1000L;
        }
        notifyPropertyChanged(BindingVariables.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot that was passed to updateRegistration; an id outside 0–10
        // returns false and causes no rebind.
        switch (localFieldId) {
            case 0:
                return onObservedField0Changed((ObservableField<String>) object, fieldId);
            case 1:
                return onObservedField1Changed((ObservableField<String>) object, fieldId);
            case 2:
                return onObservedField2Changed((ObservableField<String>) object, fieldId);
            case 3:
                return onObservedField3Changed((ObservableField<String>) object, fieldId);
            case 4:
                return onObservedField4Changed((ObservableField<Boolean>) object, fieldId);
            case 5:
                return onObservedField5Changed((ObservableField<Boolean>) object, fieldId);
            case 6:
                return onObservedField6Changed((ObservableField<String>) object, fieldId);
            case 7:
                return onObservedField7Changed((ObservableField<String>) object, fieldId);
            case 8:
                return onObservedField8Changed((ObservableField<Boolean>) object, fieldId);
            case 9:
                return onObservedField9Changed((ObservableField<String>) object, fieldId);
            case 10:
                return onObservedField10Changed((ObservableField<Boolean>) object, fieldId);
        }
        return false;
    }

    private boolean onObservedField0Changed(ObservableField<String> FieldObservableField, int fieldId) {
        // Every handler below follows the same rule. Only a whole-value change (_all) sets that
        // slot's bit, 1 << n, which is 0x1 for slot 0, and returns true so a rebind is scheduled.
        // Any other id returns false.
        if (fieldId != BindingVariables._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 0x1L;
        }
        return true;
    }

    private boolean onObservedField1Changed(ObservableField<String> FieldObservableField, int fieldId) {
        if (fieldId != BindingVariables._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 0x2L;
        }
        return true;
    }

    private boolean onObservedField2Changed(ObservableField<String> FieldObservableField, int fieldId) {
        if (fieldId != BindingVariables._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 0x4L;
        }
        return true;
    }

    private boolean onObservedField3Changed(ObservableField<String> FieldObservableField, int fieldId) {
        if (fieldId != BindingVariables._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 0x8L;
        }
        return true;
    }

    private boolean onObservedField4Changed(ObservableField<Boolean> FieldObservableField, int fieldId) {
        if (fieldId != BindingVariables._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 0x10L;
        }
        return true;
    }

    private boolean onObservedField5Changed(ObservableField<Boolean> FieldObservableField, int fieldId) {
        if (fieldId != BindingVariables._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 0x20L;
        }
        return true;
    }

    private boolean onObservedField6Changed(ObservableField<String> FieldObservableField, int fieldId) {
        if (fieldId != BindingVariables._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 0x40L;
        }
        return true;
    }

    private boolean onObservedField7Changed(ObservableField<String> FieldObservableField, int fieldId) {
        if (fieldId != BindingVariables._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 0x80L;
        }
        return true;
    }

    private boolean onObservedField8Changed(ObservableField<Boolean> FieldObservableField, int fieldId) {
        if (fieldId != BindingVariables._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 0x100L;
        }
        return true;
    }

    private boolean onObservedField9Changed(ObservableField<String> FieldObservableField, int fieldId) {
        if (fieldId != BindingVariables._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 0x200L;
        }
        return true;
    }

    private boolean onObservedField10Changed(ObservableField<Boolean> FieldObservableField, int fieldId) {
        if (fieldId != BindingVariables._all) {
            return false;
        }
        synchronized (this) {
            // Slot 10, retestVisible, owns 0x400, the highest field bit; 0x800 and above belong to
            // the variables and the refresh.
            this.mDirtyFlags |= 0x400L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copy and clear under the lock; a change that arrives while views are being updated
            // sets new bits and produces another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // When the view model or a field is null, the text and listener values keep these null
        // defaults, which clears the view's text or click listener.
        java.lang.String fieldActionButtonText = null;
        FragmentClickListener fragmentOnSaveClickFragment = null;
        FragmentSecondClickListener fragmentOnShowUserPopupFragment = null;
        java.lang.String fieldRetryButtonText = null;
        ViewModelClickListener viewViewModelOnMeasureClick = null;
        java.lang.String fieldSystolic = null;
        java.lang.String fieldUserName = null;
        java.lang.String fieldDiastolic = null;
        java.lang.String fieldPulse = null;
        java.lang.String fieldLiveValue = null;
        int btnStartVisibility = 0;
        int btnStopVisibility = 0;
        int boundLayoutSecondVisibility = 0;
        int rlSystolicVisibility = 0;
        int rlSettingVisibility = 0;

        BloodPressureFragment.BloodPressureClickHandler fragment = this.fragment;
        BloodPressureViewModel viewModel = this.viewModel;

        // 0x2800 means the fragment changed or a full refresh is due. A null fragment skips this
        // block, so both listeners stay null and are removed from their views below.
        if ((dirtyFlags & 0x2800L) != 0) {
            if (fragment != null) {
                // read fragment::onSaveClick
                if (fragmentClickListener == null) {
                    fragmentClickListener = new FragmentClickListener();
                }
                // setValue returns the adapter itself for a non-null handler. Because the same
                // instance is reused, a new handler only replaces the target the adapter forwards
                // to.
                fragmentOnSaveClickFragment = fragmentClickListener.setValue(fragment);
                // read fragment::showUserPopup
                if (fragmentSecondClickListener == null) {
                    fragmentSecondClickListener = new FragmentSecondClickListener();
                }
                fragmentOnShowUserPopupFragment = fragmentSecondClickListener.setValue(fragment);
            }
        }
        // 0x37ff covers every bit except the fragment's 0x800, so a fragment-only change skips all
        // view model reads.
        if ((dirtyFlags & 0x37ffL) != 0) {
            // A field is read when its own bit, the view model bit 0x1000 or the refresh bit
            // 0x2000 is set. For example, a systolic change sets only 0x4, so only the 0x3004
            // block runs.
            if ((dirtyFlags & 0x3001L) != 0) {
                // read viewModel.actionButtonText
                ObservableField<String> actionButtonText = viewModel != null ? viewModel.actionButtonText : null;
                // Re-registering with a null field drops the observer in slot 0, which is what
                // happens when the view model is null.
                updateRegistration(0, actionButtonText);
                if (actionButtonText != null) {
                    fieldActionButtonText = actionButtonText.get();
                }
            }
            if ((dirtyFlags & 0x3002L) != 0) {
                // read viewModel.retryButtonText
                ObservableField<String> retryButtonText = viewModel != null ? viewModel.retryButtonText : null;
                updateRegistration(1, retryButtonText);
                if (retryButtonText != null) {
                    fieldRetryButtonText = retryButtonText.get();
                }
            }
            // Tests only the view model and refresh bits, since this listener depends on no
            // observed field. With a null view model it stays null and the stop button loses its
            // listener.
            if ((dirtyFlags & 0x3000L) != 0 && viewModel != null) {
                // read viewModel::onMeasureClick
                if (viewModelClickListener == null) {
                    viewModelClickListener = new ViewModelClickListener();
                }
                viewViewModelOnMeasureClick = viewModelClickListener.setValue(viewModel);
            }
            if ((dirtyFlags & 0x3004L) != 0) {
                // read viewModel.systolic
                ObservableField<String> systolic = viewModel != null ? viewModel.systolic : null;
                updateRegistration(2, systolic);
                if (systolic != null) {
                    fieldSystolic = systolic.get();
                }
            }
            if ((dirtyFlags & 0x3008L) != 0) {
                // read viewModel.userName
                ObservableField<String> userName = viewModel != null ? viewModel.userName : null;
                updateRegistration(3, userName);
                if (userName != null) {
                    fieldUserName = userName.get();
                }
            }
            if ((dirtyFlags & 0x3010L) != 0) {
                // read viewModel.progressVisible
                ObservableField<Boolean> progressVisible = viewModel != null ? viewModel.progressVisible : null;
                updateRegistration(4, progressVisible);
                // safeUnbox turns a null Boolean into false, so a missing field or a missing view
                // model counts as not visible.
                boolean fieldProgressVisibleBooleanTrue = ViewDataBinding.safeUnbox(progressVisible != null ? progressVisible.get() : null);
                if (fieldProgressVisibleBooleanTrue) {
                    dirtyFlags |= 0x80000L | 0x800000L;
                } else {
                    dirtyFlags |= 0x40000L | 0x400000L;
                }
                // read viewModel.progressVisible ? View.GONE : View.VISIBLE
                rlSystolicVisibility = fieldProgressVisibleBooleanTrue ? android.view.View.GONE : android.view.View.VISIBLE;
                // read viewModel.progressVisible ? View.VISIBLE : View.GONE
                boundLayoutSecondVisibility = fieldProgressVisibleBooleanTrue ? android.view.View.VISIBLE : android.view.View.GONE;
            }
            if ((dirtyFlags & 0x3020L) != 0) {
                // read viewModel.actionEnabled
                ObservableField<Boolean> actionEnabled = viewModel != null ? viewModel.actionEnabled : null;
                updateRegistration(5, actionEnabled);
                boolean fieldActionEnabledBooleanTrue = ViewDataBinding.safeUnbox(actionEnabled != null ? actionEnabled.get() : null);
                if (fieldActionEnabledBooleanTrue) {
                    dirtyFlags |= 0x8000L;
                } else {
                    dirtyFlags |= 0x4000L;
                }
                // read viewModel.actionEnabled ? View.VISIBLE : View.GONE
                btnStartVisibility = fieldActionEnabledBooleanTrue ? android.view.View.VISIBLE : android.view.View.GONE;
            }
            if ((dirtyFlags & 0x3040L) != 0) {
                // read viewModel.diastolic
                ObservableField<String> diastolic = viewModel != null ? viewModel.diastolic : null;
                updateRegistration(6, diastolic);
                if (diastolic != null) {
                    fieldDiastolic = diastolic.get();
                }
            }
            if ((dirtyFlags & 0x3080L) != 0) {
                // read viewModel.pulse
                ObservableField<String> pulse = viewModel != null ? viewModel.pulse : null;
                updateRegistration(7, pulse);
                if (pulse != null) {
                    fieldPulse = pulse.get();
                }
            }
            if ((dirtyFlags & 0x3100L) != 0) {
                // read viewModel.syncRetryVisible
                ObservableField<Boolean> syncRetryVisible = viewModel != null ? viewModel.syncRetryVisible : null;
                updateRegistration(8, syncRetryVisible);
                boolean fieldSyncRetryVisibleBooleanTrue = ViewDataBinding.safeUnbox(syncRetryVisible != null ? syncRetryVisible.get() : null);
                if (fieldSyncRetryVisibleBooleanTrue) {
                    dirtyFlags |= 0x20000L;
                } else {
                    dirtyFlags |= 0x10000L;
                }
                // read viewModel.syncRetryVisible ? View.VISIBLE : View.GONE
                btnStopVisibility = fieldSyncRetryVisibleBooleanTrue ? android.view.View.VISIBLE : android.view.View.GONE;
            }
            if ((dirtyFlags & 0x3200L) != 0) {
                // read viewModel.liveValue
                ObservableField<String> liveValue = viewModel != null ? viewModel.liveValue : null;
                updateRegistration(9, liveValue);
                if (liveValue != null) {
                    fieldLiveValue = liveValue.get();
                }
            }
            if ((dirtyFlags & 0x3400L) != 0) {
                // read viewModel.retestVisible
                ObservableField<Boolean> retestVisible = viewModel != null ? viewModel.retestVisible : null;
                updateRegistration(10, retestVisible);
                boolean fieldRetestVisibleBooleanTrue = ViewDataBinding.safeUnbox(retestVisible != null ? retestVisible.get() : null);
                if (fieldRetestVisibleBooleanTrue) {
                    dirtyFlags |= 0x200000L;
                } else {
                    dirtyFlags |= 0x100000L;
                }
                // read viewModel.retestVisible ? View.VISIBLE : View.INVISIBLE
                rlSettingVisibility = fieldRetestVisibleBooleanTrue ? android.view.View.VISIBLE : android.view.View.INVISIBLE;
            }
        }

        // Apply phase: each view is written only under the same mask that computed its value, so a
        // local that was not computed in this pass is never applied.
        if ((dirtyFlags & 0x2800L) != 0) {
            // A null listener clears any previous click handler on the view.
            this.btnStart.setOnClickListener(fragmentOnSaveClickFragment);
            this.llResult.setOnClickListener(fragmentOnShowUserPopupFragment);
        }
        if ((dirtyFlags & 0x3001L) != 0) {
            // TextViewBindingAdapter.setText skips the write when the new text equals the current
            // text, avoiding a needless relayout.
            TextViewBindingAdapter.setText(this.btnStart, fieldActionButtonText);
        }
        if ((dirtyFlags & 0x3020L) != 0) {
            this.btnStart.setVisibility(btnStartVisibility);
        }
        if ((dirtyFlags & 0x3000L) != 0) {
            this.btnStop.setOnClickListener(viewViewModelOnMeasureClick);
        }
        if ((dirtyFlags & 0x3002L) != 0) {
            TextViewBindingAdapter.setText(this.btnStop, fieldRetryButtonText);
        }
        if ((dirtyFlags & 0x3100L) != 0) {
            this.btnStop.setVisibility(btnStopVisibility);
        }
        // Both visibilities come from progressVisible, so they are applied together under 0x3010.
        if ((dirtyFlags & 0x3010L) != 0) {
            this.boundLayoutSecond.setVisibility(boundLayoutSecondVisibility);
            this.rlSystolic.setVisibility(rlSystolicVisibility);
        }
        if ((dirtyFlags & 0x3400L) != 0) {
            this.rlStart.setVisibility(rlSettingVisibility);
        }
        if ((dirtyFlags & 0x3008L) != 0) {
            TextViewBindingAdapter.setText(this.tvSystolic, fieldUserName);
        }
        if ((dirtyFlags & 0x3200L) != 0) {
            TextViewBindingAdapter.setText(this.tvDiastolic, fieldLiveValue);
        }
        if ((dirtyFlags & 0x3040L) != 0) {
            TextViewBindingAdapter.setText(this.tvPulse, fieldDiastolic);
        }
        if ((dirtyFlags & 0x3080L) != 0) {
            TextViewBindingAdapter.setText(this.tvValue, fieldPulse);
        }
        if ((dirtyFlags & 0x3004L) != 0) {
            TextViewBindingAdapter.setText(this.tvUnitName, fieldSystolic);
        }
    }

    /**
     * Forwards clicks on llResult to the handler's showUserPopup. executeBindings installs this
     * listener only after setValue received a non-null handler.
     */
    public static class FragmentSecondClickListener implements android.view.View.OnClickListener {
        private BloodPressureFragment.BloodPressureClickHandler value;

        public FragmentSecondClickListener setValue(BloodPressureFragment.BloodPressureClickHandler value) {
            this.value = value;
            // Returning null for a null handler lets the caller pass the result straight to
            // setOnClickListener, which clears the listener.
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            this.value.showUserPopup(arg0);
        }
    }

    /**
     * Same adapter shape as above, forwarding btnStart clicks to onSaveClick.
     */
    public static class FragmentClickListener implements android.view.View.OnClickListener {
        private BloodPressureFragment.BloodPressureClickHandler value;

        public FragmentClickListener setValue(BloodPressureFragment.BloodPressureClickHandler value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            this.value.onSaveClick(arg0);
        }
    }

    /**
     * Forwards btnStop clicks to the view model's onMeasureClick; it is re-pointed whenever the
     * view model bit or the refresh bit is dirty.
     */
    public static class ViewModelClickListener implements android.view.View.OnClickListener {
        private BloodPressureViewModel value;

        public ViewModelClickListener setValue(BloodPressureViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            this.value.onMeasureClick(arg0);
        }
    }
}
