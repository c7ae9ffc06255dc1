/*
 * Binds a DeviceDetailBloodPressureModel to a scroll view holding a pie chart, three bar charts
 * and a set of text views, and updates only the views whose source changed. Setting the model, or
 * a change notification from one of its ObservableFields, sets a bit in dirtyFlags and asks for a
 * rebind. executeBindings later takes those bits and clears them, re-reads only the affected
 * fields, and pushes the values through TextViewBindingAdapter or ChartBindingAdapter. The
 * fourteen observable fields are registered under local ids 0 to 13, and onFieldChange must map
 * each id to the same bit that executeBindings tests. Every read and write of dirtyFlags happens
 * under the instance lock, and dirtyFlags starts at -1 so that every bit is set before the first
 * pass.
 */
package com.meldavel.monitor.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.meldavel.monitor.BindingVariables;
import com.meldavel.monitor.bean.MonitorDetailChartItemBean;
import com.meldavel.monitor.binding.ChartBindingAdapter;
import com.meldavel.monitor.model.DeviceDetailBloodPressureModel;
import com.meldavel.monitor.view.MonitorDetailBarChartView;
import com.meldavel.monitor.view.MonitorDetailPieChartView;

import java.util.List;

/**
 * Bits 0x1 to 0x2000 stand for the fourteen model fields, 0x4000 for the model variable itself and
 * 0x8000 for invalidateAll, as the flag mapping at the end of the class lists.
 */
public class DeviceDetailBloodPressureBindingImpl extends DeviceDetailBloodPressureBinding {

    /**
     * Both stay null, so mapBindings fills all fourteen view slots without any included layout or
     * id-only lookup.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    // views
    @NonNull
    private final ScrollView scrollView;
    /**
     * The view fields below are filled once in the constructor from fixed slots of the bindings
     * array, and the slot index decides which view each one is, not the order of the fields.
     */
    @NonNull
    private final TextView systolicAverageText;
    @NonNull
    private final MonitorDetailBarChartView systolicBarChart;
    @NonNull
    private final TextView pulseRateAverageText;
    @NonNull
    private final MonitorDetailBarChartView pulseRateBarChart;
    @NonNull
    private final TextView diastolicLowTimeText;
    @NonNull
    private final TextView diastolicHighTimeText;
    @NonNull
    private final TextView diastolicNormalTimeText;
    @NonNull
    private final TextView systolicLowTimeText;
    @NonNull
    private final TextView systolicHighTimeText;
    @NonNull
    private final TextView systolicNormalTimeText;
    @NonNull
    private final TextView diastolicAverageText;
    @NonNull
    private final MonitorDetailBarChartView diastolicBarChart;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    // dirty flag
    private long dirtyFlags = -1;

