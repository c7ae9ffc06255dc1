/*
 * Binds a WeightDetailViewModel and a DateClickHandler to a weight screen's text views, click
 * targets and the visibility of ivWeightExpand. Setters and observable-field callbacks record what
 * changed as bits in mDirtyFlags and request a rebind; executeBindings later takes and clears
 * those bits and updates only the views whose inputs changed. Six String fields and one Boolean
 * field of the view model are watched through registration slots 0 to 6 (bits 0x1 to 0x40), the
 * fragment is bit 0x80, the view model 0x100, and invalidateAll's 0x200 refreshes everything.
 * Clicks go through cached listener objects that forward to the current view model or fragment.
 */
package com.meldavel.monitor.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.meldavel.monitor.BindingVariables;
import com.meldavel.monitor.R;

public class MyWeightFragmentBinding extends MyWeightBindingBase {

    /**
     * No included layouts belong to this binding, so mapBindings is given null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Lets mapBindings place the views it finds by id at slots 12 to 18 of the bindings array; the
     * lower slots are filled by mapBindings from the layout's bound views.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.iv_my_weight_yesterday, 12);
        sViewsWithIds.put(R.id.iv_my_weight_date, 13);
        sViewsWithIds.put(R.id.iv_my_weight_tomorrow, 14);
        sViewsWithIds.put(R.id.iv_my_weight_kg, 15);
        sViewsWithIds.put(R.id.tv_my_weight_normal_scope, 16);
        sViewsWithIds.put(R.id.vp_my_weight, 17);
        sViewsWithIds.put(R.id.iv_weight_expand, 18);
    }

    /**
     * Views kept only by this class, taken from slots 0, 1 and 3; the yesterday and tomorrow
     * layouts later receive the previous-day and next-day click listeners.
     */
    @NonNull
    private final LinearLayout mRootLayout;
    @NonNull
    private final RelativeLayout mYesterdayLayout;
    @NonNull
    private final RelativeLayout mTomorrowLayout;

    /**
     * Each listener object is created the first time executeBindings needs it and is then reused,
     * with only its target swapped through setValue, so later passes allocate no new listeners.
     */
    private ViewModelClickListenerD viewModelClickListenerD;
    private ViewModelClickListenerE viewModelClickListenerE;
    private FragmentClickListener fragmentListener;
    private ViewModelClickListenerB viewModelClickListenerB;
    private ViewModelClickListenerC viewModelClickListenerC;

    /**
     * Starts with every bit set, so hasPendingBindings reports work before the first pass; the
     * constructor's invalidateAll then replaces the value with 0x200.
     */
    private long mDirtyFlags = -1;

