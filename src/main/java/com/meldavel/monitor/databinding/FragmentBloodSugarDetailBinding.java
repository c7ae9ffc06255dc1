/*
 * Binds a blood-sugar detail screen's views to a BloodSugarDetailViewModel and a DateClickHandler
 * presenter. It copies ten observable fields into text and one visibility, and wires five click
 * listeners. A long bit set, mDirtyFlags, records what changed: bits 0x1 to 0x200 for the ten
 * observed fields, 0x400 for the presenter, 0x800 for the view model and 0x1000 for a full
 * refresh. Setters and field-change callbacks only set bits and request a rebind; executeBindings
 * later takes the bits under the object's lock, clears them, and touches only the views whose
 * masks intersect them. The constructor ends with invalidateAll, so the first pass writes every
 * view.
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
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.meldavel.monitor.BindingVariables;
import com.meldavel.monitor.R;
import com.meldavel.monitor.fragment.BloodSugarDetailFragment.DateClickHandler;
import com.meldavel.monitor.viewmodel.BloodSugarDetailViewModel;

/**
 * Keeps the per-instance listener objects and dirty bits; the view fields, presenter and viewModel
 * it reads and writes are inherited from BloodSugarBindingBase.
 */
public class FragmentBloodSugarDetailBinding extends BloodSugarBindingBase  {

    /**
     * No included layouts, so mapBindings has nothing of that kind to resolve.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots 15 through 28 of the bindings array so those views are found by id;
     * slots 0 through 14 are left for the views found by their binding tags.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_boold_sugar_yesterday, 15);
        sViewsWithIds.put(R.id.iv_boold_sugar_date, 16);
        sViewsWithIds.put(R.id.iv_boold_sugar_tomorrow, 17);
        sViewsWithIds.put(R.id.tv_break_fast_befor, 18);
        sViewsWithIds.put(R.id.tv_lunch_befor, 19);
        sViewsWithIds.put(R.id.tv_dinner_befor, 20);
        sViewsWithIds.put(R.id.tv_temp, 21);
        sViewsWithIds.put(R.id.tv_break_fast_after, 22);
        sViewsWithIds.put(R.id.tv_lunch_after, 23);
        sViewsWithIds.put(R.id.tv_dinner_after, 24);
        sViewsWithIds.put(R.id.tv_blood_sugar_range, 25);
        sViewsWithIds.put(R.id.radio_group, 26);
        sViewsWithIds.put(R.id.vp_boold_sugar, 27);
        sViewsWithIds.put(R.id.iv_sugar_expand, 28);
    }
    // views
    @NonNull
    private final LinearLayout mRootLayout;
    /**
     * Both layouts and the root are kept here rather than in the base class because only this
     * class sets listeners on them or clears their tags.
     */
    @NonNull
    private final RelativeLayout mFirstLayout;
    @NonNull
    private final RelativeLayout mSecondLayout;
    // listeners
    private PresenterClickListener mPresenterListener;
    /**
     * Listener objects are created lazily once and reused on every rebind; only the target they
     * forward to is swapped through setValue.
     */
    private ViewModelClickListenerOne mListenerOne;
    private ViewModelClickListenerTwo mListenerTwo;
    private ViewModelClickListenerThree mListenerThree;
    private ViewModelClickListenerFour mListenerFour;

