/*
 * Connects a temperature detail screen to a DeviceDetailTemperatureModel: seven observable fields
 * feed four text views, one bar chart and the inherited pie chart. One long bitmask marks what is
 * stale. Bits 0x1 through 0x40 stand for the seven fields, 0x80 for a new model and 0x100 for a
 * full refresh. Listeners and setModel only set bits and request a rebind; executeBindings later
 * takes and clears the mask under the object's lock, re-registers listeners on the current model's
 * fields, and pushes just the stale values into the views.
 */
package com.meldavel.monitor.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.meldavel.monitor.BindingVariables;
import com.meldavel.monitor.bean.MonitorDetailChartItemBean;
import com.meldavel.monitor.model.DeviceDetailTemperatureModel;
import com.meldavel.monitor.view.MonitorDetailBarChartView;

import java.util.List;

public class DeviceDetailTemperatureBinding extends AbstractDeviceDetailTemperatureBinding  {
    /**
     * Neither included layouts nor id-only views exist, so mapBindings has only the seven bound
     * views to resolve.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * All bits are set at first; the constructor's invalidateAll replaces them with 0x100.
     */
    private long dirtyFlags = -1;

    // Views
    @NonNull
    private final android.widget.ScrollView scrollView;
    // Temp Low Time View
    @NonNull
    private final android.widget.TextView tempLowTimeView;
    // Temp High Time View
    @NonNull
    private final android.widget.TextView tempHighTimeView;
    // Temp Normal View
    @NonNull
    private final android.widget.TextView tempNormalTimeView;
    /**
     * Shows model.tempAverageValue and is driven by bit 0x40.
     */
    @NonNull
    private final android.widget.TextView tempAverageValueView;
    // Temp Bar Chart
    @NonNull
    private final MonitorDetailBarChartView barChart;

    /**
     * mapBindings returns the seven bound views in binding-index order for the private constructor
     * to unpack.
     */
    public DeviceDetailTemperatureBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private DeviceDetailTemperatureBinding(DataBindingComponent bindingComponent, View root,
                                           Object[] bindings) {
        // bindings[4] becomes the inherited pieChart. The count of 7 sizes the listener slots for
        // updateRegistration ids 0 to 6.
        super(bindingComponent, root, 7,
                (com.meldavel.monitor.view.MonitorDetailPieChartView) bindings[4]
        );

        // Clearing each view's tag removes the marker that mapBindings used to locate it.
        pieChart.setTag(null);

        // bind view
        this.scrollView = (android.widget.ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.tempLowTimeView = (android.widget.TextView) bindings[1];
        this.tempLowTimeView.setTag(null);
        this.tempHighTimeView = (android.widget.TextView) bindings[2];
        this.tempHighTimeView.setTag(null);
        this.tempNormalTimeView = (android.widget.TextView) bindings[3];
        this.tempNormalTimeView.setTag(null);
        this.tempAverageValueView = (android.widget.TextView) bindings[5];
        this.tempAverageValueView.setTag(null);
        this.barChart = (MonitorDetailBarChartView) bindings[6];
        this.barChart.setTag(null);

        // The binding is attached to the root first. invalidateAll then schedules a pass that
        // fills every view.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Writes 0x100 outright instead of ORing it in. No work is lost, because every mask in
     * executeBindings includes 0x100.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x100L;
        }
        requestRebind();
    }

