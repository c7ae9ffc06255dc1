/*
 * Binds a HeartRateDetailModel to a detail screen made of three bar charts, a pie chart, an
 * empty-state view and nine text views. Each of the model's fifteen ObservableFields owns an
 * observer slot (0–14) and a matching dirty bit (1 << slot); bit 0x8000 marks a replaced model and
 * bit 0x10000 a full invalidation. The setter and the field-change handlers only set bits under
 * the object lock. executeBindings later takes and clears those bits, re-reads each affected
 * field, re-registers its observer and pushes the value to its view. The constructor has to end
 * with invalidateAll so that the first pass binds every view.
 */
package com.meldavel.monitor.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.meldavel.framework.view.emptyview.EmptyViewForIndicator;
import com.meldavel.monitor.BindingVariables;
import com.meldavel.monitor.R;
import com.meldavel.monitor.bean.MonitorDetailChartItemBean;
import com.meldavel.monitor.binding.ChartBindingAdapter;
import com.meldavel.monitor.model.HeartRateDetailModel;
import com.meldavel.monitor.view.MonitorDetailBarChartView;
import com.meldavel.monitor.view.MonitorDetailPieChartView;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

public class MonitorDetailBinding extends HeartRateTabsBinding {

    /**
     * No included layouts are merged into this binding, so mapBindings receives null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Lists the views that have an id but carry no binding expression: the tab layout is found
     * through its id and stored at index 15, the last of the 16 entries in the bindings array.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tab_layout, 15);
    }

    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    private final TextView meanBreathText;
    @NonNull
    private final MonitorDetailBarChartView breathBarChart;
    @NonNull
    private final TextView meanCalorieText;
    @NonNull
    private final MonitorDetailBarChartView calorieBarChart;
    @NonNull
    private final TextView heartNormalCountText;
    @NonNull
    private final TextView heartHighCountText;
    @NonNull
    private final TextView heartLowCountText;
    @NonNull
    private final TextView breathNormalCountText;
    @NonNull
    private final TextView breathHighCountText;
    @NonNull
    private final TextView breathLowCountText;
    @NonNull
    private final TextView meanHeartText;
    @NonNull
    private final MonitorDetailBarChartView heartBarChart;
    /**
     * Pending-change bits. Bits 0–14 follow the slots used by onFieldChange and
     * updateRegistration, 0x8000 is the heartRateModel variable and 0x10000 is invalidateAll.
     * Every mask in executeBindings contains the last two bits, so a new model or an invalidation
     * refreshes every view. Outside the constructor this field is read and written only under
     * synchronized(this).
     */
    private long mDirtyFlags;

