/*
 * Binds the blood sugar measuring layout to a BloodSugarClickHandler and a
 * BloodSugarMeasureViewModel. The view model's six ObservableFields are registered in slots 0 to
 * 5, and a change in one sets its own dirty bit. executeBindings re-reads only the fields whose
 * bits, or the view model or full-invalidation bits, are set, turning booleans into visibility
 * values and strings into text. Clicks go through three reusable listener stubs that forward to
 * the handler or the view model, and a stub is installed only while its target is non-null.
 */
package com.meldavel.monitor.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.meldavel.framework.view.emptyview.EmptyViewForIndicator;
import com.meldavel.library.view.BloodSugerCircleView;
import com.meldavel.library.view.DecimalScaleRulerView;
import com.meldavel.monitor.BindingVariables;
import com.meldavel.monitor.R;
import com.meldavel.monitor.fragment.BloodSugarFragment;
import com.meldavel.monitor.viewmodel.BloodSugarMeasureViewModel;

public class FragmentBloodSugarBindingImpl extends FragmentBloodSugarBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Views at indices 7 to 18 are located by resource id. Indices 1 to 6 carry binding
        // expressions and are found by tag, with 0 as the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.llyt_blood_sugar, 7);
        sViewsWithIds.put(R.id.rbtn_boold_sugar_break_fast, 8);
        sViewsWithIds.put(R.id.rbtn_boold_sugar_lunch, 9);
        sViewsWithIds.put(R.id.rbtn_boold_sugar_dinner, 10);
        sViewsWithIds.put(R.id.rbtn_boold_sugar_temp, 11);
        sViewsWithIds.put(R.id.circle, 12);
        sViewsWithIds.put(R.id.rbtn_boold_sugar_befoe_meal, 13);
        sViewsWithIds.put(R.id.rbtn_boold_sugar_after_meal, 14);
        sViewsWithIds.put(R.id.iv_blood_sugar_switch, 15);
        sViewsWithIds.put(R.id.rl_ruler_blood_suger, 16);
        sViewsWithIds.put(R.id.ruler_blood_suger, 17);
        sViewsWithIds.put(R.id.ev_sugar, 18);
    }

    // views
    @NonNull
    private final LinearLayout mRootView;

    /**
     * Each stub is created on first need and then reused; rebinding swaps its target instead of
     * allocating a new listener.
     */
    private FragmentFirstClickListener mFragmentFirstClickListener;

    private FragmentSecondClickListener mFragmentSecondClickListener;

    private ViewModelClickListener mViewModelClickListener;
    // Dirty flags
    private long mDirtyFlags = -1;

    public FragmentBloodSugarBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Nineteen slots are resolved from the inflated layout before the private constructor
        // casts them to their view types.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }

    private FragmentBloodSugarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Six observable slots, one for each view model field the layout reads.
        super(bindingComponent, root, 6
                , (Button) bindings[6]
                , (Button) bindings[5]
                , (BloodSugerCircleView) bindings[12]
                , (EmptyViewForIndicator) bindings[18]
                , (ImageView) bindings[15]
                , (LinearLayout) bindings[2]
                , (LinearLayout) bindings[7]
                , (LinearLayout) bindings[4]
                , (RadioButton) bindings[14]
                , (RadioButton) bindings[13]
                , (RadioButton) bindings[8]
                , (RadioButton) bindings[10]
                , (RadioButton) bindings[9]
                , (RadioButton) bindings[11]
                , (RelativeLayout) bindings[16]
                , (DecimalScaleRulerView) bindings[17]
                , (TextView) bindings[3]
                , (TextView) bindings[1]
        );
        this.firstButton.setTag(null);
        this.secondButton.setTag(null);
        this.leftLayout.setTag(null);
        this.rightLayout.setTag(null);
        this.mRootView = (LinearLayout) bindings[0];
        this.mRootView.setTag(null);
        this.valueText.setTag(null);
        this.unitText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the bits with 0x100 alone, which every mask in executeBindings includes.
            mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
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
            // Variables arrive by id: fragment carries the click handler and viewModel the measure
            // view model. Other ids are refused with false.
            setFragment((BloodSugarFragment.BloodSugarClickHandler) variable);
        } else if (BindingVariables.viewModel == variableId) {
            setViewModel((BloodSugarMeasureViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setFragment(@Nullable BloodSugarFragment.BloodSugarClickHandler Fragment) {
        this.fragment = Fragment;
        synchronized (this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BindingVariables.fragment);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable BloodSugarMeasureViewModel ViewModel) {
        // A new view model sets 0x80, which lies inside every field mask, so all six fields are
        // re-read and re-registered from it on the next pass.
        this.viewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(BindingVariables.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers match the updateRegistration calls in executeBindings, and each handler
        // maps its slot to the matching low dirty bit.
        switch (localFieldId) {
            case 0:
                return onTitleFieldChanged((ObservableField<String>) object, fieldId);
            case 1:
                return onVisibleFieldChanged((ObservableField<Boolean>) object, fieldId);
            case 2:
                return onSubtitleFieldChanged((ObservableField<String>) object, fieldId);
            case 3:
                return onUnitFieldChanged((ObservableField<String>) object, fieldId);
            case 4:
                return onFlagFieldChanged((ObservableField<Boolean>) object, fieldId);
            case 5:
                return onEnabledFieldChanged((ObservableField<Boolean>) object, fieldId);
        }
        return false;
    }

    private boolean onTitleFieldChanged(ObservableField<String> ObservableField, int fieldId) {
        // Only a notification carrying the all id marks bit 0x1 and returns true so a rebind is
        // scheduled. A per-property id returns false.
        if (fieldId == BindingVariables.all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onVisibleFieldChanged(ObservableField<Boolean> ObservableField, int fieldId) {
        if (fieldId == BindingVariables.all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onSubtitleFieldChanged(ObservableField<String> ObservableField, int fieldId) {
        if (fieldId == BindingVariables.all) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onUnitFieldChanged(ObservableField<String> ObservableField, int fieldId) {
        if (fieldId == BindingVariables.all) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onFlagFieldChanged(ObservableField<Boolean> ObservableField, int fieldId) {
        if (fieldId == BindingVariables.all) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onEnabledFieldChanged(ObservableField<Boolean> ObservableField, int fieldId) {
        if (fieldId == BindingVariables.all) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Reading and clearing the mask under the lock lets a field change during binding set
            // new bits and trigger another pass.
            mDirtyFlags = 0;
        }
        BloodSugarFragment.BloodSugarClickHandler fragment = this.fragment;
        BloodSugarMeasureViewModel viewModel = this.viewModel;
        ObservableField<String> viewModelActionText = null;
        ObservableField<Boolean> viewModelRetestVisible = null;
        ObservableField<String> viewModelResultValue = null;
        ObservableField<String> viewModelSelectedUser = null;
        ObservableField<Boolean> viewModelListVisible = null;
        ObservableField<Boolean> viewModelSubmitEnabled = null;

        FragmentFirstClickListener fragmentFirstClickListener = null;
        FragmentSecondClickListener fragmentSecondClickListener = null;
        ViewModelClickListener viewModelClickListener = null;
        String viewModelActionTextString = null;
        String viewModelResultValueString = null;
        String viewModelSelectedUserString = null;
        int viewModelRetestVisibleViewVISIBLEViewGONE = 0;
        int viewModelListVisibleViewVISIBLEViewINVISIBLE = 0;
        int viewModelSubmitEnabledViewVISIBLEViewGONE = 0;

        // Listeners change only when the handler or everything is dirty. With a null handler the
        // locals stay null, and the later setOnClickListener calls detach any earlier listener.
        if ((dirtyFlags & 0x140L) != 0 && fragment != null) {
            if (mFragmentFirstClickListener == null) {
                mFragmentFirstClickListener = new FragmentFirstClickListener();
            }
            fragmentFirstClickListener = mFragmentFirstClickListener.setFragment(fragment);
            if (mFragmentSecondClickListener == null) {
                mFragmentSecondClickListener = new FragmentSecondClickListener();
            }
            fragmentSecondClickListener = mFragmentSecondClickListener.setFragment(fragment);
        }
        // 0x1bf covers every bit except the handler's 0x40, so a change to the handler alone skips
        // all view model reads.
        if ((dirtyFlags & 0x1bfL) != 0) {
            // The retest listener is refreshed only on view model or full rebinds, because no
            // observable field affects it.
            if ((dirtyFlags & 0x180L) != 0 && viewModel != null) {
                if (mViewModelClickListener == null) {
                    mViewModelClickListener = new ViewModelClickListener();
                }
                viewModelClickListener = mViewModelClickListener.setViewModel(viewModel);
            }
            // Example: actionText changes and onTitleFieldChanged sets 0x1. Then 0x1 & 0x1bf and
            // 0x1 & 0x181 are both non-zero, so actionText is re-read and the second button's text
            // is reset. Every other mask (0x182, 0x184 and so on) misses, and those views stay
            // untouched.
            if ((dirtyFlags & 0x181L) != 0) {
                if (viewModel != null) {
                    // read viewModel.actionText
                    viewModelActionText = viewModel.actionText;
                }
                // Registering slot 0 with the field just read replaces whatever was observed
                // there, so a previous view model's field stops marking this binding dirty.
                updateRegistration(0, viewModelActionText);
                if (viewModelActionText != null) {
                    viewModelActionTextString = viewModelActionText.get();
                }
            }
            if ((dirtyFlags & 0x182L) != 0) {
                if (viewModel != null) {
                    // read viewModel.retestVisible
                    viewModelRetestVisible = viewModel.retestVisible;
                }
                updateRegistration(1, viewModelRetestVisible);
                // safeUnbox turns a missing field or a null value into false, so the second button
                // defaults to GONE.
                boolean retestVisible = ViewDataBinding.safeUnbox(viewModelRetestVisible != null ? viewModelRetestVisible.get() : null);
                dirtyFlags |= retestVisible ? 0x1000L : 0x800L;
                viewModelRetestVisibleViewVISIBLEViewGONE = retestVisible ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x184L) != 0) {
                if (viewModel != null) {
                    // read viewModel.resultValue
                    viewModelResultValue = viewModel.resultValue;
                }
                updateRegistration(2, viewModelResultValue);
                if (viewModelResultValue != null) {
                    viewModelResultValueString = viewModelResultValue.get();
                }
            }
            if ((dirtyFlags & 0x188L) != 0) {
                if (viewModel != null) {
                    // read viewModel.selectedUser
                    viewModelSelectedUser = viewModel.selectedUser;
                }
                updateRegistration(3, viewModelSelectedUser);
                if (viewModelSelectedUser != null) {
                    viewModelSelectedUserString = viewModelSelectedUser.get();
                }
            }
            if ((dirtyFlags & 0x190L) != 0) {
                if (viewModel != null) {
                    // read viewModel.listVisible
                    viewModelListVisible = viewModel.listVisible;
                }
                updateRegistration(4, viewModelListVisible);
                boolean listVisible = ViewDataBinding.safeUnbox(viewModelListVisible != null ? viewModelListVisible.get() : null);
                dirtyFlags |= listVisible ? 0x4000L : 0x2000L;
                // INVISIBLE rather than GONE, so the right layout keeps its space when the list is
                // hidden.
                viewModelListVisibleViewVISIBLEViewINVISIBLE = listVisible ? View.VISIBLE : View.INVISIBLE;
            }
            if ((dirtyFlags & 0x1a0L) != 0) {
                if (viewModel != null) {
                    // read viewModel.submitEnabled
                    viewModelSubmitEnabled = viewModel.submitEnabled;
                }
                updateRegistration(5, viewModelSubmitEnabled);
                // A null submitEnabled field or value counts as false and hides the first button.
                boolean submitEnabled = ViewDataBinding.safeUnbox(viewModelSubmitEnabled != null ? viewModelSubmitEnabled.get() : null);
                dirtyFlags |= submitEnabled ? 0x400L : 0x200L;
                viewModelSubmitEnabledViewVISIBLEViewGONE = submitEnabled ? View.VISIBLE : View.GONE;
            }
        }
        // The first button and the left layout share one handler: taps on the first go to
        // onFormClick, and taps on the left layout go to showUserPopup.
        if ((dirtyFlags & 0x140L) != 0) {
            this.firstButton.setOnClickListener(fragmentFirstClickListener);
            this.leftLayout.setOnClickListener(fragmentSecondClickListener);
        }
        if ((dirtyFlags & 0x1a0L) != 0) {
            // The first button's visibility comes from submitEnabled, independent of its click
            // listener, which follows the handler.
            this.firstButton.setVisibility(viewModelSubmitEnabledViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x180L) != 0) {
            this.secondButton.setOnClickListener(viewModelClickListener);
        }
        if ((dirtyFlags & 0x181L) != 0) {
            // A null string, from a missing view model or field, is passed straight to setText.
            TextViewBindingAdapter.setText(this.secondButton, viewModelActionTextString);
        }
        if ((dirtyFlags & 0x182L) != 0) {
            this.secondButton.setVisibility(viewModelRetestVisibleViewVISIBLEViewGONE);
        }
        // rightLayout toggles on listVisible. The second button's visibility above comes from
        // retestVisible, separately from its text and listener.
        if ((dirtyFlags & 0x190L) != 0) {
            this.rightLayout.setVisibility(viewModelListVisibleViewVISIBLEViewINVISIBLE);
        }
        // valueText shows the selectedUser string, and unitText below shows the resultValue
        // string.
        if ((dirtyFlags & 0x188L) != 0) {
            TextViewBindingAdapter.setText(this.valueText, viewModelSelectedUserString);
        }
        if ((dirtyFlags & 0x184L) != 0) {
            TextViewBindingAdapter.setText(this.unitText, viewModelResultValueString);
        }
    }
    // Listener Stub Implementations
    public static class FragmentFirstClickListener implements android.view.View.OnClickListener{
        private BloodSugarFragment.BloodSugarClickHandler fragment;

        public FragmentFirstClickListener setFragment(BloodSugarFragment.BloodSugarClickHandler fragment) {
            this.fragment = fragment;
            // A null handler yields a null listener instead of this stub. onClick depends on that,
            // since it calls the handler without a null check.
            return this.fragment == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            fragment.onFormClick(view);
        }
    }
    public static class FragmentSecondClickListener implements android.view.View.OnClickListener{
        /**
         * Bound to the left layout; a tap asks the handler to show its user popup for the tapped
         * view.
         */
        private BloodSugarFragment.BloodSugarClickHandler fragment;

        public FragmentSecondClickListener setFragment(BloodSugarFragment.BloodSugarClickHandler fragment) {
            this.fragment = fragment;
            return this.fragment == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            fragment.showUserPopup(view);
        }
    }
    /**
     * Attached to the second button while a view model is present. setViewModel swaps its target
     * whenever the view model or the whole binding is rebound.
     */
    public static class ViewModelClickListener implements android.view.View.OnClickListener{
        private com.meldavel.monitor.viewmodel.BloodSugarMeasureViewModel viewModel;

        public ViewModelClickListener setViewModel(com.meldavel.monitor.viewmodel.BloodSugarMeasureViewModel viewModel) {
            this.viewModel = viewModel;
            return this.viewModel == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            viewModel.onRetest(view);
        }
    }
}