    /**
     * Any pending bit, whether from a field, a new model or a full refresh, counts as unfinished
     * work.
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
     * Accepts only BindingVariables.MODEL, cast to the temperature model, and returns false for
     * any other id.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BindingVariables.MODEL == variableId) {
            setModel((DeviceDetailTemperatureModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x80 appears in every field mask, so replacing the model re-reads and re-registers all
     * seven fields. A null model binds null text and lists and a test count of 0.
     */
    @Override
    public void setModel(@Nullable DeviceDetailTemperatureModel model) {
        this.model = model;
        synchronized(this) {
            dirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(BindingVariables.MODEL);
        super.requestRebind();
    }

    /**
     * The ids must match those given to updateRegistration: 0 tempLowTime, 1 pieChartItems, 2
     * testCount, 3 tempNormalTime, 4 barChartItems, 5 tempHighTime, 6 tempAverageValue.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onTempLowTimeChange((ObservableField<String>) object, fieldId);
            case 1 :
                return onPieChartItemsChange((ObservableField<List<MonitorDetailChartItemBean>>) object, fieldId);
            case 2 :
                return onTestCountChange((ObservableField<Integer>) object, fieldId);
            case 3 :
                return onTempNormalTimeChange((ObservableField<String>) object, fieldId);
            case 4 :
                return onBarChartItemsChange((ObservableField<List<MonitorDetailChartItemBean>>) object, fieldId);
            case 5 :
                return onTempHighTimeChange((ObservableField<String>) object, fieldId);
            case 6 :
                return onTempAverageValueChange((ObservableField<String>) object, fieldId);
        }
        // Unknown ids report no change and trigger no rebind.
        return false;
    }

    /**
     * Only a change of the field's value (BindingVariables.VALUE) counts. It sets bit 1 <<
     * localFieldId, here 0x1, and returns true so a rebind is requested.
     */
    private boolean onTempLowTimeChange(ObservableField<String> tempLowTime, int fieldId) {
        if (fieldId == BindingVariables.VALUE) {
            synchronized(this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onPieChartItemsChange(ObservableField<List<MonitorDetailChartItemBean>> pieChartItems, int fieldId) {
        if (fieldId == BindingVariables.VALUE) {
            synchronized(this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local id 2 maps to bit 0x4.
     */
    private boolean onTestCountChange(ObservableField<Integer> testCount, int fieldId) {
        if (fieldId == BindingVariables.VALUE) {
            synchronized(this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onTempNormalTimeChange(ObservableField<String> tempNormalTime, int fieldId) {
        if (fieldId == BindingVariables.VALUE) {
            synchronized(this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onBarChartItemsChange(ObservableField<List<MonitorDetailChartItemBean>> barChartItems, int fieldId) {
        if (fieldId == BindingVariables.VALUE) {
            synchronized(this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onTempHighTimeChange(ObservableField<String> tempHighTime, int fieldId) {
        if (fieldId == BindingVariables.VALUE) {
            synchronized(this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local id 6 takes the highest field bit, 0x40. Bit 0x80 belongs to setModel.
     */
    private boolean onTempAverageValueChange(ObservableField<String> tempAverageValue, int fieldId) {
        if (fieldId == BindingVariables.VALUE) {
            synchronized(this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    /**
     * Snapshot and reset happen together under the lock, so a change arriving during the view
     * updates sets a new bit for the next pass rather than being cleared.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Defaults stay in place when a block is skipped. The matching view update uses the same
        // mask and is skipped too.
        java.lang.String tempLowTimeText = null;
        // A single read of the model keeps the whole pass on one instance even if setModel runs
        // meanwhile.
        com.meldavel.monitor.model.DeviceDetailTemperatureModel model = this.model;
        java.util.List<com.meldavel.monitor.bean.MonitorDetailChartItemBean> pieChartItemsGet = null;
        int testCountInteger = 0;
        java.lang.String tempNormalTimeText = null;
        java.util.List<com.meldavel.monitor.bean.MonitorDetailChartItemBean> barChartItemsGet = null;
        java.lang.String tempHighTimeText = null;
        java.lang.String tempAverageValueText = null;

        // 0x1ff spans all nine bits. If none is set, no block and no view update runs.
        if ((dirtyFlags & 0x1ffL) != 0) {


            // 0x181 = 0x100 | 0x80 | 0x1. Example: a change to model.tempHighTime alone (id 5)
            // leaves the mask at 0x20. Then 0x20 & 0x181 is 0, so this block is skipped, and only
            // the 0x1a0 block and the tempHighTimeView update run.
            if ((dirtyFlags & 0x181L) != 0) {
                    // read model.tempLowTime
                        java.lang.String modelTempLowTimeGet = null;
                        // read model.tempLowTime
                        androidx.databinding.ObservableField<java.lang.String> modelTempLowTime = null;
                        if (model != null) {
                            // read model.tempLowTime
                            modelTempLowTime = model.tempLowTime;
                        }
                        // Called even with a null field: it moves listener 0 to the new model's
                        // field, or drops the old one when the model is null.
                        updateRegistration(0, modelTempLowTime);


                        // A missing model or field leaves the text null.
                        if (modelTempLowTime != null) {
                            // read model.tempLowTime.get()
                            modelTempLowTimeGet = modelTempLowTime.get();
                        }
                tempLowTimeText = modelTempLowTimeGet;
            }
            if ((dirtyFlags & 0x182L) != 0) {
                    // read model.pieChartItems
                        androidx.databinding.ObservableField<java.util.List<com.meldavel.monitor.bean.MonitorDetailChartItemBean>> modelPieChartItems = null;
                        if (model != null) {
                            // read model.pieChartItems
                            modelPieChartItems = model.pieChartItems;
                        }
                        updateRegistration(1, modelPieChartItems);


                        if (modelPieChartItems != null) {
                            // read model.pieChartItems.get()
                            pieChartItemsGet = modelPieChartItems.get();
                        }
            }
            // 0x184 selects testCount (id 2, bit 0x4).
            if ((dirtyFlags & 0x184L) != 0) {
                    // read model.testCount
                        androidx.databinding.ObservableField<java.lang.Integer> modelTestCount = null;
                        // read model.testCount.get()
                        java.lang.Integer modelTestCountInteger = null;
                        // read model.testCount
                        if (model != null) {
                            // read model.testCount
                            modelTestCount = model.testCount;
                        }
                        updateRegistration(2, modelTestCount);


                        if (modelTestCount != null) {
                            // read model.testCount.get()
                            modelTestCountInteger = modelTestCount.get();
                        }
                // safeUnbox maps a null Integer to 0, so a missing model or an unset count binds
                // 0.
                testCountInteger = androidx.databinding.ViewDataBinding.safeUnbox(modelTestCountInteger);
            }
            if ((dirtyFlags & 0x188L) != 0) {
                    // read model.tempNormalTime
                        java.lang.String modelTempNormalTimeGet = null;
                        // read model.tempNormalTime
                        androidx.databinding.ObservableField<java.lang.String> modelTempNormalTime = null;
                        if (model != null) {
                            // read model.tempNormalTime
                            modelTempNormalTime = model.tempNormalTime;
                        }
                        updateRegistration(3, modelTempNormalTime);


                        if (modelTempNormalTime != null) {
                            // read model.tempNormalTime.get()
                            modelTempNormalTimeGet = modelTempNormalTime.get();
                        }
                tempNormalTimeText = modelTempNormalTimeGet;
            }
            // 0x190 selects barChartItems (id 4, bit 0x10).
            if ((dirtyFlags & 0x190L) != 0) {
                    // read model.barChartItems
                        androidx.databinding.ObservableField<java.util.List<com.meldavel.monitor.bean.MonitorDetailChartItemBean>> modelBarChartItems = null;
                        if (model != null) {
                            // read model.barChartItems
                            modelBarChartItems = model.barChartItems;
                        }
                        updateRegistration(4, modelBarChartItems);


                        if (modelBarChartItems != null) {
                            // read model.barChartItems.get()
                            barChartItemsGet = modelBarChartItems.get();
                        }
            }
            // 0x1a0 = 0x100 | 0x80 | 0x20 selects tempHighTime (id 5).
            if ((dirtyFlags & 0x1a0L) != 0) {
                    // read model.tempHighTime
                        java.lang.String modelTempHighTimeGet = null;
                        // read model.tempHighTime
                        androidx.databinding.ObservableField<java.lang.String> modelTempHighTime = null;
                        if (model != null) {
                            // read model.tempHighTime
                            modelTempHighTime = model.tempHighTime;
                        }
                        updateRegistration(5, modelTempHighTime);


                        if (modelTempHighTime != null) {
                            // read model.tempHighTime.get()
                            modelTempHighTimeGet = modelTempHighTime.get();
                        }
                tempHighTimeText = modelTempHighTimeGet;
            }
            // 0x1c0 = 0x100 | 0x80 | 0x40 selects tempAverageValue (id 6).
            if ((dirtyFlags & 0x1c0L) != 0) {
                    // read model.tempAverageValue
                        java.lang.String modelTempAverageValueGet = null;
                        // read model.tempAverageValue
                        androidx.databinding.ObservableField<java.lang.String> modelTempAverageValue = null;
                        if (model != null) {
                            // read model.tempAverageValue
                            modelTempAverageValue = model.tempAverageValue;
                        }
                        updateRegistration(6, modelTempAverageValue);


                        if (modelTempAverageValue != null) {
                            // read model.tempAverageValue.get()
                            modelTempAverageValueGet = modelTempAverageValue.get();
                        }
                tempAverageValueText = modelTempAverageValueGet;
            }
        }
        // batch finished
        if ((dirtyFlags & 0x184L) != 0) {
            // The pie chart is updated through two separate adapter calls, the count under 0x184
            // and the items under 0x182, so either one can change on its own.
            com.meldavel.monitor.binding.ChartBindingAdapter.bindTestCount(this.pieChart, testCountInteger);
        }
        if ((dirtyFlags & 0x182L) != 0) {
            com.meldavel.monitor.binding.ChartBindingAdapter.bindPieItems(this.pieChart, pieChartItemsGet);
        }
        if ((dirtyFlags & 0x181L) != 0) {
            // TextViewBindingAdapter.setText skips the update when the text is unchanged, so a
            // full rebind does not rewrite identical text.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tempLowTimeView, tempLowTimeText);
        }
        if ((dirtyFlags & 0x1a0L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tempHighTimeView, tempHighTimeText);
        }
        if ((dirtyFlags & 0x188L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tempNormalTimeView, tempNormalTimeText);
        }
        if ((dirtyFlags & 0x1c0L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tempAverageValueView, tempAverageValueText);
        }
        if ((dirtyFlags & 0x190L) != 0) {
            // The bar chart list is passed as is, including null when the model or field is
            // missing.
            com.meldavel.monitor.binding.ChartBindingAdapter.bindBarItems(this.barChart, barChartItemsGet);
        }
    }
}