    /**
     * Collects 16 views (indexes 0–15) from the inflated hierarchy into one array, using
     * sViewsWithIds for the tab layout, and passes that array to the private constructor.
     */
    public MonitorDetailBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 16, sIncludes, sViewsWithIds));
    }

    /**
     * Bindings array layout: 0 root, 1 pie chart, 2–4 heart normal/high/low counts, 5–7 breath
     * normal/high/low counts, 8 mean heart, 9 heart bar chart, 10 mean breath, 11 breath bar
     * chart, 12 mean calorie, 13 calorie bar chart, 14 empty view, 15 tab layout.
     */
    private MonitorDetailBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The 15 is the number of observer slots and matches cases 0–14 in onFieldChange. The pie
        // chart, empty view and tab layout are stored by the superclass, so they are passed up
        // here rather than assigned in this class.
        super(bindingComponent, view, 15, (MonitorDetailPieChartView) bindings[1], (EmptyViewForIndicator) bindings[14], (TabLayout) bindings[15]);
        // All bits stay set only until invalidateAll at the end of the constructor replaces the
        // value with 0x10000.
        mDirtyFlags = -1;

        // Each view that was located by its tag has that tag cleared once it is stored; the tab
        // layout was found by its id and is left as it is.
        pieChartView.setTag(null);
        emptyView.setTag(null);

        rootLayout = (RelativeLayout) bindings[0];
        rootLayout.setTag(null);

        meanBreathText = (TextView) bindings[10];
        meanBreathText.setTag(null);

        breathBarChart = (MonitorDetailBarChartView) bindings[11];
        breathBarChart.setTag(null);

        meanCalorieText = (TextView) bindings[12];
        meanCalorieText.setTag(null);

        calorieBarChart = (MonitorDetailBarChartView) bindings[13];
        calorieBarChart.setTag(null);

        heartNormalCountText = (TextView) bindings[2];
        heartNormalCountText.setTag(null);

        heartHighCountText = (TextView) bindings[3];
        heartHighCountText.setTag(null);

        heartLowCountText = (TextView) bindings[4];
        heartLowCountText.setTag(null);

        breathNormalCountText = (TextView) bindings[5];
        breathNormalCountText.setTag(null);

        breathHighCountText = (TextView) bindings[6];
        breathHighCountText.setTag(null);

        breathLowCountText = (TextView) bindings[7];
        breathLowCountText.setTag(null);

        meanHeartText = (TextView) bindings[8];
        meanHeartText.setTag(null);

        heartBarChart = (MonitorDetailBarChartView) bindings[9];
        heartBarChart.setTag(null);

        // Attaches this binding to the root view so that it can be looked up from the view later.
        setRootTag(view);
        // This has to come after every view field is assigned, because it schedules the first
        // executeBindings, which writes to all of them.
        invalidateAll();
    }

    /**
     * Replaces the flags with 0x10000 rather than OR-ing it in. Because every mask in
     * executeBindings includes that bit, the next pass re-reads every field and rewrites every
     * view anyway.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x10000L;
        }
        requestRebind();
    }

    /**
     * Returns true from the moment a change is recorded until executeBindings takes the flags and
     * zeroes them.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    /**
     * Accepts only the heartRateModel id; any other id returns false and changes nothing. A
     * non-null value of another type fails the cast with a ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        boolean variableSet = true;
        if (BindingVariables.heartRateModel == variableId) {
            setHeartRateModel((HeartRateDetailModel) value);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * The model is stored before bit 0x8000 is set, so the pass that sees the bit reads the new
     * model. With a null model, the next pass reads every field as null (the pie test count as 0)
     * and releases all fifteen slot observers.
     */
    @Override
    public void setHeartRateModel(@Nullable HeartRateDetailModel heartRateModel) {
        this.mHeartRateModel = heartRateModel;
        synchronized (this) {
            mDirtyFlags |= 0x8000L;
        }
        // Listeners on this binding hear about the variable change before the rebind is requested.
        notifyPropertyChanged(BindingVariables.heartRateModel);
        super.requestRebind();
    }

    /**
     * localFieldId is the slot number that executeBindings passed to updateRegistration, and each
     * case casts the object to the field type observed in that slot. A handler returns true only
     * after marking its bit, which makes the base class schedule a rebind; an unknown slot returns
     * false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onHeartBarChartItemsChange((ObservableField<List<MonitorDetailChartItemBean>>) object, fieldId);
            case 1:
                return onHeartLowCountChange((ObservableField<String>) object, fieldId);
            case 2:
                return onChartEmptyIconChange((ObservableField<Drawable>) object, fieldId);
            case 3:
                return onMeanHeartChange((ObservableField<String>) object, fieldId);
            case 4:
                return onPieChartItemsChange((ObservableField<List<MonitorDetailChartItemBean>>) object, fieldId);
            case 5:
                return onBreathHighCountChange((ObservableField<String>) object, fieldId);
            case 6:
                return onCalorieBarChartItemsChange((ObservableField<List<MonitorDetailChartItemBean>>) object, fieldId);
            case 7:
                return onBreathBarChartItemsChange((ObservableField<List<MonitorDetailChartItemBean>>) object, fieldId);
            case 8:
                return onBreathNormalCountChange((ObservableField<String>) object, fieldId);
            case 9:
                return onBreathLowCountChange((ObservableField<String>) object, fieldId);
            case 10:
                return onHeartNormalCountChange((ObservableField<String>) object, fieldId);
            case 11:
                return onMeanCalorieChange((ObservableField<String>) object, fieldId);
            case 12:
                return onHeartHighCountChange((ObservableField<String>) object, fieldId);
            case 13:
                return onPieTestCountChange((ObservableField<Integer>) object, fieldId);
            case 14:
                return onMeanBreathChange((ObservableField<String>) object, fieldId);
        }
        return false;
    }

    /**
     * Slot 0 maps to bit 0x1. Only a whole-field change (BindingVariables._all) marks the bit; a
     * change reported for any other field id is ignored and returns false. Every handler below
     * follows the same pattern.
     */
    private boolean onHeartBarChartItemsChange(ObservableField<List<MonitorDetailChartItemBean>> heartRateModelHeartBarChartItems, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 1 maps to 1 << 1 = 0x2, which the mask 0x18002 in executeBindings turns into a refresh
     * of heartLowCountText alone.
     */
    private boolean onHeartLowCountChange(ObservableField<String> heartRateModelHeartLowCount, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 2 maps to 0x4 and drives only the empty view's drawable.
     */
    private boolean onChartEmptyIconChange(ObservableField<Drawable> heartRateModelChartEmptyIcon, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onMeanHeartChange(ObservableField<String> heartRateModelMeanHeart, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 4 maps to 0x10. It affects only bindPieItems; the pie test count has its own slot, 13.
     */
    private boolean onPieChartItemsChange(ObservableField<List<MonitorDetailChartItemBean>> heartRateModelPieChartItems, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onBreathHighCountChange(ObservableField<String> heartRateModelBreathHighCount, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    private boolean onCalorieBarChartItemsChange(ObservableField<List<MonitorDetailChartItemBean>> heartRateModelCalorieBarChartItems, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    private boolean onBreathBarChartItemsChange(ObservableField<List<MonitorDetailChartItemBean>> heartRateModelBreathBarChartItems, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    private boolean onBreathNormalCountChange(ObservableField<String> heartRateModelBreathNormalCount, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    private boolean onBreathLowCountChange(ObservableField<String> heartRateModelBreathLowCount, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized (this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    private boolean onHeartNormalCountChange(ObservableField<String> heartRateModelHeartNormalCount, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized (this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    private boolean onMeanCalorieChange(ObservableField<String> heartRateModelMeanCalorie, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized (this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 12 maps to 1 << 12 = 0x1000, paired with mask 0x19000 for heartHighCountText.
     */
    private boolean onHeartHighCountChange(ObservableField<String> heartRateModelHeartHighCount, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 13 maps to 0x2000. Its mask is 0x1a000 = 0x10000 | 0x8000 | 0x2000, so a change here
     * re-reads and rebinds only the pie chart's test count.
     */
    private boolean onPieTestCountChange(ObservableField<Integer> heartRateModelPieTestCount, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 14 maps to 0x4000, the highest field bit; mask 0x1c000 then refreshes only
     * meanBreathText.
     */
    private boolean onMeanBreathChange(ObservableField<String> heartRateModelMeanBreath, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized (this) {
                mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Runs in two phases. The read phase checks each field's mask and, when it is set, fetches the
     * field from the model, re-registers it in its slot and unwraps its value. The apply phase
     * then pushes to each view only the values whose mask was set. Both phases use the same masks,
     * so a view never receives a default that was not actually read in this pass.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The flags are taken and zeroed under the lock. A change that arrives while the views are
        // being written sets fresh bits and leads to another pass, instead of being wiped out by
        // this one.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults stand when the model or a field is null: null for strings, drawables and
        // lists, and 0 for the pie test count.
        String heartHighCountValue = null;
        String breathNormalCountValue = null;
        String heartNormalCountValue = null;
        String heartLowCountValue = null;
        Drawable chartEmptyIconValue = null;
        String meanBreathValue = null;
        ObservableField<String> heartRateModelHeartNormalCount = null;
        ObservableField<String> heartRateModelBreathHighCount = null;
        String meanCalorieValue = null;
        String breathHighCountValue = null;
        String meanHeartValue = null;
        ObservableField<String> heartRateModelHeartLowCount = null;
        ObservableField<String> heartRateModelMeanCalorie = null;
        String breathLowCountValue = null;
        List<MonitorDetailChartItemBean> pieChartItemsValue = null;
        HeartRateDetailModel heartRateModel = this.mHeartRateModel;
        ObservableField<String> heartRateModelHeartHighCount = null;
        int pieTestCountValue = 0;
        ObservableField<List<MonitorDetailChartItemBean>> heartRateModelBreathBarChartItems = null;
        ObservableField<String> heartRateModelMeanBreath = null;
        List<MonitorDetailChartItemBean> calorieBarChartItemsValue = null;
        List<MonitorDetailChartItemBean> breathBarChartItemsValue = null;
        ObservableField<List<MonitorDetailChartItemBean>> heartRateModelCalorieBarChartItems = null;
        ObservableField<String> heartRateModelMeanHeart = null;
        ObservableField<List<MonitorDetailChartItemBean>> heartRateModelHeartBarChartItems = null;
        ObservableField<List<MonitorDetailChartItemBean>> heartRateModelPieChartItems = null;
        ObservableField<String> heartRateModelBreathLowCount = null;
        List<MonitorDetailChartItemBean> heartBarChartItemsValue = null;
        ObservableField<String> heartRateModelBreathNormalCount = null;
        ObservableField<Drawable> heartRateModelChartEmptyIcon = null;
        ObservableField<Integer> heartRateModelPieTestCount = null;

        // 0x1ffff covers all 17 bits (slots 0–14, the model and invalidateAll); if none is set, no
        // field is read.
        if ((dirtyFlags & 0x1ffffL) != 0) {

            // 0x18001 = 0x10000 | 0x8000 | 0x1. The heart bar items are therefore re-read after
            // invalidateAll, after a new model, or after a change to this field alone.
            if ((dirtyFlags & 0x18001L) != 0) {

                if (heartRateModel != null) {
                    // read heartRateModel.heartBarChartItems
                    heartRateModelHeartBarChartItems = heartRateModel.heartBarChartItems;
                }
                // updateRegistration runs even when the field is null. This releases the observer
                // left on a previous model's field in slot 0, so the slot always follows the
                // current model.
                updateRegistration(0, heartRateModelHeartBarChartItems);


                if (heartRateModelHeartBarChartItems != null) {
                    // read heartRateModel.heartBarChartItems.get()
                    heartBarChartItemsValue = heartRateModelHeartBarChartItems.get();
                }
            }
            if ((dirtyFlags & 0x18002L) != 0) {

                if (heartRateModel != null) {
                    // read heartRateModel.heartLowCount
                    heartRateModelHeartLowCount = heartRateModel.heartLowCount;
                }
                updateRegistration(1, heartRateModelHeartLowCount);


                if (heartRateModelHeartLowCount != null) {
                    // read heartRateModel.heartLowCount.get()
                    heartLowCountValue = heartRateModelHeartLowCount.get();
                }
            }
            // Mask 0x18004 combines slot 2's bit 0x4 with the model and invalidation bits.
            if ((dirtyFlags & 0x18004L) != 0) {

                if (heartRateModel != null) {
                    // read heartRateModel.chartEmptyIcon
                    heartRateModelChartEmptyIcon = heartRateModel.chartEmptyIcon;
                }
                updateRegistration(2, heartRateModelChartEmptyIcon);


                if (heartRateModelChartEmptyIcon != null) {
                    // read heartRateModel.chartEmptyIcon.get()
                    chartEmptyIconValue = heartRateModelChartEmptyIcon.get();
                }
            }
            if ((dirtyFlags & 0x18008L) != 0) {

                if (heartRateModel != null) {
                    // read heartRateModel.meanHeart
                    heartRateModelMeanHeart = heartRateModel.meanHeart;
                }
                updateRegistration(3, heartRateModelMeanHeart);


                if (heartRateModelMeanHeart != null) {
                    // read heartRateModel.meanHeart.get()
                    meanHeartValue = heartRateModelMeanHeart.get();
                }
            }
            // Only the pie item list is read under 0x18010; the pie test count is read separately
            // under 0x1a000.
            if ((dirtyFlags & 0x18010L) != 0) {

                if (heartRateModel != null) {
                    // read heartRateModel.pieChartItems
                    heartRateModelPieChartItems = heartRateModel.pieChartItems;
                }
                updateRegistration(4, heartRateModelPieChartItems);


                if (heartRateModelPieChartItems != null) {
                    // read heartRateModel.pieChartItems.get()
                    pieChartItemsValue = heartRateModelPieChartItems.get();
                }
            }
            if ((dirtyFlags & 0x18020L) != 0) {

                if (heartRateModel != null) {
                    // read heartRateModel.breathHighCount
                    heartRateModelBreathHighCount = heartRateModel.breathHighCount;
                }
                updateRegistration(5, heartRateModelBreathHighCount);


                if (heartRateModelBreathHighCount != null) {
                    // read heartRateModel.breathHighCount.get()
                    breathHighCountValue = heartRateModelBreathHighCount.get();
                }
            }
            if ((dirtyFlags & 0x18040L) != 0) {

                if (heartRateModel != null) {
                    // read heartRateModel.calorieBarChartItems
                    heartRateModelCalorieBarChartItems = heartRateModel.calorieBarChartItems;
                }
                updateRegistration(6, heartRateModelCalorieBarChartItems);


                if (heartRateModelCalorieBarChartItems != null) {
                    // read heartRateModel.calorieBarChartItems.get()
                    calorieBarChartItemsValue = heartRateModelCalorieBarChartItems.get();
                }
            }
            if ((dirtyFlags & 0x18080L) != 0) {

                if (heartRateModel != null) {
                    // read heartRateModel.breathBarChartItems
                    heartRateModelBreathBarChartItems = heartRateModel.breathBarChartItems;
                }
                updateRegistration(7, heartRateModelBreathBarChartItems);


                if (heartRateModelBreathBarChartItems != null) {
                    // read heartRateModel.breathBarChartItems.get()
                    breathBarChartItemsValue = heartRateModelBreathBarChartItems.get();
                }
            }
            if ((dirtyFlags & 0x18100L) != 0) {

                if (heartRateModel != null) {
                    // read heartRateModel.breathNormalCount
                    heartRateModelBreathNormalCount = heartRateModel.breathNormalCount;
                }
                updateRegistration(8, heartRateModelBreathNormalCount);


                if (heartRateModelBreathNormalCount != null) {
                    // read heartRateModel.breathNormalCount.get()
                    breathNormalCountValue = heartRateModelBreathNormalCount.get();
                }
            }
            if ((dirtyFlags & 0x18200L) != 0) {

                if (heartRateModel != null) {
                    // read heartRateModel.breathLowCount
                    heartRateModelBreathLowCount = heartRateModel.breathLowCount;
                }
                updateRegistration(9, heartRateModelBreathLowCount);


                if (heartRateModelBreathLowCount != null) {
                    // read heartRateModel.breathLowCount.get()
                    breathLowCountValue = heartRateModelBreathLowCount.get();
                }
            }
            if ((dirtyFlags & 0x18400L) != 0) {

                if (heartRateModel != null) {
                    // read heartRateModel.heartNormalCount
                    heartRateModelHeartNormalCount = heartRateModel.heartNormalCount;
                }
                updateRegistration(10, heartRateModelHeartNormalCount);


                if (heartRateModelHeartNormalCount != null) {
                    // read heartRateModel.heartNormalCount.get()
                    heartNormalCountValue = heartRateModelHeartNormalCount.get();
                }
            }
            if ((dirtyFlags & 0x18800L) != 0) {

                if (heartRateModel != null) {
                    // read heartRateModel.meanCalorie
                    heartRateModelMeanCalorie = heartRateModel.meanCalorie;
                }
                updateRegistration(11, heartRateModelMeanCalorie);


                if (heartRateModelMeanCalorie != null) {
                    // read heartRateModel.meanCalorie.get()
                    meanCalorieValue = heartRateModelMeanCalorie.get();
                }
            }
            // 0x19000 = 0x10000 | 0x8000 | 0x1000, which is slot 12.
            if ((dirtyFlags & 0x19000L) != 0) {

                if (heartRateModel != null) {
                    // read heartRateModel.heartHighCount
                    heartRateModelHeartHighCount = heartRateModel.heartHighCount;
                }
                updateRegistration(12, heartRateModelHeartHighCount);


                if (heartRateModelHeartHighCount != null) {
                    // read heartRateModel.heartHighCount.get()
                    heartHighCountValue = heartRateModelHeartHighCount.get();
                }
            }
            // 0x1a000 covers slot 13 together with the model and invalidation bits.
            if ((dirtyFlags & 0x1a000L) != 0) {

                if (heartRateModel != null) {
                    // read heartRateModel.pieTestCount
                    heartRateModelPieTestCount = heartRateModel.pieTestCount;
                }
                updateRegistration(13, heartRateModelPieTestCount);


                if (heartRateModelPieTestCount != null) {
                    // read heartRateModel.pieTestCount.get(), a null value counts as 0
                    pieTestCountValue = ViewDataBinding.safeUnbox(heartRateModelPieTestCount.get());
                }
            }
            // 0x1c000 covers slot 14 together with the model and invalidation bits.
            if ((dirtyFlags & 0x1c000L) != 0) {

                if (heartRateModel != null) {
                    // read heartRateModel.meanBreath
                    heartRateModelMeanBreath = heartRateModel.meanBreath;
                }
                updateRegistration(14, heartRateModelMeanBreath);


                if (heartRateModelMeanBreath != null) {
                    // read heartRateModel.meanBreath.get()
                    meanBreathValue = heartRateModelMeanBreath.get();
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x18010L) != 0) {

            // Start of the apply phase. Each view update below is guarded by the same mask as its
            // read, so a value is written only if it was re-read in this pass.
            ChartBindingAdapter.bindPieItems(this.pieChartView, pieChartItemsValue);
        }
        if ((dirtyFlags & 0x1a000L) != 0) {

            // The pie chart is bound in two independent calls, so a change to pieTestCount alone
            // (bit 0x2000) triggers only bindTestCount.
            ChartBindingAdapter.bindTestCount(this.pieChartView, pieTestCountValue);
        }
        if ((dirtyFlags & 0x18004L) != 0) {

            // The empty view receives the chartEmptyIcon drawable, which is null when either the
            // model or the field is null.
            com.meldavel.library.util.databinding.bindingadapter.emptyview.EmptyViewBindings.bindRemindDrawable(this.emptyView, chartEmptyIconValue);
        }
        if ((dirtyFlags & 0x1c000L) != 0) {

            // TextViewBindingAdapter.setText leaves the view alone when the shown text already
            // matches the new value.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.meanBreathText, meanBreathValue);
        }
        if ((dirtyFlags & 0x18080L) != 0) {

            // Each bar chart has its own item list and mask: breath 0x18080, calorie 0x18040,
            // heart 0x18001.
            ChartBindingAdapter.bindBarItems(this.breathBarChart, breathBarChartItemsValue);
        }
        if ((dirtyFlags & 0x18800L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.meanCalorieText, meanCalorieValue);
        }
        if ((dirtyFlags & 0x18040L) != 0) {

            ChartBindingAdapter.bindBarItems(this.calorieBarChart, calorieBarChartItemsValue);
        }
        if ((dirtyFlags & 0x18400L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.heartNormalCountText, heartNormalCountValue);
        }
        if ((dirtyFlags & 0x19000L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.heartHighCountText, heartHighCountValue);
        }
        if ((dirtyFlags & 0x18002L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.heartLowCountText, heartLowCountValue);
        }
        if ((dirtyFlags & 0x18100L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.breathNormalCountText, breathNormalCountValue);
        }
        if ((dirtyFlags & 0x18020L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.breathHighCountText, breathHighCountValue);
        }
        if ((dirtyFlags & 0x18200L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.breathLowCountText, breathLowCountValue);
        }
        if ((dirtyFlags & 0x18008L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.meanHeartText, meanHeartValue);
        }
        if ((dirtyFlags & 0x18001L) != 0) {

            // Uses mask 0x18001, the same one that guarded the read of the heart bar items.
            ChartBindingAdapter.bindBarItems(this.heartBarChart, heartBarChartItemsValue);
        }
    }
}
