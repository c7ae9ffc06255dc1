/*
 * Binds a layout holding a date wheel and a submit button to a GestationEndViewModel, routing the
 * button's clicks to the model's onDateConfirm. setViewModel, called directly or through
 * setVariable, sets a dirty bit and requests a rebind. executeBindings later reads and clears the
 * bits under the object's lock and, if the model bit or the full-refresh bit is set, installs or
 * removes the click listener. A single reusable ViewModelClickListener carries the current model
 * to the button.
 */
package com.meldavel.found.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.meldavel.found.R;
import com.meldavel.found.articledetail.GestationEndViewModel;

public class DateWheelBindingImpl extends DateWheelBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        // Only the wheel is found by id, at slot 2 of the array mapBindings fills; the root and
        // the button, slots 0 and 1, are located through their layout tags.
        viewsWithIds.put(R.id.dv_gestation_end_date, 2);
    }

    // views
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final Button submitButton;
    // variables
    private ViewModelClickListener viewModelClickListener;

    public DateWheelBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: root layout, submit button and date wheel.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includes, viewsWithIds));
    }

    private DateWheelBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (com.meldavel.framework.view.wheelview.widget.DateWheelView) bindings[2]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the tag that marked this view for lookup during mapping.
        this.rootLayout.setTag(null);
        this.submitButton = (Button) bindings[1];
        this.submitButton.setTag(null);
        // Stores this binding on the root view so it can be retrieved from that view later.
        setRootTag(root);
        // Queues the first bind, so executeBindings runs at least once even if no model is ever
        // set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces rather than ORs into the flags: the all-ones start value becomes 0x2, the
            // full-refresh bit, which the 0x3 mask in executeBindings still catches.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Either bit, model or full refresh, means a bind is still queued.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only the viewModel id is accepted; any other id returns false without storing anything,
        // and a value of the wrong type throws ClassCastException.
        if (com.meldavel.found.FoundConstants.viewModel == variableId) {
            setViewModel((GestationEndViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable GestationEndViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            // Sets bit 0x1 under the same lock executeBindings uses to read and clear the flags,
            // so a change made during a bind is kept for the next one.
            mDirtyFlags |= 0x1L;
        }
        // Observers of the viewModel property hear of the change before the rebind is requested.
        notifyPropertyChanged(com.meldavel.found.FoundConstants.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (local field count 0), so no field change ever
        // triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and zeroing in one locked step means bits set by later setter calls survive
            // for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener androidxDatabindingViewDataBindingSafeUnboxViewModelOnDateConfirm = null;
        com.meldavel.found.articledetail.GestationEndViewModel viewModel = this.viewModel;

        // 0x3 is the model bit plus the full-refresh bit; after the constructor the flags are 0x2
        // and after setViewModel they include 0x1, so both cases enter.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null model the listener local stays null and the button's listener is
                // removed below.
                if (viewModel != null) {
                    // read viewModel::onDateConfirm
                    androidxDatabindingViewDataBindingSafeUnboxViewModelOnDateConfirm = (((viewModelClickListener == null) ? (viewModelClickListener = new ViewModelClickListener()) : viewModelClickListener).setViewModel(viewModel));
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // Uses the same mask as the read above, so the button is touched only when its
            // listener may have changed.
            this.submitButton.setOnClickListener(androidxDatabindingViewDataBindingSafeUnboxViewModelOnDateConfirm);
        }
    }
    // Listener Stub Implementations
    public static class ViewModelClickListener implements android.view.View.OnClickListener{
        /**
         * One instance is kept per binding and re-pointed at each new model instead of allocating
         * a listener per bind.
         */
        private GestationEndViewModel viewModel;

        public ViewModelClickListener setViewModel(GestationEndViewModel viewModel) {
            this.viewModel = viewModel;
            // Returns null for a null model so the result can be passed straight to
            // setOnClickListener to clear it.
            return viewModel == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            // Reached only while a non-null model is installed, because a null model leaves the
            // button with no listener.
            viewModel.onDateConfirm(arg0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