    /**
     * Asks mapBindings for a 19-slot array (slots 0 to 18) holding the layout's views, with the id
     * map supplying slots 12 to 18, then hands it to the private constructor.
     */
    public MyWeightFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }

    private MyWeightFragmentBinding(DataBindingComponent bindingComponent, View root,
                                    Object[] bindings) {
        // Passes 7 as the number of observable slots the base class must track, matching the
        // updateRegistration ids 0 to 6 used below. Each view the base class exposes as a field is
        // cast from its array slot.
        super(bindingComponent, root, 7,
                (android.widget.ImageView) bindings[13],
                (android.widget.ImageView) bindings[15],
                (android.widget.ImageView) bindings[14],
                (android.widget.ImageView) bindings[12],
                (android.widget.ImageView) bindings[18],
                (android.widget.LinearLayout) bindings[10],
                (android.widget.RadioButton) bindings[9],
                (android.widget.RadioButton) bindings[8],
                (android.widget.TextView) bindings[6],
                (android.widget.TextView) bindings[7],
                (android.widget.TextView) bindings[2],
                (android.widget.TextView) bindings[16],
                (android.widget.TextView) bindings[5],
                (android.widget.TextView) bindings[4],
                (android.widget.TextView) bindings[11],
                (com.meldavel.library.view.NoScrollViewPager) bindings[17]);
        // Clears the tags that mapBindings used to find each bound view. The root then gets the
        // binding's own tag through setRootTag, so the binding can be found from the root view.
        this.ivWeightExpand.setTag(null);
        this.mRootLayout = (android.widget.LinearLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.mYesterdayLayout = (android.widget.RelativeLayout) bindings[1];
        this.mYesterdayLayout.setTag(null);
        this.mTomorrowLayout = (android.widget.RelativeLayout) bindings[3];
        this.mTomorrowLayout.setTag(null);
        this.ivMyWeightYesterday.setTag(null);
        this.ivMyWeightTomorrow.setTag(null);
        this.tvWeight.setTag(null);
        this.tvBmi.setTag(null);
        this.tvDate.setTag(null);
        this.tvChange.setTag(null);
        this.tvTime.setTag(null);
        this.tvDayTitle.setTag(null);
        setRootTag(root);
        // Marks everything dirty and requests the first pass, so the views are filled even if no
        // variable is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Overwrites rather than ORs the flags. 0x200 alone is enough because every mask checked
        // in executeBindings (0x280, 0x37f, 0x30x, 0x31x and so on) includes that bit.
        synchronized (this) {
            mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the flags under the same lock the setters and field callbacks use. Any set bit
        // means a pass is still due.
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
            setFragment((com.meldavel.monitor.fragment.WeightDetailFragment.DateClickHandler) variable);
        } else if (BindingVariables.model == variableId) {
            setViewModel((com.meldavel.monitor.viewmodel.WeightDetailViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Stores the handler, marks bit 0x80 and requests a rebind, so the next pass reinstalls the
     * ivWeightExpand click listener. Null is allowed and leaves that view with no click listener.
     */
    @Override
    public void setFragment(@Nullable com.meldavel.monitor.fragment.WeightDetailFragment.DateClickHandler Fragment) {
        this.fragment = Fragment;
        synchronized (this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(BindingVariables.fragment);
        super.requestRebind();
    }

    /**
     * Marks bit 0x100, which every view-model check in executeBindings includes, so a new model
     * re-reads all seven fields, moves their registrations and retargets the four click listeners.
     * With null, the texts are cleared, the four listeners are removed and ivWeightExpand becomes
     * INVISIBLE.
     */
    @Override
    public void setViewModel(@Nullable com.meldavel.monitor.viewmodel.WeightDetailViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(BindingVariables.model);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onField0Changed((ObservableField<String>) object, fieldId);
            case 1:
                return onField1Changed((ObservableField<String>) object, fieldId);
            case 2:
                return onField2Changed((ObservableField<String>) object, fieldId);
            case 3:
                return onField3Changed((ObservableField<String>) object, fieldId);
            case 4:
                return onField4Changed((ObservableField<Boolean>) object, fieldId);
            case 5:
                return onField5Changed((ObservableField<String>) object, fieldId);
            case 6:
                return onField6Changed((ObservableField<String>) object, fieldId);
        }
        return false;
    }

    /**
     * Only a BindingVariables._all notification marks bit 0x1 (dateField). Any other property id
     * is ignored and returns false, so no rebind is requested.
     */
    private boolean onField0Changed(ObservableField<String> ObservableField, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Same rule for slot 1, the day-title field, using bit 0x2.
     */
    private boolean onField1Changed(ObservableField<String> ObservableField, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Same rule for slot 2, the BMI field, using bit 0x4.
     */
    private boolean onField2Changed(ObservableField<String> ObservableField, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Same rule for slot 3, the weight field, using bit 0x8.
     */
    private boolean onField3Changed(ObservableField<String> ObservableField, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 4 is the Boolean chartTabSelected field and uses bit 0x10; it drives ivWeightExpand's
     * visibility.
     */
    private boolean onField4Changed(ObservableField<Boolean> ObservableField, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * Same rule for slot 5, the change field, using bit 0x20.
     */
    private boolean onField5Changed(ObservableField<String> ObservableField, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    /**
     * Same rule for slot 6, the time field, using bit 0x40.
     */
    private boolean onField6Changed(ObservableField<String> ObservableField, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the flags in one locked step, so a change arriving during this pass
        // sets fresh bits and triggers another pass instead of being wiped out. The fragment and
        // view model are read once into locals, so the whole pass uses one consistent pair.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.meldavel.monitor.fragment.WeightDetailFragment.DateClickHandler fragment = this.fragment;
        int ivWeightExpandVisibility = 0;
        java.lang.String changeField = null;
        java.lang.String dayTitle = null;
        java.lang.String bmiField = null;
        java.lang.String timeField = null;
        java.lang.String weightField = null;
        java.lang.String dateField = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelChangeField = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelDayTitleField = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelBmiField = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelTimeField = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelWeightField = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelDateField = null;
        com.meldavel.monitor.viewmodel.WeightDetailViewModel viewModel = this.viewModel;
        ViewModelClickListenerB viewModelClickListenerBViewModelGetTabClickListenerAAndroidViewViewOnClickListener = null;
        FragmentClickListener fragmentOnDateClickAndroidViewViewOnClickListener = null;
        ViewModelClickListenerC viewModelClickListenerCViewModelNextDayClickAndroidViewViewOnClickListener = null;
        java.lang.Boolean chartTabSelected = null;
        androidx.databinding.ObservableField<java.lang.Boolean> chartTabSelectedField = null;
        ViewModelClickListenerE viewModelClickListenerEViewModelPreviousDayClickAndroidViewViewOnClickListener = null;
        ViewModelClickListenerD viewModelClickListenerDViewModelGetChartTabClickListenerAndroidViewViewOnClickListener = null;


        // The fragment listener depends only on the fragment bit and the full-refresh bit. A null
        // fragment leaves the local listener null, so the click listener is removed below.
        if ((dirtyFlags & 0x280L) != 0) {


            if (fragment != null) {
                // read fragment's date click handler
                fragmentOnDateClickAndroidViewViewOnClickListener = (((fragmentListener == null) ? (fragmentListener = new FragmentClickListener()) : fragmentListener)).setValue(fragment);
            }
        }
        // 0x37f is every bit except the fragment bit 0x80, so this block is skipped when only the
        // fragment changed. Each inner block tests its field's bit plus 0x300 (view model or full
        // refresh).
        if ((dirtyFlags & 0x37fL) != 0) {


            // Example: if only dayTitleField changed, the flags are 0x2. 0x2 & 0x301 is 0, so
            // dateField is neither re-read nor re-set, while the 0x302 block below runs.
            if ((dirtyFlags & 0x301L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.dateField
                        viewModelDateField = viewModel.dateField;
                    }
                    // Runs even when the field is null. updateRegistration moves slot 0's observer
                    // from any previously watched field to this one, or drops it for null, so a
                    // replaced view model stops driving tvDate.
                    updateRegistration(0, viewModelDateField);

                    if (viewModelDateField != null) {
                        // read viewModel.dateField.get()
                        dateField = viewModelDateField.get();
                    }
            }
            if ((dirtyFlags & 0x302L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.dayTitleField
                        viewModelDayTitleField = viewModel.dayTitleField;
                    }
                    updateRegistration(1, viewModelDayTitleField);

                    if (viewModelDayTitleField != null) {
                        // read viewModel.dayTitleField.get()
                        dayTitle = viewModelDayTitleField.get();
                    }
            }
            // The listeners depend only on the view model, not on its fields, so field changes
            // never touch them. With a null view model all four locals stay null and the click
            // listeners are removed below.
            if ((dirtyFlags & 0x300L) != 0) {


                if (viewModel != null) {
                    viewModelClickListenerBViewModelGetTabClickListenerAAndroidViewViewOnClickListener = (((viewModelClickListenerB == null) ? (viewModelClickListenerB = new ViewModelClickListenerB()) : viewModelClickListenerB)).setValue(viewModel);
                    viewModelClickListenerCViewModelNextDayClickAndroidViewViewOnClickListener = (((viewModelClickListenerC == null) ? (viewModelClickListenerC = new ViewModelClickListenerC()) : viewModelClickListenerC)).setValue(viewModel);
                    viewModelClickListenerDViewModelGetChartTabClickListenerAndroidViewViewOnClickListener = (((viewModelClickListenerD == null) ? (viewModelClickListenerD = new ViewModelClickListenerD()) : viewModelClickListenerD)).setValue(viewModel);
                    viewModelClickListenerEViewModelPreviousDayClickAndroidViewViewOnClickListener = (((viewModelClickListenerE == null) ? (viewModelClickListenerE = new ViewModelClickListenerE()) : viewModelClickListenerE)).setValue(viewModel);
                }
            }
            if ((dirtyFlags & 0x304L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.bmiField
                        viewModelBmiField = viewModel.bmiField;
                    }
                    updateRegistration(2, viewModelBmiField);

                    if (viewModelBmiField != null) {
                        // read viewModel.bmiField.get()
                        bmiField = viewModelBmiField.get();
                    }
            }
            if ((dirtyFlags & 0x308L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.weightField
                        viewModelWeightField = viewModel.weightField;
                    }
                    updateRegistration(3, viewModelWeightField);

                    if (viewModelWeightField != null) {
                        // read viewModel.weightField.get()
                        weightField = viewModelWeightField.get();
                    }
            }
            // safeUnbox turns a null Boolean (no view model, no field, or no value set) into
            // false. ivWeightExpand is therefore INVISIBLE in those cases and VISIBLE only when
            // the field holds true.
            if ((dirtyFlags & 0x310L) != 0) {


                    if (viewModel != null) {
                        // read viewModel.chartTabSelected
                        chartTabSelectedField = viewModel.chartTabSelected;
                    }
                    updateRegistration(4, chartTabSelectedField);


                    if (chartTabSelectedField != null) {
                        // read viewModel.chartTabSelected.get()
                        chartTabSelected = chartTabSelectedField.get();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.chartTabSelected.get())
                    chartTabSelected = androidx.databinding.ViewDataBinding.safeUnbox((Boolean) (chartTabSelected));
                if((dirtyFlags & 0x310L) != 0) {
                    if(chartTabSelected) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.chartTabSelected.get())
                chartTabSelected = androidx.databinding.ViewDataBinding.safeUnbox((Boolean) (chartTabSelected));
                // read (androidx.databinding.ViewDataBinding.safeUnbox(viewModel.chartTabSelected.get())) ? (View.VISIBLE) : (View.INVISIBLE)
                ivWeightExpandVisibility = ((chartTabSelected) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
            }
            if ((dirtyFlags & 0x320L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.changeField
                        viewModelChangeField = viewModel.changeField;
                    }
                    updateRegistration(5, viewModelChangeField);

                    if (viewModelChangeField != null) {
                        // read viewModel.changeField.get()
                        changeField = viewModelChangeField.get();
                    }
            }
            if ((dirtyFlags & 0x340L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.timeField
                        viewModelTimeField = viewModel.timeField;
                    }
                    updateRegistration(6, viewModelTimeField);

                    if (viewModelTimeField != null) {
                        // read viewModel.timeField.get()
                        timeField = viewModelTimeField.get();
                    }
            }
        }
        // All writes come after all reads, and each write reuses the mask of its read block, so a
        // view is updated exactly when its input was just re-read.
        if ((dirtyFlags & 0x280L) != 0) {

            this.ivWeightExpand.setOnClickListener(fragmentOnDateClickAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x310L) != 0) {

            this.ivWeightExpand.setVisibility(ivWeightExpandVisibility);
        }
        // The previous-day and next-day clicks go to the two layouts. The yesterday and tomorrow
        // images receive the listeners that call onHistoryTabClick and onChartTabClick.
        if ((dirtyFlags & 0x300L) != 0) {

            this.mYesterdayLayout.setOnClickListener(viewModelClickListenerEViewModelPreviousDayClickAndroidViewViewOnClickListener);
            this.mTomorrowLayout.setOnClickListener(viewModelClickListenerCViewModelNextDayClickAndroidViewViewOnClickListener);
            this.ivMyWeightYesterday.setOnClickListener(viewModelClickListenerBViewModelGetTabClickListenerAAndroidViewViewOnClickListener);
            this.ivMyWeightTomorrow.setOnClickListener(viewModelClickListenerDViewModelGetChartTabClickListenerAndroidViewViewOnClickListener);
        }
        // A null text, as when the view model or field is missing, is passed through and leaves
        // the TextView empty.
        if ((dirtyFlags & 0x308L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvWeight, weightField);
        }
        if ((dirtyFlags & 0x304L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvBmi, bmiField);
        }
        if ((dirtyFlags & 0x301L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDate, dateField);
        }
        if ((dirtyFlags & 0x320L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvChange, changeField);
        }
        if ((dirtyFlags & 0x340L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTime, timeField);
        }
        if ((dirtyFlags & 0x302L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDayTitle, dayTitle);
        }
    }
    // Listener Stub Implementations
    public static class ViewModelClickListenerB implements android.view.View.OnClickListener{
        /**
         * The target view model. setValue hands this listener out only for a non-null value, so
         * onClick, which calls the target without a check, runs only on a listener that has one.
         */
        private com.meldavel.monitor.viewmodel.WeightDetailViewModel value;
        /**
         * Returns null for a null value, so the caller installs no listener; otherwise returns
         * this same reused instance.
         */
        public ViewModelClickListenerB setValue(com.meldavel.monitor.viewmodel.WeightDetailViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the click and its view to onHistoryTabClick.
            this.value.onHistoryTabClick(arg0); 
        }
    }
    /**
     * Same shape, calling onNextDayClick. The one cached instance is retargeted on each view-model
     * change.
     */
    public static class ViewModelClickListenerC implements android.view.View.OnClickListener{
        private com.meldavel.monitor.viewmodel.WeightDetailViewModel value;
        public ViewModelClickListenerC setValue(com.meldavel.monitor.viewmodel.WeightDetailViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onNextDayClick(arg0); 
        }
    }
    /**
     * Same shape, calling onChartTabClick on the current view model.
     */
    public static class ViewModelClickListenerD implements android.view.View.OnClickListener{
        private com.meldavel.monitor.viewmodel.WeightDetailViewModel value;
        public ViewModelClickListenerD setValue(com.meldavel.monitor.viewmodel.WeightDetailViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onChartTabClick(arg0); 
        }
    }
    /**
     * Same shape, calling onPreviousDayClick on the current view model.
     */
    public static class ViewModelClickListenerE implements android.view.View.OnClickListener{
        private com.meldavel.monitor.viewmodel.WeightDetailViewModel value;
        public ViewModelClickListenerE setValue(com.meldavel.monitor.viewmodel.WeightDetailViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onPreviousDayClick(arg0); 
        }
    }
    /**
     * Forwards to the handler's onDateClick and serves as ivWeightExpand's click listener. Like
     * the others, it is handed out only when its handler is non-null.
     */
    public static class FragmentClickListener implements android.view.View.OnClickListener{
        private com.meldavel.monitor.fragment.WeightDetailFragment.DateClickHandler value;
        public FragmentClickListener setValue(com.meldavel.monitor.fragment.WeightDetailFragment.DateClickHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onDateClick(arg0); 
        }
    }
    // flag mapping
    //   flag 0 (0x1L): viewModel.dateField
    //   flag 1 (0x2L): viewModel.dayTitleField
    //   flag 2 (0x4L): viewModel.bmiField
    //   flag 3 (0x8L): viewModel.weightField
    //   flag 4 (0x10L): viewModel.chartTabSelected
    //   flag 5 (0x20L): viewModel.changeField
    //   flag 6 (0x40L): viewModel.timeField
    //   flag 7 (0x80L): fragment
    //   flag 8 (0x100L): viewModel
    //   flag 9 (0x200L): null
    //   flag 10 (0x400L): viewModel.chartTabSelected.get() ? (View.VISIBLE) : (View.INVISIBLE)
    //   flag 11 (0x800L): viewModel.chartTabSelected.get() ? (View.VISIBLE) : (View.INVISIBLE)
    // flag mapping end
}
