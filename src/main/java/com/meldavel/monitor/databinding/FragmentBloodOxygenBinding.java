/*
 * Binds the blood oxygen fragment layout to a BloodOxygenPresenter and a UserPopupHandler. The
 * presenter's showError, errorMessage, showContent and selectedUser observable fields drive the
 * test button's visibility, the description text, the progress bar's visibility and the status
 * text. Three reusable click listeners forward clicks to presenter or handler methods. Setters and
 * observable callbacks only set bits in mDirtyFlags under the instance lock and request a rebind.
 * executeBindings then snapshots and clears the bits, re-registers whichever observable fields it
 * reads, and touches only the views whose bits changed. Bits 0x1 to 0x8 are the four observable
 * slots, 0x10 the handler, 0x20 the presenter and 0x40 a full refresh.
 */
package com.meldavel.monitor.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.meldavel.library.view.NoScrollViewPager;
import com.meldavel.monitor.BindingVariables;
import com.meldavel.monitor.R;
import com.meldavel.monitor.fragment.BloodOxygenFragment;
import com.meldavel.monitor.viewmodel.BloodOxygenPresenter;

public class FragmentBloodOxygenBinding extends BloodOxygenBaseBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Views that have an id but no binding expression are found by id and stored after the
        // tagged views, so indices 7 to 11 follow the seven tagged slots 0 to 6.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rllyt_blood_oxygen_progress, 7);
        sViewsWithIds.put(R.id.blood_oxygen_pulse_rate, 8);
        sViewsWithIds.put(R.id.blood_oxygen_saturability, 9);
        sViewsWithIds.put(R.id.iv_temperature_switch, 10);
        sViewsWithIds.put(R.id.vp_blood_oxygen_test, 11);
    }
    // views
    @NonNull
    private final Button btnAction;
    @NonNull
    private final RelativeLayout rlRoot;
    // listeners
    private ViewModelClickListener viewModelClickListener;
    private FragmentClickListener fragmentClickListener;
    private FragmentBackClickListener fragmentBackClickListener;

    public FragmentBloodOxygenBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Twelve slots: the seven tagged views plus the five id-only views listed in
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private FragmentBloodOxygenBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 is the number of observable local fields, one for each presenter field registered in
        // executeBindings. The casts feed the base constructor by position, so bindings[8]
        // (blood_oxygen_pulse_rate) becomes tvSubtitle and bindings[9] (blood_oxygen_saturability)
        // becomes tvTitle.
        super(bindingComponent, root, 4
            , (TextView) bindings[8]
            , (TextView) bindings[9]
            , (ImageView) bindings[10]
            , (LinearLayout) bindings[4]
            , (ProgressBar) bindings[3]
            , (RelativeLayout) bindings[1]
            , (RelativeLayout) bindings[7]
            , (TextView) bindings[2]
            , (TextView) bindings[5]
            , (NoScrollViewPager) bindings[11]
        );
        // Only the seven tagged views, indices 0 to 6, have their tags cleared here; the five
        // id-only views are left as found.
        this.llButtons.setTag(null);
        this.rlRoot = (RelativeLayout) bindings[0];
        this.rlRoot.setTag(null);
        this.btnAction = (Button) bindings[6];
        this.btnAction.setTag(null);
        this.progressBar.setTag(null);
        this.rlTestButton.setTag(null);
        this.tvStatus.setTag(null);
        this.tvDescription.setTag(null);
        setRootTag(root);
        // Requests the first full pass, which also registers the observable slots. Until a
        // presenter is set, every slot registers null, the test button is GONE and the progress
        // bar is INVISIBLE.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the initial all-ones value with 0x40 alone, which is part of every mask
                // tested in executeBindings.
                mDirtyFlags = 0x40L;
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
        if (BindingVariables.fragment == variableId) {
            // A value of another type for a known id throws ClassCastException at the cast;
            // unknown ids return false.
            setFragment((com.meldavel.monitor.fragment.BloodOxygenFragment.UserPopupHandler) variable);
        }
        else if (BindingVariables.viewModel == variableId) {
            setViewModel((com.meldavel.monitor.viewmodel.BloodOxygenPresenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFragment(@Nullable com.meldavel.monitor.fragment.BloodOxygenFragment.UserPopupHandler Fragment) {
        this.fragment = Fragment;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BindingVariables.fragment);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.meldavel.monitor.viewmodel.BloodOxygenPresenter ViewModel) {
        // The presenter object itself is not observed. Replacing it sets 0x20, which is in every
        // presenter mask, so all four observable fields are re-read and re-registered.
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BindingVariables.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots 0 to 3 hold the presenter's showError, errorMessage, showContent and selectedUser
        // fields, in that order, as registered in executeBindings.
        switch (localFieldId) {
            case 0 :
                return onVisibilityChange((ObservableField<Boolean>) object, fieldId);
            case 1 :
                return onDescriptionChange((ObservableField<String>) object, fieldId);
            case 2 :
                return onProgressVisibleChange((ObservableField<Boolean>) object, fieldId);
            case 3 :
                return onStatusChange((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onVisibilityChange(ObservableField<Boolean> ViewModelVisibility, int fieldId) {
        // Only the observable-level notification counts; other property ids return false and leave
        // the flags alone. The next three handlers apply the same rule to bits 0x2, 0x4 and 0x8.
        if (fieldId == BindingVariables.observable) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onDescriptionChange(ObservableField<String> ViewModelDescription, int fieldId) {
        if (fieldId == BindingVariables.observable) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onProgressVisibleChange(ObservableField<Boolean> ViewModelProgressVisible, int fieldId) {
        if (fieldId == BindingVariables.observable) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onStatusChange(ObservableField<String> ViewModelStatus, int fieldId) {
        if (fieldId == BindingVariables.observable) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and reset under the lock, so a change raised by another thread mid-pass
            // sets a bit for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // fragment
        BloodOxygenFragment.UserPopupHandler fragment = this.fragment;
        // viewModel
        BloodOxygenPresenter viewModel = this.viewModel;
        // fragment::backClick
        android.view.View.OnClickListener fragmentBackClick = null;
        // fragment::pauseClick
        android.view.View.OnClickListener fragmentPauseClick = null;
        // viewModel::onClick
        android.view.View.OnClickListener viewModelOnClick = null;
        // viewModel.visibility
        ObservableField<Boolean> viewModelVisibility = null;
        // viewModel.visibility.getValue()
        Boolean viewModelVisibilityGetValue = null;
        // safe unbox viewModel.visibility.getValue()
        boolean viewModelVisibilityGetValue1 = false;
        // safe unbox viewModel.visibility.getValue() ? View.VISIBLE : View.GONE
        int viewModelVisibilityViewVISIBLEViewGONE = 0;
        // viewModel.description
        ObservableField<String> viewModelDescription = null;
        // viewModel.description.getValue()
        String viewModelDescriptionGetValue = null;
        // viewModel.progressVisible
        ObservableField<Boolean> viewModelProgressVisible = null;
        // viewModel.progressVisible.getValue()
        Boolean viewModelProgressVisibleGetValue = null;
        // safe unbox viewModel.progressVisible.getValue()
        boolean viewModelProgressVisibleGetValue1 = false;
        // safe unbox viewModel.progressVisible.getValue() ? View.VISIBLE : View.INVISIBLE
        int viewModelProgressVisibleViewVISIBLEViewINVISIBLE = 0;
        // viewModel.status
        ObservableField<String> viewModelStatus = null;
        // viewModel.status.getValue()
        String viewModelStatusGetValue = null;

        // 0x50 is the handler bit plus full refresh. A null handler leaves both listeners null,
        // which later clears the clicks on llButtons and btnAction.
        if ((dirtyFlags & 0x50L) != 0) {
                if (fragment != null) {
                    // read fragment::backClick
                    if (this.fragmentBackClickListener == null) {
                        // Listener objects are created on first need and then reused. setValue
                        // only retargets them, and it returns null for a null target.
                        this.fragmentBackClickListener = new FragmentBackClickListener();
                    }
                    fragmentBackClick = this.fragmentBackClickListener.setValue(fragment);
                    // read fragment::pauseClick
                    if (this.fragmentClickListener == null) {
                        this.fragmentClickListener = new FragmentClickListener();
                    }
                    fragmentPauseClick = this.fragmentClickListener.setValue(fragment);
                }
        }
        // 0x6f covers the presenter bit, the full-refresh bit and all four observable slots; each
        // inner block narrows this to its own slot plus 0x60.
        if ((dirtyFlags & 0x6fL) != 0) {
            if ((dirtyFlags & 0x60L) != 0) {
                if (viewModel != null) {
                    // read viewModel::onClick
                    if (this.viewModelClickListener == null) {
                        this.viewModelClickListener = new ViewModelClickListener();
                    }
                    viewModelOnClick = this.viewModelClickListener.setValue(viewModel);
                }
            }
            if ((dirtyFlags & 0x61L) != 0) {

                if (viewModel != null) {
                    // read viewModel.visibility
                    viewModelVisibility = viewModel.showError;
                }
                // Runs even when the field is null, because registering null drops the listener on
                // the previous presenter's field. A discarded presenter then no longer triggers
                // rebinds through slot 0.
                updateRegistration(0, viewModelVisibility);


                // A null presenter or null field value leaves viewModelVisibilityGetValue null,
                // which safeUnbox turns into false, so the test button ends up GONE.
                if (viewModelVisibility != null) {
                    // read viewModel.visibility.getValue()
                    viewModelVisibilityGetValue = viewModelVisibility.get();
                }
                // read safe unbox viewModel.visibility.getValue()
                viewModelVisibilityGetValue1 = androidx.databinding.ViewDataBinding.safeUnbox(viewModelVisibilityGetValue);
                if((dirtyFlags & 0x61L) != 0) {
                    if(viewModelVisibilityGetValue1) {
                            dirtyFlags |= 0x400L;
                    } else {
                            dirtyFlags |= 0x200L;
                    }
                }
                // read safe unbox viewModel.visibility.getValue() ? View.VISIBLE : View.GONE
                viewModelVisibilityViewVISIBLEViewGONE = (viewModelVisibilityGetValue1) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
            }
            if ((dirtyFlags & 0x62L) != 0) {

                if (viewModel != null) {
                    // read viewModel.description
                    viewModelDescription = viewModel.errorMessage;
                }
                updateRegistration(1, viewModelDescription);


                if (viewModelDescription != null) {
                    // read viewModel.description.getValue()
                    viewModelDescriptionGetValue = viewModelDescription.get();
                }
            }
            if ((dirtyFlags & 0x64L) != 0) {

                if (viewModel != null) {
                    // read viewModel.progressVisible
                    viewModelProgressVisible = viewModel.showContent;
                }
                updateRegistration(2, viewModelProgressVisible);


                // Same unboxing as slot 0, but false maps to INVISIBLE, so the progress bar keeps
                // its layout space while hidden; for example, showContent holding null gives
                // INVISIBLE.
                if (viewModelProgressVisible != null) {
                    // read viewModel.progressVisible.getValue()
                    viewModelProgressVisibleGetValue = viewModelProgressVisible.get();
                }
                // read safe unbox viewModel.progressVisible.getValue()
                viewModelProgressVisibleGetValue1 = androidx.databinding.ViewDataBinding.safeUnbox(viewModelProgressVisibleGetValue);
                if((dirtyFlags & 0x64L) != 0) {
                    if(viewModelProgressVisibleGetValue1) {
                            dirtyFlags |= 0x100L;
                    } else {
                            dirtyFlags |= 0x80L;
                    }
                }
                // read safe unbox viewModel.progressVisible.getValue() ? View.VISIBLE : View.INVISIBLE
                viewModelProgressVisibleViewVISIBLEViewINVISIBLE = (viewModelProgressVisibleGetValue1) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE);
            }
            if ((dirtyFlags & 0x68L) != 0) {

                if (viewModel != null) {
                    // read viewModel.status
                    viewModelStatus = viewModel.selectedUser;
                }
                // Slot 3 reads the presenter's selectedUser field, whose string is later written
                // to tvStatus.
                updateRegistration(3, viewModelStatus);


                if (viewModelStatus != null) {
                    // read viewModel.status.getValue()
                    viewModelStatusGetValue = viewModelStatus.get();
                }
            }
        }
        // Through the handler, llButtons triggers showUserPopup and btnAction triggers
        // onSelectClick.
        if ((dirtyFlags & 0x50L) != 0) {

                this.llButtons.setOnClickListener(fragmentPauseClick);
                this.btnAction.setOnClickListener(fragmentBackClick);
            }
        // Example: when only showContent fires, dirtyFlags is 0x4, so this block runs, while 0x4 &
        // 0x61, 0x4 & 0x62 and 0x4 & 0x68 are all zero and the other view updates are skipped.
        if ((dirtyFlags & 0x64L) != 0) {

                this.progressBar.setVisibility(viewModelProgressVisibleViewVISIBLEViewINVISIBLE);
            }
        // A null presenter installs a null listener, so taps on rlTestButton do nothing until a
        // presenter is set.
        if ((dirtyFlags & 0x60L) != 0) {

                this.rlTestButton.setOnClickListener(viewModelOnClick);
        }
        // rlTestButton's visibility follows slot 0 (showError): true shows it, while false or null
        // removes it from layout with GONE.
        if ((dirtyFlags & 0x61L) != 0) {

            this.rlTestButton.setVisibility(viewModelVisibilityViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x68L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvStatus, viewModelStatusGetValue);
        }
        if ((dirtyFlags & 0x62L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDescription, viewModelDescriptionGetValue);
        }
    }
    // callback impls
    public static class ViewModelClickListener implements android.view.View.OnClickListener{
        /**
         * The presenter that clicks are forwarded to. setValue returns null for a null presenter,
         * so the caller installs no listener at all instead of one whose click would dereference
         * null.
         */
        private BloodOxygenPresenter value;
        public ViewModelClickListener setValue(BloodOxygenPresenter value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.dismissError(arg0); 
        }
    }
    public static class FragmentClickListener implements android.view.View.OnClickListener{
        /**
         * Forwards clicks to showUserPopup and is installed on llButtons.
         */
        private BloodOxygenFragment.UserPopupHandler value;
        public FragmentClickListener setValue(BloodOxygenFragment.UserPopupHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.showUserPopup(arg0); 
        }
    }
    public static class FragmentBackClickListener implements android.view.View.OnClickListener{
        /**
         * Forwards clicks to onSelectClick and is installed on btnAction.
         */
        private BloodOxygenFragment.UserPopupHandler value;
        public FragmentBackClickListener setValue(BloodOxygenFragment.UserPopupHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onSelectClick(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
