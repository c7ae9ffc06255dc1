/*
 * Connects a blood sugar detail screen to a DeviceDetailBloodSugarModel: eleven observable fields
 * of the model feed six text views, three bar charts and the pie chart. A single long bitmask
 * records what is stale. Bits 0x1 through 0x400 stand for the eleven fields, 0x800 for a new model
 * and 0x1000 for a full refresh. Field listeners and setModel only set bits and request a rebind;
 * executeBindings later takes and clears the mask, re-registers listeners on whatever fields the
 * current model holds, and pushes only the stale values into the views. Every read or write of the
 * mask inside a method happens under the binding's own monitor.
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
import com.meldavel.monitor.model.DeviceDetailBloodSugarModel;
import com.meldavel.monitor.view.MonitorDetailBarChartView;

import java.util.List;

public class DeviceDetailBloodSugarBindingImpl extends DeviceDetailBloodSugarBinding  {

    /**
     * Both are null, so mapBindings has no included layouts and no id-only views to resolve.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Starts with every bit set; the constructor's invalidateAll then replaces it with 0x1000.
     */
    private long dirtyFlags = -1;

    // Views
    @NonNull
    private final android.widget.ScrollView scrollView;
    // Sugar Low Time View
    @NonNull
    private final android.widget.TextView sugarLowTimeView;
    // Temporary Bar Chart
    @NonNull
    private final MonitorDetailBarChartView temporaryBarChart;
    // Sugar High Time View
    @NonNull
    private final android.widget.TextView sugarHighTimeView;
    // Sugar Normal Time View
    @NonNull
    private final android.widget.TextView sugarNormalTimeView;
    /**
     * Shows model.beforeMealAverage and is refreshed when bit 0x40, 0x800 or 0x1000 is pending.
     */
    @NonNull
    private final android.widget.TextView beforeMealAverageView;
    // before meal bar chart
    @NonNull
    private final MonitorDetailBarChartView beforeMealBarChart;
    /**
     * Shows model.afterMealAverage and is driven by bit 0x10.
     */
    @NonNull
    private final android.widget.TextView afterMealAverageView;
    // after meal bar chart
    @NonNull
    private final MonitorDetailBarChartView afterMealBarChart;
    /**
     * Shows model.temporaryAverage and is driven by bit 0x100.
     */
    @NonNull
    private final android.widget.TextView temporaryAverageView;

    /**
     * mapBindings walks the root's view tree and returns an array of the 11 bound views indexed by
     * binding index, which the private constructor unpacks.
     */
    public DeviceDetailBloodSugarBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private DeviceDetailBloodSugarBindingImpl(DataBindingComponent bindingComponent, View root,
                                            Object[] bindings) {
        // bindings[4] is the pie chart, handed to the parent so it becomes the public pieChart
        // field. The count of 11 sizes the listener slots that updateRegistration fills with ids 0
        // to 10.
        super(bindingComponent, root, 11,
                (com.meldavel.monitor.view.MonitorDetailPieChartView) bindings[4]
        );

        // Each setTag(null) clears the marker tag that mapBindings used to find the view.
        pieChart.setTag(null);

        // bind view
        this.scrollView = (android.widget.ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.sugarLowTimeView = (android.widget.TextView) bindings[1];
        this.sugarLowTimeView.setTag(null);
        this.temporaryBarChart = (MonitorDetailBarChartView) bindings[10];
        this.temporaryBarChart.setTag(null);
        this.sugarHighTimeView = (android.widget.TextView) bindings[2];
        this.sugarHighTimeView.setTag(null);
        this.sugarNormalTimeView = (android.widget.TextView) bindings[3];
        this.sugarNormalTimeView.setTag(null);
        this.beforeMealAverageView = (android.widget.TextView) bindings[5];
        this.beforeMealAverageView.setTag(null);
        this.beforeMealBarChart = (MonitorDetailBarChartView) bindings[6];
        this.beforeMealBarChart.setTag(null);
        this.afterMealAverageView = (android.widget.TextView) bindings[7];
        this.afterMealAverageView.setTag(null);
        this.afterMealBarChart = (MonitorDetailBarChartView) bindings[8];
        this.afterMealBarChart.setTag(null);
        this.temporaryAverageView = (android.widget.TextView) bindings[9];
        this.temporaryAverageView.setTag(null);

        // setRootTag attaches this binding to the root view. invalidateAll then marks everything
        // stale, so the first pass fills every view.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Assigns 0x1000 rather than ORing it in. No pending work is lost, because 0x1000 is part of
     * every mask tested in executeBindings.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1000L;
        }
        // requestRebind schedules executeBindings for later instead of binding now, so several
        // changes in a row are handled in one pass.
        requestRebind();
    }

    /**
     * True while any bit is pending, whether it comes from a field, a new model or a full refresh.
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
     * Only BindingVariables.MODEL is accepted, and its value is cast to the blood sugar model, so
     * an object of another type throws ClassCastException. Any other id returns false to tell the
     * caller the variable does not belong to this layout.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BindingVariables.MODEL == variableId) {
            setModel((DeviceDetailBloodSugarModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the model first and then sets bit 0x800, which every field mask contains, so the next
     * pass re-reads and re-registers all eleven fields. With a null model the views receive null
     * text, null lists and a test count of 0.
     */
    @Override
    public void setModel(@Nullable DeviceDetailBloodSugarModel model) {
        this.model = model;
        synchronized(this) {
            dirtyFlags |= 0x800L;
        }
        // Observers of this binding's own MODEL property are told before the rebind is scheduled.
        notifyPropertyChanged(BindingVariables.MODEL);
        super.requestRebind();
    }

    /**
     * Called when a registered observable reports a change. localFieldId is the id passed to
     * updateRegistration in executeBindings, so both must agree: 0 sugarHighTime, 1 pieChartItems,
     * 2 sugarLowTime, 3 testCount, 4 afterMealAverage, 5 afterMealBarChartItems, 6
     * beforeMealAverage, 7 temporaryBarChartItems, 8 temporaryAverage, 9 beforeMealBarChartItems,
     * 10 sugarNormalTime.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onSugarHighTimeChange((ObservableField<String>) object, fieldId);
            case 1 :
                return onPieChartItemsChange((ObservableField<List<MonitorDetailChartItemBean>>) object, fieldId);
            case 2 :
                return onSugarLowTimeChange((ObservableField<String>) object, fieldId);
            case 3 :
                return onTestCountChange((ObservableField<Integer>) object, fieldId);
            case 4 :
                return onAfterMealAverageChange((ObservableField<String>) object, fieldId);
            case 5 :
                return onAfterMealBarChartItemsChange((ObservableField<List<MonitorDetailChartItemBean>>) object, fieldId);
            case 6 :
                return onBeforeMealAverageChange((ObservableField<String>) object, fieldId);
            case 7 :
                return onTemporaryBarChartItemsChange((ObservableField<List<MonitorDetailChartItemBean>>) object, fieldId);
            case 8 :
                return onTemporaryAverageChange((ObservableField<String>) object, fieldId);
            case 9 :
                return onBeforeMealBarChartItemsChange((ObservableField<List<MonitorDetailChartItemBean>>) object, fieldId);
            case 10 :
                return onSugarNormalTimeChange((ObservableField<String>) object, fieldId);
        }
        // Unknown ids report no change, so no rebind follows.
        return false;
    }

    /**
     * Each handler reacts only to a change of the field's value (BindingVariables.VALUE) and
     * ignores other property ids. It sets bit 1 << localFieldId, here 0x1, and returns true so
     * that a rebind is requested.
     */
    private boolean onSugarHighTimeChange(ObservableField<String> sugarHighTime, int fieldId) {
        if (fieldId == BindingVariables.VALUE) {
            synchronized(this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local id 1 maps to bit 0x2.
     */
    private boolean onPieChartItemsChange(ObservableField<List<MonitorDetailChartItemBean>> pieChartItems, int fieldId) {
        if (fieldId == BindingVariables.VALUE) {
            synchronized(this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onSugarLowTimeChange(ObservableField<String> sugarLowTime, int fieldId) {
        if (fieldId == BindingVariables.VALUE) {
            synchronized(this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local id 3 maps to bit 0x8. The Integer is unboxed later, so a null value becomes 0.
     */
    private boolean onTestCountChange(ObservableField<Integer> testCount, int fieldId) {
        if (fieldId == BindingVariables.VALUE) {
            synchronized(this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onAfterMealAverageChange(ObservableField<String> afterMealAverage, int fieldId) {
        if (fieldId == BindingVariables.VALUE) {
            synchronized(this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onAfterMealBarChartItemsChange(ObservableField<List<MonitorDetailChartItemBean>> afterMealBarChartItems, int fieldId) {
        if (fieldId == BindingVariables.VALUE) {
            synchronized(this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    private boolean onBeforeMealAverageChange(ObservableField<String> beforeMealAverage, int fieldId) {
        if (fieldId == BindingVariables.VALUE) {
            synchronized(this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local id 7 maps to bit 0x80.
     */
    private boolean onTemporaryBarChartItemsChange(ObservableField<List<MonitorDetailChartItemBean>> temporaryBarChartItems, int fieldId) {
        if (fieldId == BindingVariables.VALUE) {
            synchronized(this) {
                dirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    private boolean onTemporaryAverageChange(ObservableField<String> temporaryAverage, int fieldId) {
        if (fieldId == BindingVariables.VALUE) {
            synchronized(this) {
                dirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    private boolean onBeforeMealBarChartItemsChange(ObservableField<List<MonitorDetailChartItemBean>> beforeMealBarChartItems, int fieldId) {
        if (fieldId == BindingVariables.VALUE) {
            synchronized(this) {
                dirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local id 10 takes the highest field bit, 0x400. The next bit, 0x800, belongs to setModel.
     */
    private boolean onSugarNormalTimeChange(ObservableField<String> sugarNormalTime, int fieldId) {
        if (fieldId == BindingVariables.VALUE) {
            synchronized(this) {
                dirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    /**
     * Copies and clears the mask under the lock, so changes that arrive while views are being
     * updated set fresh bits for the next pass instead of being wiped out.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // These defaults stay in place when a read block is skipped. The view update guarded by
        // the same mask is then skipped too, so a default is never pushed into a view by accident.
        java.lang.String sugarHighTimeText = null;
        // The model is read once into a local, so every read in this pass uses the same instance
        // even if setModel runs meanwhile.
        com.meldavel.monitor.model.DeviceDetailBloodSugarModel model = this.model;
        java.util.List<com.meldavel.monitor.bean.MonitorDetailChartItemBean> pieChartItemsGet = null;
        java.lang.String sugarLowTimeText = null;
        java.lang.String sugarNormalTimeText = null;
        int testCountInteger = 0;
        java.lang.String afterMealAverageText = null;
        java.lang.String beforeMealAverageText = null;
        java.util.List<com.meldavel.monitor.bean.MonitorDetailChartItemBean> afterMealBarChartItemsGet = null;
        java.util.List<com.meldavel.monitor.bean.MonitorDetailChartItemBean> temporaryBarChartItemsGet = null;
        java.lang.String temporaryAverageText = null;
        java.util.List<com.meldavel.monitor.bean.MonitorDetailChartItemBean> beforeMealBarChartItemsGet = null;

        // 0x1fff covers all thirteen bits. When none is set there is nothing to read, and every
        // update below is skipped as well.
        if ((dirtyFlags & 0x1fffL) != 0) {


            // Each block tests its field bit together with 0x800 and 0x1000, for example 0x1801 =
            // 0x1000 | 0x800 | 0x1. Example: if only model.sugarLowTime changed, the mask is 0x4.
            // Then 0x4 & 0x1801 is 0, so this block is skipped, while 0x4 & 0x1804 is 0x4, so only
            // the low-time block runs.
            if ((dirtyFlags & 0x1801L) != 0) {
                    // read model.sugarHighTime
                        java.lang.String modelSugarHighTimeGet = null;
                        // read model.sugarHighTime
                        androidx.databinding.ObservableField<java.lang.String> modelSugarHighTime = null;
                        if (model != null) {
                            // read model.sugarHighTime
                            modelSugarHighTime = model.sugarHighTime;
                        }
                        // Registration happens even when the field is null. For a new model it
                        // moves listener 0 to the new ObservableField; with null it drops the
                        // listener on the old model's field.
                        updateRegistration(0, modelSugarHighTime);


                        // A null model or null field leaves the text null.
                        if (modelSugarHighTime != null) {
                            // read model.sugarHighTime.get()
                            modelSugarHighTimeGet = modelSugarHighTime.get();
                        }
                sugarHighTimeText = modelSugarHighTimeGet;
            }
            if ((dirtyFlags & 0x1802L) != 0) {
                    // read model.pieChartItems
                        androidx.databinding.ObservableField<java.util.List<com.meldavel.monitor.bean.MonitorDetailChartItemBean>> modelPieChartItems = null;
                        if (model != null) {
                            // read model.pieChartItems
                            modelPieChartItems = model.pieChartItems;
                        }
                        // Id 1 routes later changes of this list through onFieldChange to
                        // onPieChartItemsChange.
                        updateRegistration(1, modelPieChartItems);


                        if (modelPieChartItems != null) {
                            // read model.pieChartItems.get()
                            pieChartItemsGet = modelPieChartItems.get();
                        }
            }
            if ((dirtyFlags & 0x1804L) != 0) {
                    // read model.sugarLowTime
                        java.lang.String modelSugarLowTimeGet = null;
                        // read model.sugarLowTime
                        androidx.databinding.ObservableField<java.lang.String> modelSugarLowTime = null;
                        if (model != null) {
                            // read model.sugarLowTime
                            modelSugarLowTime = model.sugarLowTime;
                        }
                        updateRegistration(2, modelSugarLowTime);


                        if (modelSugarLowTime != null) {
                            // read model.sugarLowTime.get()
                            modelSugarLowTimeGet = modelSugarLowTime.get();
                        }
                sugarLowTimeText = modelSugarLowTimeGet;
            }
            // 0x1808 = 0x1000 | 0x800 | 0x8 selects testCount (id 3).
            if ((dirtyFlags & 0x1808L) != 0) {
                    // read model.testCount
                        androidx.databinding.ObservableField<java.lang.Integer> modelTestCount = null;
                        // read model.testCount.get()
                        java.lang.Integer modelTestCountInteger = null;
                        // read model.testCount
                        if (model != null) {
                            // read model.testCount
                            modelTestCount = model.testCount;
                        }
                        updateRegistration(3, modelTestCount);


                        if (modelTestCount != null) {
                            // read model.testCount.get()
                            modelTestCountInteger = modelTestCount.get();
                        }
                // safeUnbox turns a missing model, field or value into 0 instead of failing on a
                // null unbox.
                testCountInteger = androidx.databinding.ViewDataBinding.safeUnbox(modelTestCountInteger);
            }
            if ((dirtyFlags & 0x1810L) != 0) {
                    // read model.afterMealAverage
                        java.lang.String modelAfterMealAverageGet = null;
                        // read model.afterMealAverage
                        androidx.databinding.ObservableField<java.lang.String> modelAfterMealAverage = null;
                        if (model != null) {
                            // read model.afterMealAverage
                            modelAfterMealAverage = model.afterMealAverage;
                        }
                        updateRegistration(4, modelAfterMealAverage);


                        if (modelAfterMealAverage != null) {
                            // read model.afterMealAverage.get()
                            modelAfterMealAverageGet = modelAfterMealAverage.get();
                        }
                afterMealAverageText = modelAfterMealAverageGet;
            }
            // 0x1820 selects afterMealBarChartItems (id 5, bit 0x20).
            if ((dirtyFlags & 0x1820L) != 0) {
                    // read model.afterMealBarChartItems
                        androidx.databinding.ObservableField<java.util.List<com.meldavel.monitor.bean.MonitorDetailChartItemBean>> modelAfterMealBarChartItems = null;
                        if (model != null) {
                            // read model.afterMealBarChartItems
                            modelAfterMealBarChartItems = model.afterMealBarChartItems;
                        }
                        updateRegistration(5, modelAfterMealBarChartItems);


                        if (modelAfterMealBarChartItems != null) {
                            // read model.afterMealBarChartItems.get()
                            afterMealBarChartItemsGet = modelAfterMealBarChartItems.get();
                        }
            }
            if ((dirtyFlags & 0x1840L) != 0) {
                    // read model.beforeMealAverage
                        java.lang.String modelBeforeMealAverageGet = null;
                        // read model.beforeMealAverage
                        androidx.databinding.ObservableField<java.lang.String> modelBeforeMealAverage = null;
                        if (model != null) {
                            // read model.beforeMealAverage
                            modelBeforeMealAverage = model.beforeMealAverage;
                        }
                        updateRegistration(6, modelBeforeMealAverage);


                        if (modelBeforeMealAverage != null) {
                            // read model.beforeMealAverage.get()
                            modelBeforeMealAverageGet = modelBeforeMealAverage.get();
                        }
                beforeMealAverageText = modelBeforeMealAverageGet;
            }
            if ((dirtyFlags & 0x1880L) != 0) {
                    // read model.temporaryBarChartItems
                        androidx.databinding.ObservableField<java.util.List<com.meldavel.monitor.bean.MonitorDetailChartItemBean>> modelTemporaryBarChartItems = null;
                        if (model != null) {
                            // read model.temporaryBarChartItems
                            modelTemporaryBarChartItems = model.temporaryBarChartItems;
                        }
                        updateRegistration(7, modelTemporaryBarChartItems);


                        if (modelTemporaryBarChartItems != null) {
                            // read model.temporaryBarChartItems.get()
                            temporaryBarChartItemsGet = modelTemporaryBarChartItems.get();
                        }
            }
            // 0x1900 = 0x1000 | 0x800 | 0x100 selects temporaryAverage (id 8).
            if ((dirtyFlags & 0x1900L) != 0) {
                    // read model.temporaryAverage
                        java.lang.String modelTemporaryAverageGet = null;
                        // read model.temporaryAverage
                        androidx.databinding.ObservableField<java.lang.String> modelTemporaryAverage = null;
                        if (model != null) {
                            // read model.temporaryAverage
                            modelTemporaryAverage = model.temporaryAverage;
                        }
                        updateRegistration(8, modelTemporaryAverage);


                        if (modelTemporaryAverage != null) {
                            // read model.temporaryAverage.get()
                            modelTemporaryAverageGet = modelTemporaryAverage.get();
                        }
                temporaryAverageText = modelTemporaryAverageGet;
            }
            // 0x1a00 selects beforeMealBarChartItems (id 9, bit 0x200).
            if ((dirtyFlags & 0x1a00L) != 0) {
                    // read model.beforeMealBarChartItems
                        androidx.databinding.ObservableField<java.util.List<com.meldavel.monitor.bean.MonitorDetailChartItemBean>> modelBeforeMealBarChartItems = null;
                        if (model != null) {
                            // read model.beforeMealBarChartItems
                            modelBeforeMealBarChartItems = model.beforeMealBarChartItems;
                        }
                        updateRegistration(9, modelBeforeMealBarChartItems);


                        if (modelBeforeMealBarChartItems != null) {
                            // read model.beforeMealBarChartItems.get()
                            beforeMealBarChartItemsGet = modelBeforeMealBarChartItems.get();
                        }
            }
            // 0x1c00 = 0x1000 | 0x800 | 0x400 selects sugarNormalTime (id 10).
            if ((dirtyFlags & 0x1c00L) != 0) {
                    // read model.sugarNormalTime
                        java.lang.String modelSugarNormalTimeGet = null;
                        // read model.sugarNormalTime
                        androidx.databinding.ObservableField<java.lang.String> modelSugarNormalTime = null;
                        if (model != null) {
                            // read model.sugarNormalTime
                            modelSugarNormalTime = model.sugarNormalTime;
                        }
                        updateRegistration(10, modelSugarNormalTime);


                        if (modelSugarNormalTime != null) {
                            // read model.sugarNormalTime.get()
                            modelSugarNormalTimeGet = modelSugarNormalTime.get();
                        }
                sugarNormalTimeText = modelSugarNormalTimeGet;
            }
        }
        // batch finished
        if ((dirtyFlags & 0x1802L) != 0) {
            // The pie chart gets two inputs through separate adapter calls: items under mask
            // 0x1802 and the test count under 0x1808. Either one can therefore be refreshed
            // without the other.
            com.meldavel.monitor.binding.ChartBindingAdapter.bindPieItems(this.pieChart, pieChartItemsGet);
        }
        if ((dirtyFlags & 0x1808L) != 0) {
            com.meldavel.monitor.binding.ChartBindingAdapter.bindTestCount(this.pieChart, testCountInteger);
        }
        if ((dirtyFlags & 0x1804L) != 0) {
            // TextViewBindingAdapter.setText leaves the view alone when the text is unchanged, so
            // a full rebind after setModel does not rewrite identical text.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.sugarLowTimeView, sugarLowTimeText);
        }
        if ((dirtyFlags & 0x1880L) != 0) {
            // Each bar chart receives its own list. A null list, from a missing model or an unset
            // field, is still passed to bindBarItems.
            com.meldavel.monitor.binding.ChartBindingAdapter.bindBarItems(this.temporaryBarChart, temporaryBarChartItemsGet);
        }
        if ((dirtyFlags & 0x1801L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.sugarHighTimeView, sugarHighTimeText);
        }
        if ((dirtyFlags & 0x1c00L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.sugarNormalTimeView, sugarNormalTimeText);
        }
        if ((dirtyFlags & 0x1840L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.beforeMealAverageView, beforeMealAverageText);
        }
        if ((dirtyFlags & 0x1a00L) != 0) {
            com.meldavel.monitor.binding.ChartBindingAdapter.bindBarItems(this.beforeMealBarChart, beforeMealBarChartItemsGet);
        }
        if ((dirtyFlags & 0x1810L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.afterMealAverageView, afterMealAverageText);
        }
        if ((dirtyFlags & 0x1820L) != 0) {
            com.meldavel.monitor.binding.ChartBindingAdapter.bindBarItems(this.afterMealBarChart, afterMealBarChartItemsGet);
        }
        if ((dirtyFlags & 0x1900L) != 0) {
            // Uses the same 0x1900 mask as its read block, so temporaryAverageText is only set
            // into the view after it has been read in this pass.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.temporaryAverageView, temporaryAverageText);
        }
    }
}