    /**
     * mapBindings walks the root and returns fourteen view slots, which the private constructor
     * casts into the view fields.
     */
    public DeviceDetailBloodPressureBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    /**
     * Slot 0 is the root scroll view and slot 1 is the pie chart handed to the superclass. The 14
     * passed to super is the count of observable local fields, ids 0 to 13, which is separate from
     * the fourteen view slots.
     */
    private DeviceDetailBloodPressureBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 14
                , (MonitorDetailPieChartView) bindings[1]
        );
        // initialize components
        this.pieChart.setTag(null);
        this.scrollView = (ScrollView) bindings[0];
        // Each view found in the layout has its tag cleared to null; from here on the field
        // reference is what later binding passes use.
        this.scrollView.setTag(null);
        this.systolicAverageText = (TextView) bindings[10];
        this.systolicAverageText.setTag(null);
        this.systolicBarChart = (MonitorDetailBarChartView) bindings[11];
        this.systolicBarChart.setTag(null);
        this.pulseRateAverageText = (TextView) bindings[12];
        this.pulseRateAverageText.setTag(null);
        this.pulseRateBarChart = (MonitorDetailBarChartView) bindings[13];
        this.pulseRateBarChart.setTag(null);
        this.diastolicLowTimeText = (TextView) bindings[2];
        this.diastolicLowTimeText.setTag(null);
        this.diastolicHighTimeText = (TextView) bindings[3];
        this.diastolicHighTimeText.setTag(null);
        this.diastolicNormalTimeText = (TextView) bindings[4];
        this.diastolicNormalTimeText.setTag(null);
        this.systolicLowTimeText = (TextView) bindings[5];
        this.systolicLowTimeText.setTag(null);
        this.systolicHighTimeText = (TextView) bindings[6];
        this.systolicHighTimeText.setTag(null);
        this.systolicNormalTimeText = (TextView) bindings[7];
        this.systolicNormalTimeText.setTag(null);
        this.diastolicAverageText = (TextView) bindings[8];
        this.diastolicAverageText.setTag(null);
        this.diastolicBarChart = (MonitorDetailBarChartView) bindings[9];
        this.diastolicBarChart.setTag(null);
        // setRootTag links this binding to the root view so it can be looked up from that view
        // later.
        setRootTag(root);
        // Invalidating at the end of construction makes the first executeBindings push every
        // value, even before any model is set, so the views start out from a null model.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This replaces the flags with 0x8000 rather than OR-ing it in. Every mask in
            // executeBindings contains 0xc000, so this single bit makes the next pass refresh
            // every view, just as the initial -1 would.
            dirtyFlags = 0x8000L;
        }
        // requestRebind schedules executeBindings instead of running it immediately, so several
        // changes in a row can share one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts as pending work, whether it belongs to one field, the whole model
            // or invalidateAll; executeBindings resets the flags to zero.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only the bloodPressureModel id is accepted. Any other id returns false and changes
        // nothing, so the caller can tell the variable was not applied here.
        if (BindingVariables.bloodPressureModel == variableId) {
            setBloodPressureModel((DeviceDetailBloodPressureModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setBloodPressureModel(@Nullable DeviceDetailBloodPressureModel BloodPressureModel) {
        // No updateRegistration call is made for the model object itself, only for its fields
        // inside executeBindings. Replacing the model is therefore what sets bit 0x4000, and
        // because that bit is in every mask, all fourteen fields are re-read and re-registered
        // against the new model.
        this.bloodPressureModel = BloodPressureModel;
        synchronized (this) {
            dirtyFlags |= 0x4000L;
        }
        // notifyPropertyChanged informs listeners on this binding that the variable changed; the
        // rebind is requested afterwards.
        notifyPropertyChanged(BindingVariables.bloodPressureModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each case id must match the first argument of the updateRegistration call for the same
        // field in executeBindings. For example, id 3 is registered there to systolicLowTime, and
        // here it sets bit 0x8, the bit that guards systolicLowTimeText. The casts are unchecked
        // because the id alone decides the type.
        switch (localFieldId) {
            case 0:
                return onChangePieChartItems((ObservableField<List<MonitorDetailChartItemBean>>) object, fieldId);
            case 1:
                return onChangeSystolicHighTime((ObservableField<String>) object, fieldId);
            case 2:
                return onChangeTestCount((ObservableField<Integer>) object, fieldId);
            case 3:
                return onChangeSystolicLowTime((ObservableField<String>) object, fieldId);
            case 4:
                return onChangeDiastolicHighTime((ObservableField<String>) object, fieldId);
            case 5:
                return onChangePulseRateBarChartItems((ObservableField<List<MonitorDetailChartItemBean>>) object, fieldId);
            case 6:
                return onChangeDiastolicLowTime((ObservableField<String>) object, fieldId);
            case 7:
                return onChangePulseRateAverage((ObservableField<String>) object, fieldId);
            case 8:
                return onChangeDiastolicBarChartItems((ObservableField<List<MonitorDetailChartItemBean>>) object, fieldId);
            case 9:
                return onChangeDiastolicNormalTime((ObservableField<String>) object, fieldId);
            case 10:
                return onChangeSystolicAverage((ObservableField<String>) object, fieldId);
            case 11:
                return onChangeSystolicNormalTime((ObservableField<String>) object, fieldId);
            case 12:
                return onChangeDiastolicAverage((ObservableField<String>) object, fieldId);
            case 13:
                return onChangeSystolicBarChartItems((ObservableField<List<MonitorDetailChartItemBean>>) object, fieldId);
        }
        // Ids outside 0 to 13 return false, which tells the base class that no rebind is needed.
        return false;
    }

    /**
     * Every handler below follows one pattern. Only a notification whose fieldId equals
     * BindingVariables.all sets the field's bit (0x1 here) and returns true, so a rebind follows.
     * Any other fieldId returns false and leaves the flags untouched. The ObservableField argument
     * is not read, because executeBindings fetches the current value from the model.
     */
    private boolean onChangePieChartItems(ObservableField<List<MonitorDetailChartItemBean>> ObservableField, int fieldId) {
        if (fieldId == BindingVariables.all) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeSystolicHighTime(ObservableField<String> ObservableField, int fieldId) {
        if (fieldId == BindingVariables.all) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x4 drives only bindTestCount on the pie chart; the pie items have their own bit, 0x1.
     */
    private boolean onChangeTestCount(ObservableField<Integer> ObservableField, int fieldId) {
        if (fieldId == BindingVariables.all) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeSystolicLowTime(ObservableField<String> ObservableField, int fieldId) {
        if (fieldId == BindingVariables.all) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeDiastolicHighTime(ObservableField<String> ObservableField, int fieldId) {
        if (fieldId == BindingVariables.all) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x20 affects only the pulse rate bar chart; the pulse rate average text has its own bit,
     * 0x80.
     */
    private boolean onChangePulseRateBarChartItems(ObservableField<List<MonitorDetailChartItemBean>> ObservableField, int fieldId) {
        if (fieldId == BindingVariables.all) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeDiastolicLowTime(ObservableField<String> ObservableField, int fieldId) {
        if (fieldId == BindingVariables.all) {
            synchronized (this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangePulseRateAverage(ObservableField<String> ObservableField, int fieldId) {
        if (fieldId == BindingVariables.all) {
            synchronized (this) {
                dirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeDiastolicBarChartItems(ObservableField<List<MonitorDetailChartItemBean>> ObservableField, int fieldId) {
        if (fieldId == BindingVariables.all) {
            synchronized (this) {
                dirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeDiastolicNormalTime(ObservableField<String> ObservableField, int fieldId) {
        if (fieldId == BindingVariables.all) {
            synchronized (this) {
                dirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeSystolicAverage(ObservableField<String> ObservableField, int fieldId) {
        if (fieldId == BindingVariables.all) {
            synchronized (this) {
                dirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeSystolicNormalTime(ObservableField<String> ObservableField, int fieldId) {
        if (fieldId == BindingVariables.all) {
            synchronized (this) {
                dirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeDiastolicAverage(ObservableField<String> ObservableField, int fieldId) {
        if (fieldId == BindingVariables.all) {
            synchronized (this) {
                dirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }

    /**
     * 0x2000 is the highest field bit. The next two, 0x4000 and 0x8000, belong to the model
     * variable and to invalidateAll.
     */
    private boolean onChangeSystolicBarChartItems(ObservableField<List<MonitorDetailChartItemBean>> ObservableField, int fieldId) {
        if (fieldId == BindingVariables.all) {
            synchronized (this) {
                dirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // reset dirty flags
        long dirtyFlags;
        // The flags are copied and cleared under the lock. A change that arrives while the views
        // are being updated sets fresh bits and schedules another pass, instead of being erased by
        // a reset at the end.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0x0L;
        }
        // other variables
        List<MonitorDetailChartItemBean> chartPieItemsValue = null;
        // These locals start as null, or 0 for the count, and views receive those defaults
        // whenever the model or one of its fields is null.
        List<MonitorDetailChartItemBean> chartBarItemsValue2 = null;
        List<MonitorDetailChartItemBean> chartBarItemsValue3 = null;
        List<MonitorDetailChartItemBean> pulseRateBarChartItemsValue = null;
        String systolicHighTimeValue = null;
        String systolicAverageValue = null;
        String pulseRateAverageValue = null;
        String diastolicAverageValue = null;
        // The model is read into a local once, so one pass never mixes two models. A
        // setBloodPressureModel call made during the pass sets 0x4000 in the new flags and is
        // handled by the next pass.
        DeviceDetailBloodPressureModel BloodPressureModelValue = this.bloodPressureModel;
        String systolicLowTimeValue = null;
        ObservableField<String> diastolicLowTimeBloodPressureModelString = null;
        String diastolicNormalTimeValue = null;
        String systolicNormalTimeValue = null;
        ObservableField<String> diastolicNormalTimeBloodPressureModelString = null;
        ObservableField<String> diastolicHighTimeBloodPressureModelString = null;
        String diastolicLowTimeValue = null;
        String diastolicHighTimeValue = null;
        int testCountValue = 0;
        ObservableField<List<MonitorDetailChartItemBean>> pulseRateBarChartItemsBloodPressureModelPulseRateBarChartItemsObservableField = null;
        ObservableField<Integer> testCountBloodPressureModelTestCountObservableField = null;
        ObservableField<List<MonitorDetailChartItemBean>> chartBarItemsBloodPressureModelSystolicBarChartItemsObservableField = null;
        ObservableField<String> systolicHighTimeBloodPressureModelString = null;
        ObservableField<List<MonitorDetailChartItemBean>> chartBarItemsBloodPressureModelDiastolicBarChartItemsObservableField = null;
        ObservableField<String> diastolicAverageBloodPressureModelString = null;
        ObservableField<String> systolicNormalTimeBloodPressureModelString = null;
        ObservableField<List<MonitorDetailChartItemBean>> chartPieItemsBloodPressureModelPieChartItemsObservableField = null;
        ObservableField<String> systolicAverageBloodPressureModelString = null;
        ObservableField<String> systolicLowTimeBloodPressureModelString = null;
        ObservableField<String> pulseRateAverageBloodPressureModelString = null;

        // 0xffff covers all sixteen bits; when none is set, no field of the model is read at all.
        if ((dirtyFlags & 0xffffL) != 0) {

            // Each mask is 0xc000 plus one field bit, so a field is re-read when its own
            // ObservableField fired, when the model was replaced (0x4000) or on invalidateAll
            // (0x8000). For example, flags of 0x8 alone fail this test, since 0x8 & 0xc001 is 0.
            if ((dirtyFlags & 0xc001L) != 0) {

                    if (BloodPressureModelValue != null) {
                        // read bloodPressureModel.pieChartItems
                        chartPieItemsBloodPressureModelPieChartItemsObservableField = BloodPressureModelValue.pieChartItems;
                    }
                // updateRegistration attaches this binding's listener to the current
                // ObservableField under local id 0 and drops the listener from any previous one.
                // With a null model the field is null, so the old listener is simply removed.
                updateRegistration(0, chartPieItemsBloodPressureModelPieChartItemsObservableField);


                // A null field leaves chartPieItemsValue null, and bindPieItems then receives
                // null.
                if (chartPieItemsBloodPressureModelPieChartItemsObservableField != null) {
                    // read bloodPressureModel.pieChartItems.get()
                    chartPieItemsValue = chartPieItemsBloodPressureModelPieChartItemsObservableField.get();
                }
            }
            if ((dirtyFlags & 0xc002L) != 0) {

                    if (BloodPressureModelValue != null) {
                        // read bloodPressureModel.systolicHighTime
                        systolicHighTimeBloodPressureModelString = BloodPressureModelValue.systolicHighTime;
                    }
                updateRegistration(1, systolicHighTimeBloodPressureModelString);


                if (systolicHighTimeBloodPressureModelString != null) {
                    // read bloodPressureModel.systolicHighTime.get()
                    systolicHighTimeValue = systolicHighTimeBloodPressureModelString.get();
                }
            }
            if ((dirtyFlags & 0xc004L) != 0) {

                    if (BloodPressureModelValue != null) {
                        // read bloodPressureModel.testCount
                        testCountBloodPressureModelTestCountObservableField = BloodPressureModelValue.testCount;
                    }
                updateRegistration(2, testCountBloodPressureModelTestCountObservableField);


                // safeUnbox turns a null Integer into 0, so a field holding null shows a count of
                // 0 instead of failing on unboxing.
                if (testCountBloodPressureModelTestCountObservableField != null) {
                    // read bloodPressureModel.testCount.get()
                    testCountValue = ViewDataBinding.safeUnbox(testCountBloodPressureModelTestCountObservableField.get());
                }
            }
            if ((dirtyFlags & 0xc008L) != 0) {

                    if (BloodPressureModelValue != null) {
                        // read bloodPressureModel.systolicLowTime
                        systolicLowTimeBloodPressureModelString = BloodPressureModelValue.systolicLowTime;
                    }
                updateRegistration(3, systolicLowTimeBloodPressureModelString);


                if (systolicLowTimeBloodPressureModelString != null) {
                    // read bloodPressureModel.systolicLowTime.get()
                    systolicLowTimeValue = systolicLowTimeBloodPressureModelString.get();
                }
            }
            if ((dirtyFlags & 0xc010L) != 0) {

                    if (BloodPressureModelValue != null) {
                        // read bloodPressureModel.diastolicHighTime
                        diastolicHighTimeBloodPressureModelString = BloodPressureModelValue.diastolicHighTime;
                    }
                updateRegistration(4, diastolicHighTimeBloodPressureModelString);


                if (diastolicHighTimeBloodPressureModelString != null) {
                    // read bloodPressureModel.diastolicHighTime.get()
                    diastolicHighTimeValue = diastolicHighTimeBloodPressureModelString.get();
                }
            }
            if ((dirtyFlags & 0xc020L) != 0) {

                    if (BloodPressureModelValue != null) {
                        // read bloodPressureModel.pulseRateBarChartItems
                        pulseRateBarChartItemsBloodPressureModelPulseRateBarChartItemsObservableField = BloodPressureModelValue.pulseRateBarChartItems;
                    }
                updateRegistration(5, pulseRateBarChartItemsBloodPressureModelPulseRateBarChartItemsObservableField);


                if (pulseRateBarChartItemsBloodPressureModelPulseRateBarChartItemsObservableField != null) {
                    // read bloodPressureModel.pulseRateBarChartItems.get()
                    pulseRateBarChartItemsValue = pulseRateBarChartItemsBloodPressureModelPulseRateBarChartItemsObservableField.get();
                }
            }
            if ((dirtyFlags & 0xc040L) != 0) {

                    if (BloodPressureModelValue != null) {
                        // read bloodPressureModel.diastolicLowTime
                        diastolicLowTimeBloodPressureModelString = BloodPressureModelValue.diastolicLowTime;
                    }
                updateRegistration(6, diastolicLowTimeBloodPressureModelString);


                if (diastolicLowTimeBloodPressureModelString != null) {
                    // read bloodPressureModel.diastolicLowTime.get()
                    diastolicLowTimeValue = diastolicLowTimeBloodPressureModelString.get();
                }
            }
            if ((dirtyFlags & 0xc080L) != 0) {

                    if (BloodPressureModelValue != null) {
                        // read bloodPressureModel.pulseRateAverage
                        pulseRateAverageBloodPressureModelString = BloodPressureModelValue.pulseRateAverage;
                    }
                updateRegistration(7, pulseRateAverageBloodPressureModelString);


                if (pulseRateAverageBloodPressureModelString != null) {
                    // read bloodPressureModel.pulseRateAverage.get()
                    pulseRateAverageValue = pulseRateAverageBloodPressureModelString.get();
                }
            }
            if ((dirtyFlags & 0xc100L) != 0) {

                    if (BloodPressureModelValue != null) {
                        // read bloodPressureModel.diastolicBarChartItems
                        chartBarItemsBloodPressureModelDiastolicBarChartItemsObservableField = BloodPressureModelValue.diastolicBarChartItems;
                    }
                updateRegistration(8, chartBarItemsBloodPressureModelDiastolicBarChartItemsObservableField);


                if (chartBarItemsBloodPressureModelDiastolicBarChartItemsObservableField != null) {
                    // read bloodPressureModel.diastolicBarChartItems.get()
                    chartBarItemsValue3 = chartBarItemsBloodPressureModelDiastolicBarChartItemsObservableField.get();
                }
            }
            if ((dirtyFlags & 0xc200L) != 0) {

                    if (BloodPressureModelValue != null) {
                        // read bloodPressureModel.diastolicNormalTime
                        diastolicNormalTimeBloodPressureModelString = BloodPressureModelValue.diastolicNormalTime;
                    }
                updateRegistration(9, diastolicNormalTimeBloodPressureModelString);


                if (diastolicNormalTimeBloodPressureModelString != null) {
                    // read bloodPressureModel.diastolicNormalTime.get()
                    diastolicNormalTimeValue = diastolicNormalTimeBloodPressureModelString.get();
                }
            }
            if ((dirtyFlags & 0xc400L) != 0) {

                    if (BloodPressureModelValue != null) {
                        // read bloodPressureModel.systolicAverage
                        systolicAverageBloodPressureModelString = BloodPressureModelValue.systolicAverage;
                    }
                updateRegistration(10, systolicAverageBloodPressureModelString);


                if (systolicAverageBloodPressureModelString != null) {
                    // read bloodPressureModel.systolicAverage.get()
                    systolicAverageValue = systolicAverageBloodPressureModelString.get();
                }
            }
            if ((dirtyFlags & 0xc800L) != 0) {

                    if (BloodPressureModelValue != null) {
                        // read bloodPressureModel.systolicNormalTime
                        systolicNormalTimeBloodPressureModelString = BloodPressureModelValue.systolicNormalTime;
                    }
                updateRegistration(11, systolicNormalTimeBloodPressureModelString);


                if (systolicNormalTimeBloodPressureModelString != null) {
                    // read bloodPressureModel.systolicNormalTime.get()
                    systolicNormalTimeValue = systolicNormalTimeBloodPressureModelString.get();
                }
            }
            // The mask is 0xd000 because the field bit 0x1000 lies inside the high hex digit:
            // 0xc000 | 0x1000 = 0xd000. In the same way, the systolic bar chart mask below is
            // 0xc000 | 0x2000 = 0xe000.
            if ((dirtyFlags & 0xd000L) != 0) {

                    if (BloodPressureModelValue != null) {
                        // read bloodPressureModel.diastolicAverage
                        diastolicAverageBloodPressureModelString = BloodPressureModelValue.diastolicAverage;
                    }
                updateRegistration(12, diastolicAverageBloodPressureModelString);


                if (diastolicAverageBloodPressureModelString != null) {
                    // read bloodPressureModel.diastolicAverage.get()
                    diastolicAverageValue = diastolicAverageBloodPressureModelString.get();
                }
            }
            if ((dirtyFlags & 0xe000L) != 0) {

                    if (BloodPressureModelValue != null) {
                        // read bloodPressureModel.systolicBarChartItems
                        chartBarItemsBloodPressureModelSystolicBarChartItemsObservableField = BloodPressureModelValue.systolicBarChartItems;
                    }
                updateRegistration(13, chartBarItemsBloodPressureModelSystolicBarChartItemsObservableField);


                if (chartBarItemsBloodPressureModelSystolicBarChartItemsObservableField != null) {
                    // read bloodPressureModel.systolicBarChartItems.get()
                    chartBarItemsValue2 = chartBarItemsBloodPressureModelSystolicBarChartItemsObservableField.get();
                }
            }
        }
        // In this second phase each view is guarded by the same mask as the read that produced its
        // value, so a view is updated only when its value was just re-read.
        if ((dirtyFlags & 0xc001L) != 0) {

            ChartBindingAdapter.bindPieItems(this.pieChart, chartPieItemsValue);
        }
        // The pie chart takes two separate bindings. A change to testCount alone (0x4) calls only
        // bindTestCount and leaves the items untouched.
        if ((dirtyFlags & 0xc004L) != 0) {

            ChartBindingAdapter.bindTestCount(this.pieChart, testCountValue);
        }
        if ((dirtyFlags & 0xc400L) != 0) {

            // A null value, which comes from a null model or a null field, is passed to setText
            // unchanged.
            TextViewBindingAdapter.setText(this.systolicAverageText, systolicAverageValue);
        }
        if ((dirtyFlags & 0xe000L) != 0) {

            // chartBarItemsValue2 holds the systolic list, read under bit 0x2000;
            // chartBarItemsValue3 holds the diastolic list, read under 0x100.
            ChartBindingAdapter.bindBarItems(this.systolicBarChart, chartBarItemsValue2);
        }
        if ((dirtyFlags & 0xc080L) != 0) {

            TextViewBindingAdapter.setText(this.pulseRateAverageText, pulseRateAverageValue);
        }
        if ((dirtyFlags & 0xc020L) != 0) {

            ChartBindingAdapter.bindBarItems(this.pulseRateBarChart, pulseRateBarChartItemsValue);
        }
        if ((dirtyFlags & 0xc040L) != 0) {

            TextViewBindingAdapter.setText(this.diastolicLowTimeText, diastolicLowTimeValue);
        }
        if ((dirtyFlags & 0xc010L) != 0) {

            TextViewBindingAdapter.setText(this.diastolicHighTimeText, diastolicHighTimeValue);
        }
        if ((dirtyFlags & 0xc200L) != 0) {

            TextViewBindingAdapter.setText(this.diastolicNormalTimeText, diastolicNormalTimeValue);
        }
        if ((dirtyFlags & 0xc008L) != 0) {

            TextViewBindingAdapter.setText(this.systolicLowTimeText, systolicLowTimeValue);
        }
        if ((dirtyFlags & 0xc002L) != 0) {

            TextViewBindingAdapter.setText(this.systolicHighTimeText, systolicHighTimeValue);
        }
        if ((dirtyFlags & 0xc800L) != 0) {

            TextViewBindingAdapter.setText(this.systolicNormalTimeText, systolicNormalTimeValue);
        }
        if ((dirtyFlags & 0xd000L) != 0) {

            TextViewBindingAdapter.setText(this.diastolicAverageText, diastolicAverageValue);
        }
        if ((dirtyFlags & 0xc100L) != 0) {

            ChartBindingAdapter.bindBarItems(this.diastolicBarChart, chartBarItemsValue3);
        }
    }
    /* flag mapping
        flag 0 (0x1L): bloodPressureModel.pieChartItems
        flag 1 (0x2L): bloodPressureModel.systolicHighTime
        flag 2 (0x4L): bloodPressureModel.testCount
        flag 3 (0x8L): bloodPressureModel.systolicLowTime
        flag 4 (0x10L): bloodPressureModel.diastolicHighTime
        flag 5 (0x20L): bloodPressureModel.pulseRateBarChartItems
        flag 6 (0x40L): bloodPressureModel.diastolicLowTime
        flag 7 (0x80L): bloodPressureModel.pulseRateAverage
        flag 8 (0x100L): bloodPressureModel.diastolicBarChartItems
        flag 9 (0x200L): bloodPressureModel.diastolicNormalTime
        flag 10 (0x400L): bloodPressureModel.systolicAverage
        flag 11 (0x800L): bloodPressureModel.systolicNormalTime
        flag 12 (0x1000L): bloodPressureModel.diastolicAverage
        flag 13 (0x2000L): bloodPressureModel.systolicBarChartItems
        flag 14 (0x4000L): bloodPressureModel
        flag 15 (0x8000L): null
    flag mapping end*/
}
