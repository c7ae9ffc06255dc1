/*
 * Binds the temperature-detail layout to a TemperatureDetailViewModel and a date-popup handler
 * from TemperatureDetailFragment. Six ObservableFields of the view model sit in observable slots 0
 * to 5, so their notifications set dirty bits through onFieldChange, while replacing either
 * variable sets its own bit through its setter. executeBindings takes and clears the bits under
 * the lock, reads only the fields whose masks match, and then updates texts, one view's visibility
 * and the click listeners. Clicks reach the view model or handler through five small listener
 * classes that the binding creates lazily and repoints on each rebind.
 */
package com.meldavel.monitor.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.meldavel.monitor.BindingVariables;
import com.meldavel.monitor.R;

public class MyTemperatureBinding extends MyTemperatureBindingBase  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Seven views are found by resource id, at slots 11 to 17; slots 0 to 10 of the 18 come
        // from binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_my_temperature_yesterday, 11);
        sViewsWithIds.put(R.id.iv_my_temperature_date, 12);
        sViewsWithIds.put(R.id.iv_my_temperature_tomorrow, 13);
        sViewsWithIds.put(R.id.iv_my_temperature, 14);
        sViewsWithIds.put(R.id.tv_my_temperature_normal_scope, 15);
        sViewsWithIds.put(R.id.vp_my_temperature, 16);
        sViewsWithIds.put(R.id.iv_temperature_expand, 17);
    }
    // views
    @NonNull
    private final LinearLayout mRootLayout;
    @NonNull
    private final RelativeLayout mTemperatureYesterdayLayout;
    @NonNull
    private final RelativeLayout mTemperatureTomorrowLayout;
    // listeners
    private FragmentClickListener mFragmentClickListener;
    private HistoryTabClickListener mHistoryTabClickListener;
    private NextClickListener mNextClickListener;
    private ChartTabClickListener mChartTabClickListener;
    private PrevClickListener mPrevClickListener;
    // pending rebind flags
    private long mDirtyFlags = -1L;

    public MyTemperatureBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private MyTemperatureBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 6 passed up is the observable slot count; executeBindings registers fields in slots
        // 0 to 5.
        super(bindingComponent, root, 6
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.RadioButton) bindings[8]
            , (android.widget.RadioButton) bindings[7]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[10]
            , (com.meldavel.library.view.NoScrollViewPager) bindings[16]
            );
        this.chartSelectedIcon.setTag(null);
        this.mRootLayout = (android.widget.LinearLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.mTemperatureYesterdayLayout = (android.widget.RelativeLayout) bindings[1];
        this.mTemperatureYesterdayLayout.setTag(null);
        this.mTemperatureTomorrowLayout = (android.widget.RelativeLayout) bindings[3];
        this.mTemperatureTomorrowLayout.setTag(null);
        this.historyTab.setTag(null);
        this.chartTab.setTag(null);
        this.temperatureText.setTag(null);
        this.dateText.setTag(null);
        this.tipText.setTag(null);
        this.timeText.setTag(null);
        this.dayText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x100 is part of every mask executeBindings tests, so a full invalidate refreshes
            // every view and listener.
            mDirtyFlags = 0x100L;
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
        if (BindingVariables.fragmentModel == variableId) {
            setFragmentModel((com.meldavel.monitor.fragment.TemperatureDetailFragment.DatePopupClickHandler) variable);
        }
        else if (BindingVariables.viewModel == variableId) {
            setViewModel((com.meldavel.monitor.viewmodel.TemperatureDetailViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFragmentModel(@Nullable com.meldavel.monitor.fragment.TemperatureDetailFragment.DatePopupClickHandler FragmentModel) {
        this.fragmentModel = FragmentModel;
        synchronized(this) {
            // Bit 0x40 is tested only by mask 0x140, so a new handler rebinds just the date-picker
            // click listener.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BindingVariables.fragmentModel);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.meldavel.monitor.viewmodel.TemperatureDetailViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 0x80 appears in every mask except 0x140, so a new view model re-reads and
            // re-registers all six fields and repoints the four view-model listeners.
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(BindingVariables.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The slot number decides which bit is set. Slot 0 is viewModel.timeField, 1 is dayField,
        // 2 is chartSelectedField, 3 is dateField, 4 is temperatureTipField and 5 is
        // temperatureField, as registered in executeBindings.
        switch (localFieldId) {
            case 0 :
                return onTextFieldChanged((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onSecondTextFieldChanged((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onVisibilityFlagChanged((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onThirdTextFieldChanged((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onFourthTextFieldChanged((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 5 :
                return onFifthTextFieldChanged((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onTextFieldChanged(androidx.databinding.ObservableField<java.lang.String> TextField, int fieldId) {
        // Only the BindingVariables.all field id marks slot 0 (timeField) dirty with 0x1; any
        // other id returns false and requests no rebind.
        if (fieldId == BindingVariables.all) {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }
    private boolean onSecondTextFieldChanged(androidx.databinding.ObservableField<java.lang.String> SecondTextField, int fieldId) {
        // Slot 1, dayField, bit 0x2.
        if (fieldId == BindingVariables.all) {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
        }
        return false;
    }
    private boolean onVisibilityFlagChanged(androidx.databinding.ObservableField<java.lang.Boolean> VisibilityFlag, int fieldId) {
        // Slot 2, chartSelectedField, bit 0x4.
        if (fieldId == BindingVariables.all) {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
        }
        return false;
    }
    private boolean onThirdTextFieldChanged(androidx.databinding.ObservableField<java.lang.String> ThirdTextField, int fieldId) {
        // Slot 3, dateField, bit 0x8.
        if (fieldId == BindingVariables.all) {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
        }
        return false;
    }
    private boolean onFourthTextFieldChanged(androidx.databinding.ObservableField<java.lang.String> FourthTextField, int fieldId) {
        // Slot 4, temperatureTipField, bit 0x10.
        if (fieldId == BindingVariables.all) {
                synchronized(this) {
                        mDirtyFlags |= 0x10L;
                }
                return true;
        }
        return false;
    }
    private boolean onFifthTextFieldChanged(androidx.databinding.ObservableField<java.lang.String> FifthTextField, int fieldId) {
        // Slot 5, temperatureField, bit 0x20.
        if (fieldId == BindingVariables.all) {
                synchronized(this) {
                        mDirtyFlags |= 0x20L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing the bits together under the lock means a notification arriving
            // mid-pass sets its bit afresh and triggers another pass rather than being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String textFieldGet = null;
        java.lang.String secondTextFieldGet = null;
        com.meldavel.monitor.viewmodel.TemperatureDetailViewModel viewModel = this.viewModel;
        FragmentClickListener fragmentModelDatePickerClickListener = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelTimeField = null;
        HistoryTabClickListener viewModelHistoryTabClickListener = null;
        NextClickListener viewModelNextClickListener = null;
        java.lang.String tipTextFieldGet = null;
        java.lang.String viewModelDayFieldGet = null;
        java.lang.String temperatureTextFieldGet = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelDateField = null;
        int visibilityFlagVisibilityFromVisibilityFlag = 0;
        com.meldavel.monitor.fragment.TemperatureDetailFragment.DatePopupClickHandler fragmentModel = this.fragmentModel;
        androidx.databinding.ObservableField<java.lang.String> viewModelDayField = null;
        PrevClickListener viewModelPrevClickListener = null;
        androidx.databinding.ObservableField<java.lang.Boolean> viewModelChartSelectedField = null;
        java.lang.Boolean visibilityFlagGet = null;
        ChartTabClickListener viewModelChartTabClickListener = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelTemperatureField = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelTipField = null;

        // Mask 0x140 covers a new handler or a full invalidate. With a null handler the local
        // stays null, and the icon's click listener is cleared below.
        if ((dirtyFlags & 0x140L) != 0) {
                if (fragmentModel != null) {
                    if (mFragmentClickListener == null) { mFragmentClickListener = new FragmentClickListener(); }
                    fragmentModelDatePickerClickListener = mFragmentClickListener.setFragmentModel(fragmentModel);
                }
        }
        // Mask 0x1bf is every bit except 0x40, so a change to the fragment handler alone skips all
        // view-model reads.
        if ((dirtyFlags & 0x1bfL) != 0) {



                if ((dirtyFlags & 0x181L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.timeField
                            viewModelTimeField = viewModel.timeField;
                        }
                        // Called even when the field is null, so the slot drops its listener on an
                        // earlier view model's field; with a new non-null field the listener moves
                        // to it. textFieldGet holds timeField's value for timeText.
                        updateRegistration(0, viewModelTimeField);


                        if (viewModelTimeField != null) {
                            // read viewModel.timeField.get()
                            textFieldGet = viewModelTimeField.get();
                        }
                }
                // Example: dayField notifies, onFieldChange(1, ...) sets 0x2, and the next pass
                // sees dirtyFlags 0x2. Only the outer 0x1bf and this 0x182 match it, so only
                // dayField is read and only dayText is set; the time, date, tip, temperature,
                // visibility and listener updates are all skipped.
                if ((dirtyFlags & 0x182L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.dayField
                            viewModelDayField = viewModel.dayField;
                        }
                        updateRegistration(1, viewModelDayField);


                        if (viewModelDayField != null) {
                            // read viewModel.dayField.get()
                            viewModelDayFieldGet = viewModelDayField.get();
                        }
                }
                if ((dirtyFlags & 0x180L) != 0) {

                        // With a null view model the four listener locals stay null, and the
                        // views' click listeners are cleared below.
                        if (viewModel != null) {
                            if (mHistoryTabClickListener == null) { mHistoryTabClickListener = new HistoryTabClickListener(); }
                            // For a non-null model, setViewModel returns the listener itself, so
                            // the same instance is handed to setOnClickListener on each rebind.
                            viewModelHistoryTabClickListener = mHistoryTabClickListener.setViewModel(viewModel);
                            if (mNextClickListener == null) { mNextClickListener = new NextClickListener(); }
                            viewModelNextClickListener = mNextClickListener.setViewModel(viewModel);
                            if (mChartTabClickListener == null) { mChartTabClickListener = new ChartTabClickListener(); }
                            viewModelChartTabClickListener = mChartTabClickListener.setViewModel(viewModel);
                            if (mPrevClickListener == null) { mPrevClickListener = new PrevClickListener(); }
                            viewModelPrevClickListener = mPrevClickListener.setViewModel(viewModel);
                        }
                }
                if ((dirtyFlags & 0x184L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.chartSelectedField
                            viewModelChartSelectedField = viewModel.chartSelectedField;
                        }
                        // Slot 2 lets a change to chartSelectedField (bit 0x4, mask 0x184) update
                        // only the icon's visibility.
                        updateRegistration(2, viewModelChartSelectedField);


                        if (viewModelChartSelectedField != null) {
                            // read viewModel.chartSelectedField.get()
                            visibilityFlagGet = viewModelChartSelectedField.get();
                        }


                        // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.chartSelectedField.get())
                        visibilityFlagVisibilityFromVisibilityFlag = androidx.databinding.ViewDataBinding.safeUnbox(visibilityFlagGet)? android.view.View.VISIBLE : android.view.View.INVISIBLE;
                }
                if ((dirtyFlags & 0x188L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.dateField
                            viewModelDateField = viewModel.dateField;
                        }
                        // dateField's value goes to dateText through secondTextFieldGet.
                        updateRegistration(3, viewModelDateField);


                        if (viewModelDateField != null) {
                            // read viewModel.dateField.get()
                            secondTextFieldGet = viewModelDateField.get();
                        }
                }
                if ((dirtyFlags & 0x190L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.temperatureTipField
                            viewModelTipField = viewModel.temperatureTipField;
                        }
                        // Slot 4 feeds tipText and slot 5 below feeds temperatureText, each under
                        // its own mask.
                        updateRegistration(4, viewModelTipField);


                        if (viewModelTipField != null) {
                            // read viewModel.temperatureTipField.get()
                            tipTextFieldGet = viewModelTipField.get();
                        }
                }
                if ((dirtyFlags & 0x1a0L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.temperatureField
                            viewModelTemperatureField = viewModel.temperatureField;
                        }
                        updateRegistration(5, viewModelTemperatureField);


                        if (viewModelTemperatureField != null) {
                            // read viewModel.temperatureField.get()
                            temperatureTextFieldGet = viewModelTemperatureField.get();
                        }
                }
        }
        // Each view update repeats the mask of the read that produced its value, so a view is
        // written only in the passes where its input was re-read.
        if ((dirtyFlags & 0x140L) != 0) {

            this.chartSelectedIcon.setOnClickListener(fragmentModelDatePickerClickListener);
        }
        if ((dirtyFlags & 0x184L) != 0) {

            this.chartSelectedIcon.setVisibility(visibilityFlagVisibilityFromVisibilityFlag);
        }
        // The yesterday and tomorrow layouts forward to onPrevClick and onNextClick; the two tabs
        // forward to onHistoryTabClick and onChartTabClick.
        if ((dirtyFlags & 0x180L) != 0) {

            this.mTemperatureYesterdayLayout.setOnClickListener(viewModelPrevClickListener);
            this.mTemperatureTomorrowLayout.setOnClickListener(viewModelNextClickListener);
            this.historyTab.setOnClickListener(viewModelHistoryTabClickListener);
            this.chartTab.setOnClickListener(viewModelChartTabClickListener);
        }
        if ((dirtyFlags & 0x1a0L) != 0) {

            // The data binding TextViewBindingAdapter.setText compares against the current text
            // and skips an identical write; a missing view model or field passes null.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.temperatureText, temperatureTextFieldGet);
        }
        if ((dirtyFlags & 0x188L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.dateText, secondTextFieldGet);
        }
        if ((dirtyFlags & 0x190L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tipText, tipTextFieldGet);
        }
        if ((dirtyFlags & 0x181L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.timeText, textFieldGet);
        }
        if ((dirtyFlags & 0x182L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.dayText, viewModelDayFieldGet);
        }
    }
    // Listener Stub Implementations
    public static class HistoryTabClickListener implements android.view.View.OnClickListener{
        /**
         * The forwarding target, replaced on each rebind through setViewModel; the instance is
         * attached to historyTab.
         */
        private com.meldavel.monitor.viewmodel.TemperatureDetailViewModel viewModel;
        /**
         * Returns null for a null target, so the result can go straight to setOnClickListener and
         * clear the listener; otherwise it returns this same instance.
         */
        public HistoryTabClickListener setViewModel(com.meldavel.monitor.viewmodel.TemperatureDetailViewModel value) {
            this.viewModel = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Relies on executeBindings attaching this instance only after setViewModel with a
            // non-null model; the clicked view is passed on unchanged.
            this.viewModel.onHistoryTabClick(arg0);
        }
    }
    /**
     * Attached to the tomorrow layout; clicks go to the view model's onNextClick.
     */
    public static class NextClickListener implements android.view.View.OnClickListener{
        private com.meldavel.monitor.viewmodel.TemperatureDetailViewModel viewModel;
        public NextClickListener setViewModel(com.meldavel.monitor.viewmodel.TemperatureDetailViewModel value) {
            this.viewModel = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.viewModel.onNextClick(arg0);
        }
    }
    /**
     * Unlike the other four, this one targets the fragment handler. It is set under mask 0x140 and
     * calls onDatePickerClicked for clicks on chartSelectedIcon.
     */
    public static class FragmentClickListener implements android.view.View.OnClickListener{
        private com.meldavel.monitor.fragment.TemperatureDetailFragment.DatePopupClickHandler fragmentModel;
        public FragmentClickListener setFragmentModel(com.meldavel.monitor.fragment.TemperatureDetailFragment.DatePopupClickHandler value) {
            this.fragmentModel = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.fragmentModel.onDatePickerClicked(arg0);
        }
    }
    /**
     * Attached to chartTab; clicks go to onChartTabClick.
     */
    public static class ChartTabClickListener implements android.view.View.OnClickListener{
        private com.meldavel.monitor.viewmodel.TemperatureDetailViewModel viewModel;
        public ChartTabClickListener setViewModel(com.meldavel.monitor.viewmodel.TemperatureDetailViewModel value) {
            this.viewModel = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.viewModel.onChartTabClick(arg0);
        }
    }
    /**
     * Attached to the yesterday layout; clicks go to onPrevClick.
     */
    public static class PrevClickListener implements android.view.View.OnClickListener{
        private com.meldavel.monitor.viewmodel.TemperatureDetailViewModel viewModel;
        public PrevClickListener setViewModel(com.meldavel.monitor.viewmodel.TemperatureDetailViewModel value) {
            this.viewModel = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.viewModel.onPrevClick(arg0);
        }
    }
}
