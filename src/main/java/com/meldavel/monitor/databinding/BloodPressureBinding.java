/*
 * Binds the blood pressure layout to a fragment click handler and a view model. Setters and
 * observable-field callbacks only set bits in mDirtyFlags and request a rebind. executeBindings
 * later snapshots and clears those bits under the lock, reads only the sources whose bits are set,
 * and pushes the results to the top bar, endLayout and titleText. The showHint and errorMessage
 * fields are observed through slots 0 and 1 and re-registered on each pass, so the fields of a
 * replaced view model stop driving the views.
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
import com.meldavel.library.util.databinding.bindingadapter.topbar.TopBarBindingAdapter;
import com.meldavel.library.view.DrawerView;
import com.meldavel.library.view.TopBar;
import com.meldavel.library.view.VerticalViewPager;
import com.meldavel.monitor.BindingVariables;
import com.meldavel.monitor.R;
import com.meldavel.monitor.fragment.VerticalBloodPressureFragment;
import com.meldavel.monitor.viewmodel.VerticalBloodPressureViewModel;

public class BloodPressureBinding extends DrawerBindingBase {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    /**
     * Created lazily and reused on later passes, so rebinding the view model only re-targets this
     * listener.
     */
    private BloodPressureClickListener mViewModelClickListener;
    // bits: 0x1 showHint, 0x2 errorMessage, 0x4 fragment model, 0x8 view model, 0x10 rebind all
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.drawer_blood_pressure, 5);
        sViewsWithIds.put(R.id.vp_blood_pressure, 4);
    }

    public BloodPressureBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots hold the views at indices 0 to 5, which the private constructor casts in that
        // order.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private BloodPressureBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observer slots: 0 for showHint and 1 for errorMessage, matching the cases in
        // onFieldChange.
        super(bindingComponent, root, 2
                , (DrawerView) bindings[5]
                , (android.widget.RelativeLayout) bindings[0]
                , (android.widget.RelativeLayout) bindings[2]
                , (TopBar) bindings[1]
                , (TextView) bindings[3]
                , (com.meldavel.library.view.VerticalViewPager) bindings[4]
        );
        // Clears the tags mapBindings used to find these views.
        this.startLayout.setTag(null);
        this.endLayout.setTag(null);
        this.topBar.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        // Forces the first executeBindings to read every source, even before any setter has run.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This is an assignment, not an OR, because 0x10 alone is part of every mask
            // executeBindings tests, so this one bit rebinds everything.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true from any setter or field change until executeBindings zeroes the flags.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Returns false for any other id, so the caller can tell that the variable does not belong
        // to this layout.
        if (BindingVariables.presenter == variableId) {
            setDrawerFragmentModel((VerticalBloodPressureFragment.BloodPressureClickHandler) variable);
        } else if (BindingVariables.viewModel == variableId) {
            setDrawerViewModel((VerticalBloodPressureViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setDrawerFragmentModel(@Nullable VerticalBloodPressureFragment.BloodPressureClickHandler DrawerFragmentModel) {
        this.drawerFragmentModel = DrawerFragmentModel;

        synchronized (this) {
            // 0x4 falls only in the 0x14 mask, so a new handler rebinds the top bar commands and
            // nothing else.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BindingVariables.presenter);
        super.requestRebind();
    }

    @Override
    public void setDrawerViewModel(@Nullable VerticalBloodPressureViewModel DrawerViewModel) {
        this.drawerViewModel = DrawerViewModel;
        synchronized (this) {
            // 0x8 falls in the 0x19, 0x18 and 0x1a masks, so a new view model refreshes hint
            // visibility, the click listener and the title, but not the top bar.
            mDirtyFlags |= 0x8L;
        }

        notifyPropertyChanged(BindingVariables.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot ids are the ones passed to updateRegistration in executeBindings; any other id
        // reports no change.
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
        // Only a whole-field change counts. Returning true lets the base class schedule a rebind,
        // and bit 0x1 is picked up only by the 0x19 mask.
        if (fieldId == BindingVariables._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onStringChanged(androidx.databinding.ObservableField<java.lang.String> DrawerViewModelErrorMessageObservable, int fieldId) {
        // Bit 0x2 is picked up only by the 0x1a mask, so a new error message refreshes titleText
        // alone.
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
            // The snapshot and reset happen under the lock, so a change that arrives during this
            // pass sets fresh bits for the next pass rather than being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        VerticalBloodPressureFragment.BloodPressureClickHandler drawerFragmentModel = this.drawerFragmentModel;
        VerticalBloodPressureViewModel drawerViewModel = this.drawerViewModel;

        SafeConsumer<View> drawerFragmentModelRightClick = null;
        SafeConsumer<View> drawerFragmentModelLeftClick = null;
        boolean drawerViewModelShowHint = false;
        java.lang.String drawerViewModelErrorMessage = null;
        ObservableField<String> errorMessage = null;
        BloodPressureClickListener drawerViewModelOnStartClickAndroidViewViewAndroidViewView1 = null;
        androidx.databinding.ObservableField<java.lang.Boolean> drawerViewModelShowHintObservable = null;

        // 0 equals View.VISIBLE; it is lowered to GONE below when the hint is false.
        int drawerViewModelShowHintVisibility = 0;

        // Example: after setDrawerFragmentModel only 0x4 is set. Then 0x4 & 0x14 is nonzero, so
        // both commands are reread, while 0x4 & 0x19 and 0x4 & 0x1a are zero, so those blocks are
        // skipped.
        if ((dirtyFlags & 0x14L) != 0) {
                if (drawerFragmentModel != null) {
                    // read DrawerFragmentModel.topBarRightClick
                    drawerFragmentModelRightClick = drawerFragmentModel.startClick;
                    // read DrawerFragmentModel.topBarLeftClick
                    drawerFragmentModelLeftClick = drawerFragmentModel.backClick;
                }
        }
        if ((dirtyFlags & 0x19L) != 0) {
                if (drawerViewModel != null) {
                    // read DrawerViewModel.showHint
                    drawerViewModelShowHintObservable = drawerViewModel.showHint;
                }
                // Moves slot 0 to the current observable, or unregisters it when the observable is
                // null, so an old view model's field no longer triggers rebinds.
                updateRegistration(0, drawerViewModelShowHintObservable);

                // safeUnbox turns a null Boolean into false, so an unset hint hides endLayout.
                if (drawerViewModelShowHintObservable != null) {
                    // read DrawerViewModel.showHint.get()
                    drawerViewModelShowHint = ViewDataBinding.safeUnbox(drawerViewModelShowHintObservable.get());
                }

            if((dirtyFlags & 0x19L) != 0) {
                if(drawerViewModelShowHint) {
                        dirtyFlags |= 0x40L;
                } else {
                        dirtyFlags |= 0x20L;
                }
            }

                // read DrawerViewModel.showHint ? View.VISIBLE : View.GONE
            if (!drawerViewModelShowHint) {
                // Example: showHint holding false or null gives GONE; true keeps 0, which is
                // VISIBLE.
                drawerViewModelShowHintVisibility = View.GONE;
            }

            // A change to showHint alone (0x1) gives 0x1 & 0x18 = 0, so the listener is not
            // rebuilt; a new view model (0x8) or a full rebind does rebuild it.
            if ((dirtyFlags & 0x18L) != 0) {
                    // With no view model the local stays null, so endLayout's listener is cleared
                    // below.
                    if (drawerViewModel != null) {
                        // read DrawerViewModel.onStartClick(v)
                        drawerViewModelOnStartClickAndroidViewViewAndroidViewView1 = ((mViewModelClickListener == null) ? (mViewModelClickListener = new BloodPressureClickListener()) : mViewModelClickListener).bind(drawerViewModel);
                    }
            }
        }
        // 0x1a matches an errorMessage change (0x2), a new view model (0x8) or a full rebind
        // (0x10).
        if ((dirtyFlags & 0x1aL) != 0) {

                if (drawerViewModel != null) {
                    // read DrawerViewModel.errorMessage
                    errorMessage = drawerViewModel.errorMessage;
                }
                // Slot 1 follows the current errorMessage field in the same way slot 0 follows
                // showHint.
                updateRegistration(1, errorMessage);

                if (errorMessage != null) {
                    // read DrawerViewModel.errorMessage.get()
                    drawerViewModelErrorMessage = errorMessage.get();
                }
        }
        if ((dirtyFlags & 0x18L) != 0) {
            // A null listener here removes any earlier click handling from endLayout.
            this.endLayout.setOnClickListener(drawerViewModelOnStartClickAndroidViewViewAndroidViewView1);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            this.endLayout.setVisibility(drawerViewModelShowHintVisibility);
        }

        if ((dirtyFlags & 0x14L) != 0) {
            // The left command is backClick and the right is startClick; both are null when no
            // handler is set.
            TopBarBindingAdapter.bindTopBarClickCommands(this.topBar, drawerFragmentModelLeftClick, drawerFragmentModelRightClick);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            // The error message is shown in titleText, and a null message clears the text.
            TextViewBindingAdapter.setText(this.titleText, drawerViewModelErrorMessage);
        }
    }
    // Listener Stub Implementations
    public static class BloodPressureClickListener implements android.view.View.OnClickListener{
        /**
         * Set by bind. onClick dereferences this field, which is why bind hands the listener out
         * only for a non-null view model.
         */
        private VerticalBloodPressureViewModel value;
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onStartClick(arg0);
        }

        public BloodPressureClickListener bind(VerticalBloodPressureViewModel value) {
            this.value = value;
            // Returning null for a null view model means the caller installs no listener, instead
            // of one whose click would dereference null.
            return value == null ? null : this;
        }
    }
}
