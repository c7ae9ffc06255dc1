/*
 * Binds the blood sugar layout to a presenter and a view model using the same dirty-bit scheme.
 * Setters and the callbacks for the observed hint fields set bits and request a rebind, and
 * executeBindings consumes those bits to refresh only the affected views. The presenter drives the
 * top bar commands. The view model drives clickLayout's visibility and click listener, observed
 * through slot 0 on hintVisible, and the title text, observed through slot 1 on hintText.
 */
package com.meldavel.monitor.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.meldavel.framework.binding.command.SafeConsumer;
import com.meldavel.framework.view.DrawerView;
import com.meldavel.library.util.databinding.bindingadapter.topbar.TopBarBindingAdapter;
import com.meldavel.library.view.TopBar;
import com.meldavel.library.view.VerticalViewPager;
import com.meldavel.monitor.BindingVariables;
import com.meldavel.monitor.R;
import com.meldavel.monitor.fragment.VerticalBloodSugarFragment;
import com.meldavel.monitor.viewmodel.VerticalBloodSugarViewModel;

public class BloodSugarBinding extends AbstractBloodSugarBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    /**
     * Created on the first pass that has a view model, then re-bound on later passes rather than
     * replaced.
     */
    private BloodSugarClickListener mViewModelClickListener;
    // bits: 0x1 showHint, 0x2 errorMessage, 0x4 presenter, 0x8 view model, 0x10 rebind all
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.drawer_blood_sugar, 5);
        sViewsWithIds.put(R.id.vp_blood_suger, 4);
    }

    public BloodSugarBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots, indices 0 to 5, are unpacked by the private constructor in the order its
        // superclass expects.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private BloodSugarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observer slots: 0 for hintVisible and 1 for hintText, as dispatched in
        // onFieldChange.
        super(bindingComponent, root, 2
                , (com.meldavel.framework.view.DrawerView) bindings[5]
                , (android.widget.RelativeLayout) bindings[0]
                , (android.widget.RelativeLayout) bindings[2]
                , (TopBar) bindings[1]
                , (TextView) bindings[3]
                , (VerticalViewPager) bindings[4]
        );
        // Clears the tags that mapBindings used to locate these views.
        this.topLayout.setTag(null);
        this.clickLayout.setTag(null);
        this.topBar.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        // Runs after all fields are assigned, so the scheduled first pass can read every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x10 is contained in every mask tested in executeBindings (0x14, 0x19, 0x18, 0x1a),
            // so setting it alone rebinds every view.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from any setter or field change until executeBindings resets the flags to 0.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Any id other than presenter or viewModel is rejected with false.
        if (BindingVariables.presenter == variableId) {
            setPresenter((com.meldavel.monitor.fragment.VerticalBloodSugarFragment.ClickHandlers) variable);
        } else if (BindingVariables.viewModel == variableId) {
            setViewModel((com.meldavel.monitor.viewmodel.VerticalBloodSugarViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setPresenter(@Nullable com.meldavel.monitor.fragment.VerticalBloodSugarFragment.ClickHandlers Presenter) {
        this.presenter = Presenter;

        synchronized (this) {
            // Only the 0x14 mask includes 0x4, so a new presenter rebinds the top bar commands
            // alone.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BindingVariables.presenter);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable VerticalBloodSugarViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            // 0x8 reaches the hint visibility, click listener and title blocks, but not the top
            // bar block.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BindingVariables.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers match the updateRegistration calls in executeBindings; unknown slots report
        // no change.
        switch (localFieldId) {
            case 0: {
                return onBooleanChanged((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            }
            case 1: {
                return onStringChanged((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            }
        }
        return false;
    }

    private boolean onBooleanChanged(androidx.databinding.ObservableField<java.lang.Boolean> DrawerViewModelShowHintObservable, int fieldId) {
        // Only a change reported for the whole field marks bit 0x1; returning true lets the base
        // class schedule a rebind.
        if (fieldId == BindingVariables._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onStringChanged(androidx.databinding.ObservableField<java.lang.String> ViewModelErrorMessageObservable, int fieldId) {
        // Bit 0x2 appears only in the 0x1a mask, so a hintText change updates titleText and
        // nothing else.
        if (fieldId == BindingVariables._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Reading and zeroing the flags under one lock keeps bits set during this pass for the
            // next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.meldavel.monitor.fragment.VerticalBloodSugarFragment.ClickHandlers presenter = this.presenter;
        VerticalBloodSugarViewModel viewModel = this.viewModel;

        SafeConsumer<View> presenterRightClick = null;
        SafeConsumer<View> presenterLeftClick = null;
        boolean viewModelShowHint = false;
        java.lang.String viewModelErrorMessage = null;

        BloodSugarClickListener viewModelOnStartClickAndroidViewViewAndroidViewView1 = null;

        ObservableField<String> viewModelErrorMessageObservable = null;

        ObservableField<Boolean> viewModelShowHintObservable = null;

        // Starts as View.VISIBLE (0) and is switched to GONE below when the hint flag is false.
        int viewModelShowHintVisibility = 0;

        // Example: with dirtyFlags = 0x8, 0x8 & 0x14 is 0, so the presenter's commands are left as
        // they were.
        if ((dirtyFlags & 0x14L) != 0) {
                if (presenter != null) {
                    // read presenter.topBarRightClick
                    presenterRightClick = presenter.hiddenClickAction;
                    // read presenter.topBarLeftClick
                    presenterLeftClick = presenter.backClickAction;
                }
        }
        if ((dirtyFlags & 0x19L) != 0) {
            if (viewModel != null) {
                // read viewModel.showHint
                viewModelShowHintObservable = viewModel.hintVisible;
            }
            // Points slot 0 at the current hintVisible field, or unregisters it when there is
            // none, so only the live view model's field triggers rebinds.
            updateRegistration(0, viewModelShowHintObservable);
            // safeUnbox maps a null Boolean to false, so a missing flag value hides clickLayout.
            if (viewModelShowHintObservable != null) {
                // read viewModel.showHint.get()
                viewModelShowHint = ViewDataBinding.safeUnbox(viewModelShowHintObservable.get());
            }

            if((dirtyFlags & 0x19L) != 0) {
                if(viewModelShowHint) {
                        dirtyFlags |= 0x40L;
                } else {
                        dirtyFlags |= 0x20L;
                }
            }

                // read viewModel.showHint ? View.VISIBLE : View.GONE
            if (!viewModelShowHint) {
                // Example: hintVisible holding true keeps 0 (VISIBLE); holding false or null
                // yields GONE.
                viewModelShowHintVisibility = View.GONE;
            }

            // Only 0x8 or 0x10 rebuilds the listener; a hint change alone (0x1) gives 0x1 & 0x18 =
            // 0.
            if ((dirtyFlags & 0x18L) != 0) {
                    // With a null view model the local stays null, and clickLayout's listener is
                    // cleared below.
                    if (viewModel != null) {
                        // read viewModel.onStartClick(v)
                        viewModelOnStartClickAndroidViewViewAndroidViewView1 = ((mViewModelClickListener == null) ? (mViewModelClickListener = new BloodSugarClickListener()) : mViewModelClickListener).bind(viewModel);
                    }
            }
        }
        // Matches a hintText change, a new view model or a full rebind.
        if ((dirtyFlags & 0x1aL) != 0) {
                if (viewModel != null) {
                    // read viewModel.errorMessage
                    viewModelErrorMessageObservable = viewModel.hintText;
                }
                // Moves slot 1 to the current hintText field in the same way slot 0 follows
                // hintVisible.
                updateRegistration(1, viewModelErrorMessageObservable);
                if (viewModelErrorMessageObservable != null) {
                    // read viewModel.errorMessage.get()
                    viewModelErrorMessage = viewModelErrorMessageObservable.get();
                }
        }
        if ((dirtyFlags & 0x18L) != 0) {

            // Passing null here removes clickLayout's previous click handling.
            this.clickLayout.setOnClickListener(viewModelOnStartClickAndroidViewViewAndroidViewView1);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            this.clickLayout.setVisibility(viewModelShowHintVisibility);
        }

        if ((dirtyFlags & 0x14L) != 0) {

            // backClickAction goes to the left and hiddenClickAction to the right; both are null
            // without a presenter.
            TopBarBindingAdapter.bindTopBarClickCommands(this.topBar, presenterLeftClick, presenterRightClick);

        }
        if ((dirtyFlags & 0x1aL) != 0) {

            // Shows hintText in titleText; a null value clears it.
            TextViewBindingAdapter.setText(this.titleText, viewModelErrorMessage);
        }
    }

    // Listener Stub Implementations
    public static class BloodSugarClickListener implements View.OnClickListener {
        /**
         * Dereferenced by onClick, so this listener is only installed after bind received a
         * non-null view model.
         */
        private com.meldavel.monitor.viewmodel.VerticalBloodSugarViewModel value;

        @Override
        public void onClick(View arg0) {
            this.value.onStartClick(arg0);
        }

        public BloodSugarClickListener bind(VerticalBloodSugarViewModel value) {
            this.value = value;
            // Returning null for a null view model means no listener is installed, rather than one
            // that would dereference null on click.
            return value == null ? null : this;
        }
    }
}
