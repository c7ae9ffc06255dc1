/*
 * Binds the weight screen to a BmiViewModel and a WeightFragment.ClickHandler. The constructor
 * stores the views from the inflated tree, and each setter or observed-field change sets a bit in
 * mDirtyFlags and asks for a rebind. executeBindings later takes those bits and copies values and
 * click listeners onto only the views whose bits are set. The view model's eleven ObservableFields
 * are watched under local ids 0 to 10, each owning bit 1<<id. mDirtyFlags is the state shared by
 * every path, and it is only read or changed while holding the binding's own lock.
 */
package com.meldavel.monitor.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.meldavel.monitor.BR;
import com.meldavel.monitor.R;
import com.meldavel.monitor.fragment.WeightFragment;

/**
 * Bit layout of mDirtyFlags: 0x1 to 0x400 are the eleven observed fields, 0x800 is the click
 * handler, 0x1000 is the view model and 0x2000 means rebind everything.
 */
public class FragmentWeightBinding extends WeightBindingBase  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The layout has no included layouts, so no include table is passed to mapBindings.
        sIncludes = null;
        // Lists the id-only views with their slots in the 15-entry array that mapBindings fills:
        // the progress bar in 12, the switch icon in 13 and the ruler in 14. The private
        // constructor reads these slots back out.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.pro_bar_weight, 12);
        sViewsWithIds.put(R.id.iv_weight_switch, 13);
        sViewsWithIds.put(R.id.ruler_weight, 14);
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;
    /**
     * The three listener objects are created once, on first need, and then rebound on later passes
     * so no new object is made per rebind.
     */
    private SecondaryClickListener mPrevListener;
    private PrimaryClickListener mFragmentListener;
    private ViewModelClickListener mViewModelListener;

    public FragmentWeightBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 is the size of the bindings array (slots 0 to 14), which must cover the largest slot
        // used below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private FragmentWeightBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 11 is the number of observable fields this binding tracks, matching local ids 0 to 10 in
        // updateRegistration and onFieldChange.
        super(bindingComponent, root, 11
            , (android.widget.Button) bindings[10]
            , (android.widget.Button) bindings[11]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[9]
            , (com.meldavel.library.view.MyProgressBar) bindings[12]
            , (android.widget.RelativeLayout) bindings[1]
            , (com.meldavel.library.view.DecimalScaleRulerView) bindings[14]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[3]
            );
        // Each bound view's tag is cleared once the view is held in its field, since the tag was
        // only needed to find the view.
        this.btnReweigh.setTag(null);
        this.btnSave.setTag(null);
        this.llUser.setTag(null);
        this.llHint.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.rlWeigh.setTag(null);
        this.tvBmi.setTag(null);
        this.tvTitle.setTag(null);
        this.tvStatus.setTag(null);
        this.tvProgress.setTag(null);
        this.tvUserName.setTag(null);
        this.tvWeight.setTag(null);
        // Links the root view to this binding so the binding can be looked up from the view later.
        setRootTag(root);
        // Sets the "all" bit so the first executeBindings pass writes every view and registers
        // every field.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning instead of OR-ing is enough because every mask tested in
                // executeBindings includes 0x2000, so this bit alone makes every block run.
                mDirtyFlags = 0x2000L;
        }
        // Schedules executeBindings rather than running it here, so several changes can be folded
        // into one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts, whether for one field, a variable or the "all" bit.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for an unknown variable id so the caller can tell it was not taken. A
        // value of the wrong type makes the cast throw.
        boolean variableSet = true;
        if (BR.weightFragment == variableId) {
            setWeightFragment((WeightFragment.ClickHandler) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((com.meldavel.monitor.viewmodel.BmiViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setWeightFragment(@Nullable WeightFragment.ClickHandler weightFragment) {
        // The field is stored before the bit is set, so a pass that sees 0x800 also sees the new
        // handler.
        this.mWeightFragment = weightFragment;
        synchronized(this) {
            mDirtyFlags |= 0x800L;
        }
        notifyPropertyChanged(BR.weightFragment);
        // notifyPropertyChanged tells observers of this binding that the variable changed, and
        // requestRebind schedules the view update.
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.meldavel.monitor.viewmodel.BmiViewModel viewModel) {
        // Bit 0x1000 is in every 0x3xxx mask, so a new view model re-reads, re-registers and
        // rewrites every view that depends on it, plus the reweigh button's click listener.
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1000L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the id given to updateRegistration, and each one maps to bit 1<<id; for
        // example, id 5 (weightText) sets 0x20. An unknown id returns false, so no rebind is
        // requested.
        switch (localFieldId) {
            case 0 :
                return onFieldChange0((ObservableField<String>) object, fieldId);
            case 1 :
                return onFieldChange1((ObservableField<String>) object, fieldId);
            case 2 :
                return onFieldChange2((ObservableField<Boolean>) object, fieldId);
            case 3 :
                return onFieldChange3((ObservableField<String>) object, fieldId);
            case 4 :
                return onFieldChange4((ObservableField<Boolean>) object, fieldId);
            case 5 :
                return onFieldChange5((ObservableField<String>) object, fieldId);
            case 6 :
                return onFieldChange6((ObservableField<String>) object, fieldId);
            case 7 :
                return onFieldChange7((ObservableField<String>) object, fieldId);
            case 8 :
                return onFieldChange8((ObservableField<Boolean>) object, fieldId);
            case 9 :
                return onFieldChange9((ObservableField<Boolean>) object, fieldId);
            case 10 :
                return onFieldChange10((ObservableField<Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onFieldChange0(ObservableField<String> viewModelReweighText, int fieldId) {
        // An ObservableField reports a set() as a whole-object change (BR._all), so only that id
        // marks the field dirty. Returning true asks the base class for a rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * bmiText, id 1, bit 0x2: drives the text of tvBmi.
     */
    private boolean onFieldChange1(ObservableField<String> viewModelBmiText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * showProgress, id 2, bit 0x4: drives the visibility of both tvBmi and tvProgress.
     */
    private boolean onFieldChange2(ObservableField<Boolean> viewModelShowProgress, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * userName, id 3, bit 0x8: drives the text of tvUserName.
     */
    private boolean onFieldChange3(ObservableField<String> viewModelUserName, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * showHint, id 4, bit 0x10: drives the visibility of llHint.
     */
    private boolean onFieldChange4(ObservableField<Boolean> viewModelShowHint, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * weightText, id 5, bit 0x20: drives the text of tvWeight.
     */
    private boolean onFieldChange5(ObservableField<String> viewModelWeightText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * titleText, id 6, bit 0x40: drives the text of tvTitle.
     */
    private boolean onFieldChange6(ObservableField<String> viewModelTitleText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * statusText, id 7, bit 0x80: drives the text of tvStatus.
     */
    private boolean onFieldChange7(ObservableField<String> viewModelStatusText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * showReweighButton, id 8, bit 0x100: drives the visibility of btnReweigh.
     */
    private boolean onFieldChange8(ObservableField<Boolean> viewModelShowReweighButton, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * showWeighButton, id 9, bit 0x200: drives the visibility of rlWeigh.
     */
    private boolean onFieldChange9(ObservableField<Boolean> viewModelShowWeighButton, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * showResult, id 10, bit 0x400: drives the visibility of btnSave.
     */
    private boolean onFieldChange10(ObservableField<Boolean> viewModelShowResult, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Bits are taken and cleared in one locked step, so a change that lands during this pass
        // sets fresh bits and gets its own rebind instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ObservableField<String> viewModelReweighText = null;
        ObservableField<Boolean> viewModelShowReweighButton = null;
        boolean viewModelShowReweighButtonGetValue = false;
        ObservableField<String> viewModelUserName = null;
        String viewModelUserNameGetValue = null;
        PrimaryClickListener fragmentPopupBindFragmentSaveClick = null;
        SecondaryClickListener fragmentAdjustViewBindFragmentShowUserPopupAndroidViewView = null;
        String viewModelReweighTextGetValue = null;
        ViewModelClickListener viewModelOnStartClickAndroidViewView = null;
        // The handler and view model are read once, so the whole pass works with one consistent
        // pair even if a setter runs at the same time.
        WeightFragment.ClickHandler weightFragment = mWeightFragment;
        ObservableField<String> viewModelBmiText = null;
        String viewModelBmiTextGetValue = null;
        com.meldavel.monitor.viewmodel.BmiViewModel viewModel = mViewModel;
        ObservableField<Boolean> viewModelShowProgress = null;
        boolean viewModelShowProgressGetValue = false;
        boolean viewModelShowWeighButtonGetValue = false;
        ObservableField<String> viewModelWeightText = null;
        String viewModelWeightTextGetValue = null;
        ObservableField<Boolean> viewModelShowWeighButton = null;
        boolean viewModelShowHintGetValue = false;
        ObservableField<String> viewModelTitleText = null;
        String viewModelTitleTextGetValue = null;
        boolean viewModelShowResultGetValue = false;
        ObservableField<Boolean> viewModelShowHint = null;
        ObservableField<String> viewModelStatusText = null;
        String viewModelStatusTextGetValue = null;
        ObservableField<Boolean> viewModelShowResult = null;
        int viewModelShowProgressViewVISIBLEViewINVISIBLE = 0;
        int viewModelShowHintViewVISIBLEViewINVISIBLE = 0;
        int viewModelShowWeighButtonViewVISIBLEViewGONE = 0;
        int viewModelShowReweighButtonViewVISIBLEViewGONE = 0;
        int viewModelShowResultViewVISIBLEViewGONE = 0;

        // 0x2800 is the handler bit 0x800 plus the "all" bit. If the handler is null, both
        // listeners stay null and the later setOnClickListener calls clear the clicks.
        if ((dirtyFlags & 0x2800L) != 0) {

                if (weightFragment != null) {
                    // bindFragment points the cached listener at the current handler and returns
                    // the listener itself, or null when the handler is null.
                    fragmentPopupBindFragmentSaveClick = (((mFragmentListener == null) ? (mFragmentListener = new PrimaryClickListener()) : mFragmentListener).bindFragment(weightFragment));
                    fragmentAdjustViewBindFragmentShowUserPopupAndroidViewView = (((mPrevListener == null) ? (mPrevListener = new SecondaryClickListener()) : mPrevListener).bindFragment(weightFragment));
                }
        }
        // 0x37ff is the "all" bit, the view-model bit and the eleven field bits, and leaves out
        // the handler bit 0x800. A change to the handler alone therefore skips every view-model
        // read.
        if ((dirtyFlags & 0x37ffL) != 0) {


                // Each field block runs on the "all" bit, the view-model bit or its own field bit.
                // For example, a bmiText change sets only 0x2, so only the 0x3002 blocks run, here
                // and in the writes below.
                if ((dirtyFlags & 0x3001L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.reweighText
                            viewModelReweighText = viewModel.reweighText;
                        }
                    // Moves the field-0 observer onto the current field object. With no view model
                    // this passes null, which drops the old registration so a replaced view model
                    // no longer triggers rebinds.
                    updateRegistration(0, viewModelReweighText);


                    if (viewModelReweighText != null) {
                        // read viewModel.reweighText.get()
                        viewModelReweighTextGetValue = viewModelReweighText.get();
                    }
                }
                if ((dirtyFlags & 0x3002L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.bmiText
                            viewModelBmiText = viewModel.bmiText;
                        }
                    updateRegistration(1, viewModelBmiText);


                    if (viewModelBmiText != null) {
                        // read viewModel.bmiText.get()
                        viewModelBmiTextGetValue = viewModelBmiText.get();
                    }
                }
                if ((dirtyFlags & 0x3004L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.showProgress
                            viewModelShowProgress = viewModel.showProgress;
                        }
                    updateRegistration(2, viewModelShowProgress);


                    // read viewModel.showProgress.get()
                    viewModelShowProgressGetValue = ViewDataBinding.safeUnbox(viewModelShowProgress != null ? viewModelShowProgress.get() : null);
                if((dirtyFlags & 0x3004L) != 0) {
                    if(viewModelShowProgressGetValue) {
                            dirtyFlags |= 0x80000L;
                    }
                    else {
                            dirtyFlags |= 0x40000L;
                    }
                }


                    // read viewModel.showProgress.get() ? View.VISIBLE : View.INVISIBLE
                    viewModelShowProgressViewVISIBLEViewINVISIBLE = ((viewModelShowProgressGetValue) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
                }
                if ((dirtyFlags & 0x3008L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.userName
                            viewModelUserName = viewModel.userName;
                        }
                    updateRegistration(3, viewModelUserName);


                    if (viewModelUserName != null) {
                        // read viewModel.userName.get()
                        viewModelUserNameGetValue = viewModelUserName.get();
                    }
                }
                if ((dirtyFlags & 0x3010L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.showHint
                            viewModelShowHint = viewModel.showHint;
                        }
                    // Re-registration uses id 4, the same id onFieldChange maps to bit 0x10; the
                    // ids here and there must stay in step.
                    updateRegistration(4, viewModelShowHint);


                    // read viewModel.showHint.get()
                    viewModelShowHintGetValue = ViewDataBinding.safeUnbox(viewModelShowHint != null ? viewModelShowHint.get() : null);
                if((dirtyFlags & 0x3010L) != 0) {
                    if(viewModelShowHintGetValue) {
                            dirtyFlags |= 0x200000L;
                    }
                    else {
                            dirtyFlags |= 0x100000L;
                    }
                }


                    // read viewModel.showHint.get() ? View.VISIBLE : View.INVISIBLE
                    viewModelShowHintViewVISIBLEViewINVISIBLE = ((viewModelShowHintGetValue) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
                }
                if ((dirtyFlags & 0x3020L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.weightText
                            viewModelWeightText = viewModel.weightText;
                        }
                    updateRegistration(5, viewModelWeightText);


                    if (viewModelWeightText != null) {
                        // read viewModel.weightText.get()
                        viewModelWeightTextGetValue = viewModelWeightText.get();
                    }
                }
                if ((dirtyFlags & 0x3040L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.titleText
                            viewModelTitleText = viewModel.titleText;
                        }
                    updateRegistration(6, viewModelTitleText);


                    if (viewModelTitleText != null) {
                        // read viewModel.titleText.get()
                        viewModelTitleTextGetValue = viewModelTitleText.get();
                    }
                }
                if ((dirtyFlags & 0x3080L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.statusText
                            viewModelStatusText = viewModel.statusText;
                        }
                    updateRegistration(7, viewModelStatusText);


                    if (viewModelStatusText != null) {
                        // read viewModel.statusText.get()
                        viewModelStatusTextGetValue = viewModelStatusText.get();
                    }
                }
                // The start-click listener depends only on which view model is set, not on any
                // field value, so its mask has no field bit.
                if ((dirtyFlags & 0x3000L) != 0) {

                        if (viewModel != null) {
                            // With a null view model the listener stays null, and btnReweigh's
                            // click is cleared below.
                            viewModelOnStartClickAndroidViewView = (((mViewModelListener == null) ? (mViewModelListener = new ViewModelClickListener()) : mViewModelListener).bindViewModel(viewModel));
                        }
                }
                if ((dirtyFlags & 0x3100L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.showReweighButton
                            viewModelShowReweighButton = viewModel.showReweighButton;
                        }
                    updateRegistration(8, viewModelShowReweighButton);


                    // read viewModel.showReweighButton.get()
                    viewModelShowReweighButtonGetValue = ViewDataBinding.safeUnbox(viewModelShowReweighButton != null ? viewModelShowReweighButton.get() : null);
                if((dirtyFlags & 0x3100L) != 0) {
                    if(viewModelShowReweighButtonGetValue) {
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                    }
                }


                    // read viewModel.showReweighButton.get() ? View.VISIBLE : View.GONE
                    viewModelShowReweighButtonViewVISIBLEViewGONE = ((viewModelShowReweighButtonGetValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
                if ((dirtyFlags & 0x3200L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.showWeighButton
                            viewModelShowWeighButton = viewModel.showWeighButton;
                        }
                    updateRegistration(9, viewModelShowWeighButton);


                    // read viewModel.showWeighButton.get()
                    viewModelShowWeighButtonGetValue = ViewDataBinding.safeUnbox(viewModelShowWeighButton != null ? viewModelShowWeighButton.get() : null);
                if((dirtyFlags & 0x3200L) != 0) {
                    if(viewModelShowWeighButtonGetValue) {
                            dirtyFlags |= 0x800000L;
                    }
                    else {
                            dirtyFlags |= 0x400000L;
                    }
                }


                    // read viewModel.showWeighButton.get() ? View.VISIBLE : View.GONE
                    viewModelShowWeighButtonViewVISIBLEViewGONE = ((viewModelShowWeighButtonGetValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
                if ((dirtyFlags & 0x3400L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.showResult
                            viewModelShowResult = viewModel.showResult;
                        }
                    updateRegistration(10, viewModelShowResult);


                    // read viewModel.showResult.get()
                    viewModelShowResultGetValue = ViewDataBinding.safeUnbox(viewModelShowResult != null ? viewModelShowResult.get() : null);
                if((dirtyFlags & 0x3400L) != 0) {
                    if(viewModelShowResultGetValue) {
                            dirtyFlags |= 0x20000L;
                    }
                    else {
                            dirtyFlags |= 0x10000L;
                    }
                }


                    // read viewModel.showResult.get() ? View.VISIBLE : View.GONE
                    viewModelShowResultViewVISIBLEViewGONE = ((viewModelShowResultGetValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
        }
        // The write phase mirrors the read phase: each view is touched only when its mask matches,
        // using the values computed above. A value whose block did not run keeps its default and
        // is never written.
        if ((dirtyFlags & 0x3000L) != 0) {

            this.btnReweigh.setOnClickListener(viewModelOnStartClickAndroidViewView);
        }
        if ((dirtyFlags & 0x3001L) != 0) {

            // TextViewBindingAdapter.setText leaves the view alone when the new text equals what
            // is already shown, which avoids needless relayouts. A null value clears the text.
            TextViewBindingAdapter.setText(this.btnReweigh, viewModelReweighTextGetValue);
        }
        if ((dirtyFlags & 0x3100L) != 0) {

            this.btnReweigh.setVisibility(viewModelShowReweighButtonViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x2800L) != 0) {

            // Both listeners come from the same handler: btnSave forwards to onSaveClick and
            // llUser forwards to showUserPopup.
            this.btnSave.setOnClickListener(fragmentPopupBindFragmentSaveClick);
            this.llUser.setOnClickListener(fragmentAdjustViewBindFragmentShowUserPopupAndroidViewView);
        }
        if ((dirtyFlags & 0x3400L) != 0) {

            // btnSave is shown or removed by showResult, not by a button flag of its own.
            this.btnSave.setVisibility(viewModelShowResultViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x3010L) != 0) {

            this.llHint.setVisibility(viewModelShowHintViewVISIBLEViewINVISIBLE);
        }
        if ((dirtyFlags & 0x3200L) != 0) {

            // rlWeigh follows showWeighButton, while btnReweigh follows showReweighButton, so the
            // two can be shown independently.
            this.rlWeigh.setVisibility(viewModelShowWeighButtonViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x3002L) != 0) {

            TextViewBindingAdapter.setText(this.tvBmi, viewModelBmiTextGetValue);
        }
        if ((dirtyFlags & 0x3004L) != 0) {

            // tvBmi gets its text from bmiText but its visibility from showProgress, so a change
            // to either field rewrites only its own property.
            this.tvBmi.setVisibility(viewModelShowProgressViewVISIBLEViewINVISIBLE);
            this.tvProgress.setVisibility(viewModelShowProgressViewVISIBLEViewINVISIBLE);
        }
        if ((dirtyFlags & 0x3040L) != 0) {

            TextViewBindingAdapter.setText(this.tvTitle, viewModelTitleTextGetValue);
        }
        if ((dirtyFlags & 0x3080L) != 0) {

            TextViewBindingAdapter.setText(this.tvStatus, viewModelStatusTextGetValue);
        }
        if ((dirtyFlags & 0x3008L) != 0) {

            // A null userName, or no view model at all, leaves tvUserName empty.
            TextViewBindingAdapter.setText(this.tvUserName, viewModelUserNameGetValue);
        }
        if ((dirtyFlags & 0x3020L) != 0) {

            TextViewBindingAdapter.setText(this.tvWeight, viewModelWeightTextGetValue);
        }
    }
    // Listener Stub Implementations
    public static class PrimaryClickListener implements android.view.View.OnClickListener{
        /**
         * The handler this listener forwards to. bindFragment replaces it on each pass that the
         * handler or "all" bit selects.
         */
        private WeightFragment.ClickHandler value;
        public PrimaryClickListener bindFragment(WeightFragment.ClickHandler value) {
            this.value = value;
            // Returning null for a null handler means a view is never given a listener that has
            // nothing to call.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view to the handler's save action. This relies on bindFragment
            // having handed this listener out only with a non-null value.
            this.value.onSaveClick(arg0); 
        }
    }
    public static class ViewModelClickListener implements android.view.View.OnClickListener{
        private com.meldavel.monitor.viewmodel.BmiViewModel value;
        /**
         * Rebinds the shared instance to the current view model, returning null when there is none
         * so btnReweigh gets no listener.
         */
        public ViewModelClickListener bindViewModel(com.meldavel.monitor.viewmodel.BmiViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards btnReweigh's click to the view model's start action.
            this.value.onStartClick(arg0); 
        }
    }
    public static class SecondaryClickListener implements android.view.View.OnClickListener{
        private WeightFragment.ClickHandler value;
        /**
         * Same contract as PrimaryClickListener.bindFragment: returns this for a handler and null
         * for none.
         */
        public SecondaryClickListener bindFragment(WeightFragment.ClickHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards llUser's click to the handler's user popup action.
            this.value.showUserPopup(arg0); 
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