    /**
     * mapBindings walks the view tree under root and fills a 29-slot array, indices 0 to 28,
     * matching the highest slot used in sViewsWithIds.
     */
    public FragmentBloodSugarDetailBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
    }
    /**
     * Each cast assumes the inflated layout holds the expected view type at that slot; a different
     * layout would fail here with a ClassCastException.
     */
    private FragmentBloodSugarDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 10 is the number of observable local field ids, 0 through 9, that updateRegistration
        // and onFieldChange use below.
        super(bindingComponent, root, 10
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[28]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.RadioGroup) bindings[26]
            , (android.widget.RadioButton) bindings[12]
            , (android.widget.RadioButton) bindings[11]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[7]
            , (com.meldavel.library.view.NoScrollViewPager) bindings[27]
            );
        // The tags have served their purpose once mapBindings has located the views, so they are
        // cleared on each of the fifteen views the binding writes to.
        this.llTable.setTag(null);
        this.mRootLayout = (android.widget.LinearLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.mFirstLayout = (android.widget.RelativeLayout) bindings[1];
        this.mFirstLayout.setTag(null);
        this.mSecondLayout = (android.widget.RelativeLayout) bindings[3];
        this.mSecondLayout.setTag(null);
        this.rbSecondTab.setTag(null);
        this.rbFirstTab.setTag(null);
        this.tvDate.setTag(null);
        this.tvBreakfastBeforeValue.setTag(null);
        this.tvBreakfastAfterValue.setTag(null);
        this.tvDinnerAfterValue.setTag(null);
        this.tvDinnerBeforeValue.setTag(null);
        this.tvLunchAfterValue.setTag(null);
        this.tvLunchBeforeValue.setTag(null);
        this.tvBloodSugarRangeValue.setTag(null);
        this.tvTempValue.setTag(null);
        // Links the root view back to this binding so the binding can later be looked up from the
        // view.
        setRootTag(root);
        // Replaces the all-ones initial value of mDirtyFlags with 0x1000 and schedules the first
        // executeBindings; every mask tested there includes 0x1000, so that pass writes every
        // view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Plain assignment rather than OR drops any pending bits, which is harmless because 0x1000
        // alone satisfies every mask.
        synchronized(this) {
                mDirtyFlags = 0x1000L;
        }
        requestRebind();
    }

    /**
     * True from any setter or field change until the next executeBindings clears the bits; the
     * lock matches the one used by the writers.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false for an id this binding does not know, so a caller can tell the variable was
     * not accepted; a wrong object type for a known id throws ClassCastException at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BindingVariables.presenter == variableId) {
            setPresenter((DateClickHandler) variable);
        }
        else if (BindingVariables.viewModel == variableId) {
            setViewModel((BloodSugarDetailViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPresenter(@Nullable DateClickHandler presenter) {
        // The field is written before the bit is set, so a rebind that sees 0x400 also sees the
        // new presenter.
        this.presenter = presenter;
        synchronized(this) {
            mDirtyFlags |= 0x400L;
        }
        // Notifies observers of this binding that the presenter changed, then schedules
        // executeBindings, which rewires only the llTable click listener for bit 0x400.
        notifyPropertyChanged(BindingVariables.presenter);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable BloodSugarDetailViewModel viewModel) {
        // Bit 0x800 reaches every view-model mask (0x1800 plus a field bit, or 0x1800 alone), so
        // replacing the view model re-reads all ten fields, re-registers them and rebuilds the
        // four view-model listeners.
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x800L;
        }
        notifyPropertyChanged(BindingVariables.viewModel);
        super.requestRebind();
    }

    /**
     * Called with the local id given to updateRegistration when that registered field notifies a
     * change; a true result marks that a rebind is needed. The casts match the field types
     * registered under each id, with id 2 the only Boolean.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return handleFieldChange0((ObservableField<String>) object, fieldId);
            case 1 :
                return handleFieldChange1((ObservableField<String>) object, fieldId);
            case 2 :
                return handleFieldChange2((ObservableField<Boolean>) object, fieldId);
            case 3 :
                return handleFieldChange3((ObservableField<String>) object, fieldId);
            case 4 :
                return handleFieldChange4((ObservableField<String>) object, fieldId);
            case 5 :
                return handleFieldChange5((ObservableField<String>) object, fieldId);
            case 6 :
                return handleFieldChange6((ObservableField<String>) object, fieldId);
            case 7 :
                return handleFieldChange7((ObservableField<String>) object, fieldId);
            case 8 :
                return handleFieldChange8((ObservableField<String>) object, fieldId);
            case 9 :
                return handleFieldChange9((ObservableField<String>) object, fieldId);
        }
        // An unknown local id marks nothing and reports no change.
        return false;
    }
    /**
     * Each handler sets the bit 1 << localFieldId, so id 0 gives 0x1 and id 9 gives 0x200. Only a
     * whole-object change (_all) is recognised; any other fieldId returns false and schedules
     * nothing.
     */
    private boolean handleFieldChange0(ObservableField<String> P, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean handleFieldChange1(ObservableField<String> P, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean handleFieldChange2(ObservableField<Boolean> P, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean handleFieldChange3(ObservableField<String> P, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean handleFieldChange4(ObservableField<String> P, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean handleFieldChange5(ObservableField<String> P, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean handleFieldChange6(ObservableField<String> P, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized(this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean handleFieldChange7(ObservableField<String> P, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized(this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean handleFieldChange8(ObservableField<String> P, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized(this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean handleFieldChange9(ObservableField<String> P, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized(this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    /**
     * Runs all reads first, then all view writes. Each write is guarded by the same mask as the
     * read that feeds it, so a view is touched only when its input may have changed.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so a change arriving during this pass sets fresh bits
        // for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelTVdate = null;
        android.view.View.OnClickListener presenterOnClickAndroidViewViewOnClickListener = null;
        com.meldavel.monitor.fragment.BloodSugarDetailFragment.DateClickHandler presenter = this.presenter;
        java.lang.String viewModelTVbloodsugarBreakfastAfter = null;
        com.meldavel.monitor.viewmodel.BloodSugarDetailViewModel viewModel = this.viewModel;
        java.lang.String viewModelTVbloodsugarVal = null;
        java.lang.String viewModelTVbloodsugarRange = null;
        java.lang.String viewModelTVbloodsugarDinnerAfter = null;
        java.lang.String viewModelTVbloodsugarDinnerBefor = null;
        java.lang.String viewModelTVbloodsugarLunchAfter = null;
        java.lang.String viewModelTVbloodsugarLunchBefor = null;
        ViewModelClickListenerTwo viewModelOnClickCAndroidViewViewBindingClickHandlerOnClick = null;
        ViewModelClickListenerOne viewModelOnClickSAndroidViewViewBindingClickHandlerOnClick = null;
        java.lang.String viewModelTVtemp = null;
        int viewModelTableVisibleViewVISIBLEViewINVISIBLE = 0;
        ViewModelClickListenerThree viewModelOnClickPAndroidViewViewBindingClickHandlerOnClick = null;
        ViewModelClickListenerFour viewModelOnClickIvSugarDateAndroidViewViewBindingClickHandlerOnClick = null;

        // Mask 0x1400 is presenter replaced or full refresh; field changes never reach this block.
        if ((dirtyFlags & 0x1400L) != 0) {



                if (presenter != null) {
                    // read presenter::onTableClick
                    if (mPresenterListener == null) {
                        mPresenterListener = new PresenterClickListener();
                    }
                    // setValue returns the shared instance, or null if presenter were null, so the
                    // same object is reinstalled with a new target.
                    presenterOnClickAndroidViewViewOnClickListener = mPresenterListener.setValue(presenter);
                }
        }
        // Mask 0x1bff is every bit except 0x400, so a presenter-only change skips all view-model
        // reads.
        if ((dirtyFlags & 0x1bffL) != 0) {


                // read viewModel.rangeUnit
                ObservableField<java.lang.String> viewModelTVbloodsugarRangeViewModelLGet = null;
                // read viewModel.dinnerAfterValue
                ObservableField<java.lang.String> viewModelTVbloodsugarDinnerAfterViewModelSGet = null;
                // read viewModel.dayChecked
                ObservableField<java.lang.Boolean> viewModelTableVisibleViewModelM = null;
                // read viewModel.lunchAfterValue
                ObservableField<java.lang.String> viewModelTVbloodsugarLunchAfterViewModelQGet = null;
                // read viewModel.zeroValue
                ObservableField<java.lang.String> viewModelTVbloodsugarBreakfastAfterViewModelNGet = null;
                // read viewModel.dateText
                ObservableField<java.lang.String> viewModelTVdateViewModelKGet = null;
                // read viewModel.breakfastValue
                ObservableField<java.lang.String> viewModelTVbloodsugarBreakfastBeforViewModelOGet = null;
                // read viewModel.lunchBeforeValue
                ObservableField<java.lang.String> viewModelTVbloodsugarLunchBeforViewModelPGet = null;
                // read viewModel.dinnerBeforeValue
                ObservableField<java.lang.String> viewModelTVbloodsugarDinnerBeforViewModelRGet = null;
                // read viewModel.temperatureValue
                ObservableField<java.lang.String> viewModelTVtempViewModelTGet = null;


                boolean tempTableVisible;
                if ((dirtyFlags & 0x1801L) != 0) {
                    if (viewModel != null) {
                        viewModelTVbloodsugarRangeViewModelLGet = viewModel.rangeUnit;
                    }
                    // Registers this field under local id 0 so its later changes call
                    // onFieldChange(0); a null argument drops the old registration, so a replaced
                    // or absent view model stops driving the view.
                    updateRegistration(0, viewModelTVbloodsugarRangeViewModelLGet);


                    // With no view model or no field, the text stays null and the TextView is set
                    // to null text.
                    if (viewModelTVbloodsugarRangeViewModelLGet != null) {
                        // read viewModel.rangeUnit.get()
                        viewModelTVbloodsugarRange = viewModelTVbloodsugarRangeViewModelLGet.get();
                    }
                }
                // dinnerAfterValue is observed under id 1 and feeds tvDinnerAfterValue.
                if ((dirtyFlags & 0x1802L) != 0) {
                    if (viewModel != null) {
                        viewModelTVbloodsugarDinnerAfterViewModelSGet = viewModel.dinnerAfterValue;
                    }
                    updateRegistration(1, viewModelTVbloodsugarDinnerAfterViewModelSGet);


                    if (viewModelTVbloodsugarDinnerAfterViewModelSGet != null) {
                        // read viewModel.dinnerAfterValue.get()
                        viewModelTVbloodsugarDinnerAfter = viewModelTVbloodsugarDinnerAfterViewModelSGet.get();
                    }
                }
                // Listeners depend only on the viewModel reference, so they are rebuilt for 0x800
                // or 0x1000 and not for any field change.
                if ((dirtyFlags & 0x1800L) != 0) {



                        if (viewModel != null) {
                            // read viewModel::onSecondTabClick
                            if (mListenerOne == null) {
                                mListenerOne = new ViewModelClickListenerOne();
                            }
                            viewModelOnClickSAndroidViewViewBindingClickHandlerOnClick = mListenerOne.setValue(viewModel);
                            // read viewModel::onSecondLayoutClick
                            if (mListenerTwo == null) {
                                mListenerTwo = new ViewModelClickListenerTwo();
                            }
                            viewModelOnClickCAndroidViewViewBindingClickHandlerOnClick = mListenerTwo.setValue(viewModel);
                            // read viewModel::onFirstLayoutClick
                            if (mListenerThree == null) {
                                mListenerThree = new ViewModelClickListenerThree();
                            }
                            viewModelOnClickPAndroidViewViewBindingClickHandlerOnClick = mListenerThree.setValue(viewModel);
                            // read viewModel::onFirstTabClick
                            if (mListenerFour == null) {
                                mListenerFour = new ViewModelClickListenerFour();
                            }
                            viewModelOnClickIvSugarDateAndroidViewViewBindingClickHandlerOnClick = mListenerFour.setValue(viewModel);
                        }
                }
                // dayChecked drives llTable's visibility and is observed under id 2.
                if ((dirtyFlags & 0x1804L) != 0) {



                        if (viewModel != null) {
                            // read viewModel.dayChecked
                            viewModelTableVisibleViewModelM = viewModel.dayChecked;
                        }
                        // safeUnbox turns a null field or null value into false. Example:
                        // dayChecked true gives tempTableVisible true, negated to false, so
                        // VISIBLE; false or null gives INVISIBLE, which keeps the table's space in
                        // the layout.
                        updateRegistration(2, viewModelTableVisibleViewModelM);


                        // read viewModel.dayChecked.get()
                        tempTableVisible = ViewDataBinding.safeUnbox(viewModelTableVisibleViewModelM != null ? viewModelTableVisibleViewModelM.get() : null);
                        if((dirtyFlags & 0x1804L) != 0) {
                            if(tempTableVisible) {
                                    dirtyFlags |= 0x4000L;
                            }
                            else {
                                    dirtyFlags |= 0x2000L;
                            }
                        }


                        // read !viewModel.dayChecked.get()
                        tempTableVisible = !tempTableVisible;
                        // read !viewModel.dayChecked.get() ? View.INVISIBLE : View.VISIBLE
                        viewModelTableVisibleViewVISIBLEViewINVISIBLE = ((tempTableVisible) ? (View.INVISIBLE) : (View.VISIBLE));
                }
                // lunchAfterValue is observed under id 3 and feeds tvLunchAfterValue.
                if ((dirtyFlags & 0x1808L) != 0) {
                    if (viewModel != null) {
                        viewModelTVbloodsugarLunchAfterViewModelQGet = viewModel.lunchAfterValue;
                    }
                    updateRegistration(3, viewModelTVbloodsugarLunchAfterViewModelQGet);


                    if (viewModelTVbloodsugarLunchAfterViewModelQGet != null) {
                        // read viewModel.lunchAfterValue.get()
                        viewModelTVbloodsugarLunchAfter = viewModelTVbloodsugarLunchAfterViewModelQGet.get();
                    }
                }
                if ((dirtyFlags & 0x1810L) != 0) {
                    if (viewModel != null) {
                        viewModelTVbloodsugarBreakfastAfterViewModelNGet = viewModel.zeroValue;
                    }
                    updateRegistration(4, viewModelTVbloodsugarBreakfastAfterViewModelNGet);


                    if (viewModelTVbloodsugarBreakfastAfterViewModelNGet != null) {
                        // read viewModel.zeroValue.get()
                        viewModelTVbloodsugarBreakfastAfter = viewModelTVbloodsugarBreakfastAfterViewModelNGet.get();
                    }
                }
                // dateText is observed under id 5 and feeds tvDate.
                if ((dirtyFlags & 0x1820L) != 0) {
                    if (viewModel != null) {
                        viewModelTVdateViewModelKGet = viewModel.dateText;
                    }
                    updateRegistration(5, viewModelTVdateViewModelKGet);


                    if (viewModelTVdateViewModelKGet != null) {
                        // read viewModel.dateText.get()
                        viewModelTVdate = viewModelTVdateViewModelKGet.get();
                    }
                }
                // breakfastValue is observed under id 6 and feeds tvBreakfastBeforeValue.
                if ((dirtyFlags & 0x1840L) != 0) {
                    if (viewModel != null) {
                        viewModelTVbloodsugarBreakfastBeforViewModelOGet = viewModel.breakfastValue;
                    }
                    updateRegistration(6, viewModelTVbloodsugarBreakfastBeforViewModelOGet);


                    if (viewModelTVbloodsugarBreakfastBeforViewModelOGet != null) {
                        // read viewModel.breakfastValue.get()
                        viewModelTVbloodsugarVal = viewModelTVbloodsugarBreakfastBeforViewModelOGet.get();
                    }
                }
                // lunchBeforeValue is observed under id 7 and feeds tvLunchBeforeValue.
                if ((dirtyFlags & 0x1880L) != 0) {
                    if (viewModel != null) {
                        viewModelTVbloodsugarLunchBeforViewModelPGet = viewModel.lunchBeforeValue;
                    }
                    updateRegistration(7, viewModelTVbloodsugarLunchBeforViewModelPGet);


                    if (viewModelTVbloodsugarLunchBeforViewModelPGet != null) {
                        // read viewModel.lunchBeforeValue.get()
                        viewModelTVbloodsugarLunchBefor = viewModelTVbloodsugarLunchBeforViewModelPGet.get();
                    }
                }
                // dinnerBeforeValue is observed under id 8 and feeds tvDinnerBeforeValue.
                if ((dirtyFlags & 0x1900L) != 0) {
                    if (viewModel != null) {
                        viewModelTVbloodsugarDinnerBeforViewModelRGet = viewModel.dinnerBeforeValue;
                    }
                    updateRegistration(8, viewModelTVbloodsugarDinnerBeforViewModelRGet);


                    if (viewModelTVbloodsugarDinnerBeforViewModelRGet != null) {
                        // read viewModel.dinnerBeforeValue.get()
                        viewModelTVbloodsugarDinnerBefor = viewModelTVbloodsugarDinnerBeforViewModelRGet.get();
                    }
                }
                // temperatureValue is observed under id 9 and feeds tvTempValue.
                if ((dirtyFlags & 0x1a00L) != 0) {
                    if (viewModel != null) {
                        viewModelTVtempViewModelTGet = viewModel.temperatureValue;
                    }
                    updateRegistration(9, viewModelTVtempViewModelTGet);


                    if (viewModelTVtempViewModelTGet != null) {
                        // read viewModel.temperatureValue.get()
                        viewModelTVtemp = viewModelTVtempViewModelTGet.get();
                    }
                }
        }
        // From here on only views are written, using the values gathered above.
        if ((dirtyFlags & 0x1400L) != 0) {

            this.llTable.setOnClickListener(presenterOnClickAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x1804L) != 0) {

            // Uses the value computed in the dayChecked block; both guards use 0x1804, so the
            // visibility is never written with the unset default of 0.
            this.llTable.setVisibility(viewModelTableVisibleViewVISIBLEViewINVISIBLE);
        }
        // Click wiring: mFirstLayout goes to onBackClick, mSecondLayout to onForwardClick,
        // rbSecondTab to onHistoryTabClick and rbFirstTab to onChartTabClick.
        if ((dirtyFlags & 0x1800L) != 0) {

            this.mFirstLayout.setOnClickListener(viewModelOnClickPAndroidViewViewBindingClickHandlerOnClick);
            this.mSecondLayout.setOnClickListener(viewModelOnClickCAndroidViewViewBindingClickHandlerOnClick);
            this.rbSecondTab.setOnClickListener(viewModelOnClickSAndroidViewViewBindingClickHandlerOnClick);
            this.rbFirstTab.setOnClickListener(viewModelOnClickIvSugarDateAndroidViewViewBindingClickHandlerOnClick);
        }
        if ((dirtyFlags & 0x1820L) != 0) {

            // TextViewBindingAdapter.setText compares with the current text and skips the update
            // when the contents match, so a rebind with an unchanged value does not reset the
            // view.
            TextViewBindingAdapter.setText(this.tvDate, viewModelTVdate);
        }
        if ((dirtyFlags & 0x1840L) != 0) {

            TextViewBindingAdapter.setText(this.tvBreakfastBeforeValue, viewModelTVbloodsugarVal);
        }
        if ((dirtyFlags & 0x1810L) != 0) {

            TextViewBindingAdapter.setText(this.tvBreakfastAfterValue, viewModelTVbloodsugarBreakfastAfter);
        }
        if ((dirtyFlags & 0x1802L) != 0) {

            TextViewBindingAdapter.setText(this.tvDinnerAfterValue, viewModelTVbloodsugarDinnerAfter);
        }
        if ((dirtyFlags & 0x1900L) != 0) {

            TextViewBindingAdapter.setText(this.tvDinnerBeforeValue, viewModelTVbloodsugarDinnerBefor);
        }
        if ((dirtyFlags & 0x1808L) != 0) {

            TextViewBindingAdapter.setText(this.tvLunchAfterValue, viewModelTVbloodsugarLunchAfter);
        }
        if ((dirtyFlags & 0x1880L) != 0) {

            TextViewBindingAdapter.setText(this.tvLunchBeforeValue, viewModelTVbloodsugarLunchBefor);
        }
        if ((dirtyFlags & 0x1801L) != 0) {

            TextViewBindingAdapter.setText(this.tvBloodSugarRangeValue, viewModelTVbloodsugarRange);
        }
        // Mask 0x1a00 is a full refresh, a new view model or a temperatureValue change.
        if ((dirtyFlags & 0x1a00L) != 0) {

            TextViewBindingAdapter.setText(this.tvTempValue, viewModelTVtemp);
        }
    }
    // Listener Stub Implementations
    public static class ViewModelClickListenerFour implements android.view.View.OnClickListener{
        /**
         * Target of the click; replaced on each rebind that passes a view model.
         */
        private BloodSugarDetailViewModel value;
        /**
         * Returns null for a null target so the caller passes null to setOnClickListener instead
         * of installing a listener with nothing to call.
         */
        public ViewModelClickListenerFour setValue(BloodSugarDetailViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view to onChartTabClick; executeBindings installs this listener
            // only after setValue returned it, that is with a non-null target.
            this.value.onChartTabClick(arg0);
        }
    }
    /**
     * Installed on mFirstLayout; its clicks go to onBackClick.
     */
    public static class ViewModelClickListenerThree implements android.view.View.OnClickListener{
        private BloodSugarDetailViewModel value;
        public ViewModelClickListenerThree setValue(BloodSugarDetailViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onBackClick(arg0);
        }
    }
    /**
     * Installed on mSecondLayout; its clicks go to onForwardClick.
     */
    public static class ViewModelClickListenerTwo implements android.view.View.OnClickListener{
        private BloodSugarDetailViewModel value;
        public ViewModelClickListenerTwo setValue(BloodSugarDetailViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onForwardClick(arg0);
        }
    }
    /**
     * Installed on rbSecondTab; its clicks go to onHistoryTabClick.
     */
    public static class ViewModelClickListenerOne implements android.view.View.OnClickListener{
        private BloodSugarDetailViewModel value;
        public ViewModelClickListenerOne setValue(BloodSugarDetailViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onHistoryTabClick(arg0);
        }
    }
    /**
     * Installed on llTable for the presenter rather than the view model, so it is rebuilt under
     * mask 0x1400 and kept apart from the view-model listeners.
     */
    public static class PresenterClickListener implements android.view.View.OnClickListener{
        private DateClickHandler value;
        public PresenterClickListener setValue(DateClickHandler value) {
            this.value = value;
            // Null in gives null out, which makes executeBindings clear llTable's listener.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Passes the clicked view to the presenter's onDateClick.
            this.value.onDateClick(arg0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

}
