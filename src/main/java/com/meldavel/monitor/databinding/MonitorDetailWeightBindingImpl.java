/*
 * Binds a weight-detail model to a scroll layout holding a pie chart, a bar chart and four text
 * views. Seven ObservableFields of the model are watched through local slots 0 to 6, and each owns
 * one bit of mDirtyFlags, from 0x1 to 0x40; setModel adds 0x80 and invalidateAll uses 0x100. A
 * field change or a new model only marks bits and asks for a rebind. executeBindings then takes
 * the flags, re-reads and re-registers each field whose mask is hit, and pushes the values into
 * the views; the pie chart takes both the items and the test count.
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

import com.meldavel.monitor.BR;
import com.meldavel.monitor.binding.ChartBindingAdapter;
import com.meldavel.monitor.bean.MonitorDetailChartItemBean;
import com.meldavel.monitor.model.DeviceDetailWeightModel;
import com.meldavel.monitor.view.MonitorDetailBarChartView;
import com.meldavel.monitor.view.MonitorDetailPieChartView;

import java.util.List;

public class MonitorDetailWeightBindingImpl extends AbstractDeviceDetailWeightBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;

        // No id lookups are needed because all seven views are found by their binding tags.
        sViewsWithIds = null;
    }

    // views
    @NonNull
    private final ScrollView scrollView;

    @NonNull
    private final MonitorDetailBarChartView barChartView;

    @NonNull
    private final TextView weightAverageText;

    @NonNull
    private final TextView weightFatTimeText;

    @NonNull
    private final TextView weightNormalTimeText;

    @NonNull
    private final TextView weightThinTimeText;

    public MonitorDetailWeightBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Resolves seven views. The array order fixed here (0 scroll root, 1 thin text, 2 fat
        // text, 3 normal text, 4 pie chart, 5 average text, 6 bar chart) must match every cast in
        // the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private MonitorDetailWeightBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Seven local field slots, one per watched ObservableField; the pie chart goes to the base
        // constructor, while the other views are kept here.
        super(bindingComponent, root, 7
                , (MonitorDetailPieChartView) bindings[4]
        );
        // Clears each view's binding tag after resolution; the root then carries this binding, and
        // invalidateAll schedules a full first pass.
        this.pieChart.setTag(null);
        this.scrollView = (ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.weightThinTimeText = (TextView) bindings[1];
        this.weightThinTimeText.setTag(null);
        this.weightFatTimeText = (TextView) bindings[2];
        this.weightFatTimeText.setTag(null);
        this.weightNormalTimeText = (TextView) bindings[3];
        this.weightNormalTimeText.setTag(null);
        this.weightAverageText = (TextView) bindings[5];
        this.weightAverageText.setTag(null);
        this.barChartView = (MonitorDetailBarChartView) bindings[6];
        this.barChartView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x100 is included in all seven masks tested in executeBindings, so this single bit
            // refreshes every view.
            mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, whether from a field change, a new model or invalidation, counts as
            // pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only BR.model is accepted; any other id leaves state untouched and reports false.
        if (BR.model == variableId) {
            setModel((DeviceDetailWeightModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setModel(@Nullable DeviceDetailWeightModel Model) {
        this.model = Model;
        synchronized (this) {
            // 0x80 appears in every mask, so a new model makes every field be re-read and every
            // listener move from the old model's observables to the new one's; a null model
            // unregisters them all.
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers match the updateRegistration calls in executeBindings, for example slot 3
        // is barChartItems; an unknown slot is ignored and returns false.
        switch (localFieldId) {
            case 0:
                return onPieChartItemsChanged((ObservableField<List<MonitorDetailChartItemBean>>) object, fieldId);
            case 1:
                return onTestCountChanged((ObservableField<Integer>) object, fieldId);
            case 2:
                return onWeightNormalTimeChanged((ObservableField<String>) object, fieldId);
            case 3:
                return onBarChartItemsChanged((ObservableField<List<MonitorDetailChartItemBean>>) object, fieldId);
            case 4:
                return onWeightFatTimeChanged((ObservableField<String>) object, fieldId);
            case 5:
                return onWeightThinTimeChanged((ObservableField<String>) object, fieldId);
            case 6:
                return onWeightAverageChanged((ObservableField<String>) object, fieldId);
        }
        return false;
    }

    private boolean onPieChartItemsChanged(ObservableField<List<MonitorDetailChartItemBean>> DeviceDetailWeightModelpieChartItems, int fieldId) {
        // A set on the observable arrives with BR._all; only then is bit 0x1 raised and true
        // returned, which makes the base class request a rebind.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onTestCountChanged(ObservableField<Integer> DeviceDetailWeightModeltestCount, int fieldId) {
        // Bit 0x2 drives only the bindTestCount call on the pie chart.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onWeightNormalTimeChanged(ObservableField<String> DeviceDetailWeightModelweightNormalTime, int fieldId) {
        // Bit 0x4 drives only the normal-time text.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onBarChartItemsChanged(ObservableField<List<MonitorDetailChartItemBean>> DeviceDetailWeightModelbarChartItems, int fieldId) {
        // Bit 0x8 drives only the bar chart items.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onWeightFatTimeChanged(ObservableField<String> DeviceDetailWeightModelweightFatTime, int fieldId) {
        // Bit 0x10 drives only the fat-time text.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onWeightThinTimeChanged(ObservableField<String> DeviceDetailWeightModelweightThinTime, int fieldId) {
        // Bit 0x20 drives only the thin-time text.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    private boolean onWeightAverageChanged(ObservableField<String> DeviceDetailWeightModelweightAverageValue, int fieldId) {
        // Bit 0x40 drives only the average text, which reads the weightAverageValue field.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshot and reset under the lock, so bits set during this pass trigger a later pass
            // rather than being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // 0x1ff is the union of all nine flags; with none set, nothing is read or written.
        if ((dirtyFlags & 0x1ffL) != 0) {

                // read model.pieChartItems
                ObservableField<List<MonitorDetailChartItemBean>> DeviceDetailWeightModelpieChartItems = null;
                // read model.testCount
                ObservableField<Integer> DeviceDetailWeightModeltestCount = null;
                // read model.testCount.get()
                Integer DeviceDetailWeightModeltestCountGet = null;
                // read safeUnbox(model.testCount.get())
                int safeUnboxDeviceDetailWeightModeltestCountGet = 0;
                // read model.weightNormalTime
                ObservableField<String> DeviceDetailWeightModelweightNormalTime = null;
                // read model.pieChartItems.get()
                List<MonitorDetailChartItemBean> DeviceDetailWeightModelpieChartItemsGet = null;
                // read model.barChartItems
                ObservableField<List<MonitorDetailChartItemBean>> DeviceDetailWeightModelbarChartItems = null;
                // read model.weightNormalTime.get()
                String DeviceDetailWeightModelweightNormalTimeGet = null;
                // read model.barChartItems.get()
                List<MonitorDetailChartItemBean> DeviceDetailWeightModelbarChartItemsGet = null;
                // read model.weightFatTime
                ObservableField<String> DeviceDetailWeightModelweightFatTime = null;
                // read model.weightFatTime.get()
                String DeviceDetailWeightModelweightFatTimeGet = null;
                // read model.weightThinTime
                ObservableField<String> DeviceDetailWeightModelweightThinTime = null;
                // read model.weightThinTime.get()
                String DeviceDetailWeightModelweightThinTimeGet = null;
                // read model.weightAverageValue
                ObservableField<String> DeviceDetailWeightModelweightAverageValue = null;
                // read model.weightAverageValue.get()
                String DeviceDetailWeightModelweightAverageValueGet = null;
                // read model
                DeviceDetailWeightModel Model = this.model;



            // Mask 0x181 is pieChartItems 0x1, model 0x80 and invalidate 0x100 together; for
            // example, if only testCount changed (flags 0x2), this block is skipped and the pie
            // items stay as they are.
            if ((dirtyFlags & 0x181L) != 0) {


                    if (Model != null) {
                        // read model.pieChartItems
                        DeviceDetailWeightModelpieChartItems = Model.pieChartItems;
                    }
                    // Binds slot 0 to the current field, or unregisters it when the model or field
                    // is null, so later set calls reach onPieChartItemsChanged.
                    updateRegistration(0, DeviceDetailWeightModelpieChartItems);


                    if (DeviceDetailWeightModelpieChartItems != null) {
                        // read model.pieChartItems.get()
                        DeviceDetailWeightModelpieChartItemsGet = DeviceDetailWeightModelpieChartItems.get();
                    }
            }
            if ((dirtyFlags & 0x182L) != 0) {


                    if (Model != null) {
                        // read model.testCount
                        DeviceDetailWeightModeltestCount = Model.testCount;
                    }
                    // Slot 1 follows testCount in the same way, including unregistering on null.
                    updateRegistration(1, DeviceDetailWeightModeltestCount);


                    // A null model, field or value leaves the Integer null; safeUnbox then turns
                    // it into 0, so bindTestCount receives 0 when nothing is available.
                    if (DeviceDetailWeightModeltestCount != null) {
                        // read model.testCount.get()
                        DeviceDetailWeightModeltestCountGet = DeviceDetailWeightModeltestCount.get();
                    }


                    // read safeUnbox(model.testCount.get())
                    safeUnboxDeviceDetailWeightModeltestCountGet = ViewDataBinding.safeUnbox(DeviceDetailWeightModeltestCountGet);
            }
            if ((dirtyFlags & 0x184L) != 0) {


                    if (Model != null) {
                        // read model.weightNormalTime
                        DeviceDetailWeightModelweightNormalTime = Model.weightNormalTime;
                    }
                    updateRegistration(2, DeviceDetailWeightModelweightNormalTime);


                    if (DeviceDetailWeightModelweightNormalTime != null) {
                        // read model.weightNormalTime.get()
                        DeviceDetailWeightModelweightNormalTimeGet = DeviceDetailWeightModelweightNormalTime.get();
                    }
            }
            if ((dirtyFlags & 0x188L) != 0) {


                    if (Model != null) {
                        // read model.barChartItems
                        DeviceDetailWeightModelbarChartItems = Model.barChartItems;
                    }
                    // Slot 3 tracks barChartItems; a null list is passed on unchanged to
                    // bindBarItems.
                    updateRegistration(3, DeviceDetailWeightModelbarChartItems);


                    if (DeviceDetailWeightModelbarChartItems != null) {
                        // read model.barChartItems.get()
                        DeviceDetailWeightModelbarChartItemsGet = DeviceDetailWeightModelbarChartItems.get();
                    }
            }
            if ((dirtyFlags & 0x190L) != 0) {


                    if (Model != null) {
                        // read model.weightFatTime
                        DeviceDetailWeightModelweightFatTime = Model.weightFatTime;
                    }
                    updateRegistration(4, DeviceDetailWeightModelweightFatTime);


                    if (DeviceDetailWeightModelweightFatTime != null) {
                        // read model.weightFatTime.get()
                        DeviceDetailWeightModelweightFatTimeGet = DeviceDetailWeightModelweightFatTime.get();
                    }
            }
            if ((dirtyFlags & 0x1a0L) != 0) {


                    if (Model != null) {
                        // read model.weightThinTime
                        DeviceDetailWeightModelweightThinTime = Model.weightThinTime;
                    }
                    updateRegistration(5, DeviceDetailWeightModelweightThinTime);


                    if (DeviceDetailWeightModelweightThinTime != null) {
                        // read model.weightThinTime.get()
                        DeviceDetailWeightModelweightThinTimeGet = DeviceDetailWeightModelweightThinTime.get();
                    }
            }
            // Mask 0x1c0 pairs the average bit 0x40 with the model and invalidate bits.
            if ((dirtyFlags & 0x1c0L) != 0) {


                    if (Model != null) {
                        // read model.weightAverageValue
                        DeviceDetailWeightModelweightAverageValue = Model.weightAverageValue;
                    }
                    updateRegistration(6, DeviceDetailWeightModelweightAverageValue);


                    if (DeviceDetailWeightModelweightAverageValue != null) {
                        // read model.weightAverageValue.get()
                        DeviceDetailWeightModelweightAverageValueGet = DeviceDetailWeightModelweightAverageValue.get();
                    }
            }
            // Writes happen only after every read, each guarded by the same mask as its read, so a
            // view is touched only when its source was re-read; null values reach the adapters
            // unchanged.
            if ((dirtyFlags & 0x181L) != 0) {

                ChartBindingAdapter.bindPieItems(this.pieChart, DeviceDetailWeightModelpieChartItemsGet);
            }
            if ((dirtyFlags & 0x182L) != 0) {

                // The two pie chart calls are independent: a count change (0x2) calls only
                // bindTestCount, not bindPieItems.
                ChartBindingAdapter.bindTestCount(this.pieChart, safeUnboxDeviceDetailWeightModeltestCountGet);
            }
            if ((dirtyFlags & 0x1a0L) != 0) {

                // TextViewBindingAdapter.setText compares against the current text first and skips
                // the write when nothing changed.
                TextViewBindingAdapter.setText(this.weightThinTimeText, DeviceDetailWeightModelweightThinTimeGet);
            }
            if ((dirtyFlags & 0x190L) != 0) {

                TextViewBindingAdapter.setText(this.weightFatTimeText, DeviceDetailWeightModelweightFatTimeGet);
            }
            if ((dirtyFlags & 0x184L) != 0) {

                TextViewBindingAdapter.setText(this.weightNormalTimeText, DeviceDetailWeightModelweightNormalTimeGet);
            }
            if ((dirtyFlags & 0x1c0L) != 0) {

                TextViewBindingAdapter.setText(this.weightAverageText, DeviceDetailWeightModelweightAverageValueGet);
            }
            if ((dirtyFlags & 0x188L) != 0) {

                // The order of these view writes carries no data dependency, since every value was
                // already read above.
                ChartBindingAdapter.bindBarItems(this.barChartView, DeviceDetailWeightModelbarChartItemsGet);
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model.pieChartItems
        flag 1 (0x2L): model.testCount
        flag 2 (0x4L): model.weightNormalTime
        flag 3 (0x8L): model.barChartItems
        flag 4 (0x10L): model.weightFatTime
        flag 5 (0x20L): model.weightThinTime
        flag 6 (0x40L): model.weightAverageValue
        flag 7 (0x80L): model
        flag 8 (0x100L): null
    flag mapping end*/
}
