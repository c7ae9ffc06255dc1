/*
 * Drives a register screen from a RegisterAndBindingViewModule. The selected state of two text
 * views follows viewModel.tabIndex, their clicks are routed to the view model, and the view model
 * is handed on to two stubbed child layouts once they are inflated. setViewModel and the tabIndex
 * observer set bits in mDirtyFlags. executeBindings reads and clears those bits under the lock,
 * re-registers tabIndex in slot 0, and runs only the blocks whose masks match. Inflated child stub
 * bindings are executed at the end of every pass, whatever the bits.
 */
package com.meldavel.my.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.meldavel.my.BR;
import com.meldavel.my.R;
import com.meldavel.my.viewmodel.RegisterAndBindingViewModule;

/**
 * Binds RegisterAndBindingViewModule. flag picks the selected view (2 selects bindPhone, 1 selects
 * codeText), and two click handlers are attached. Bits: 0x1 viewModel.tabIndex, 0x2 viewModel, 0x4
 * full refresh.
 */
public class RegisterBindingImpl extends RegisterBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The two stub views occupy slots 3 and 4 of the mapped array and are wrapped in
        // ViewStubProxy by the private constructor.
        sViewsWithIds.put(R.id.view_input_code, 3);
        sViewsWithIds.put(R.id.view_binding_phone, 4);
        sViewsWithIds.put(R.id.ll_menu, 5);
        // Slots 5 and 6 feed the contentLayout and coverView fields. Slots 0 to 2 come from
        // binding tags.
        sViewsWithIds.put(R.id.cv_user_headportrait_sets, 6);

    }
    // views
    @NonNull
    private final TextView bindPhone;
    // listeners
    private ReceiveCodeClickListener receiveCodeListener;
    /**
     * Listener objects are created on the first pass that has a view model and are then reused,
     * with only their view model swapped.
     */
    private SubmitClickListener submitListener;

    public RegisterBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: 0 menuLayout (the root), 1 bindPhone, 2 codeText, 3 and 4 the stubs, 5
        // contentLayout and 6 coverView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private RegisterBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field: slot 0 observes viewModel.tabIndex.
        super(bindingComponent, root, 1
            , (com.meldavel.framework.view.CoverView) bindings[6]
            , (LinearLayout) bindings[5]
            , (RelativeLayout) bindings[0]
            , (TextView) bindings[2]
            , new androidx.databinding.ViewStubProxy((ViewStub) bindings[4])
            , new androidx.databinding.ViewStubProxy((ViewStub) bindings[3])
            );
        this.bindPhone = (TextView) bindings[1];
        this.bindPhone.setTag(null);
        this.menuLayout.setTag(null);
        this.codeText.setTag(null);
        this.inputCodeStub.setContainingBinding(this);
        this.phoneStub.setContainingBinding(this);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-refresh bit, and it is part of both the 0x7 and 0x6 masks.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // viewModel is the only variable. Other ids return false.
        if (BR.viewModel == variableId) {
            setViewModel((RegisterAndBindingViewModule) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable RegisterAndBindingViewModule viewModel) {
        // Sets bit 0x2. The view model object itself is not observed, only its tabIndex field
        // through slot 0.
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 holds whatever tabIndex field was registered on the last pass.
        switch (localFieldId) {
            case 0 :
                return onFlagChanged((ObservableField<Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onFlagChanged(ObservableField<Integer> flag, int fieldId) {
        // Only whole-field changes (BR._all) mark bit 0x1. Other ids are ignored.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean flagPhoneFlag = false;
        boolean flagCodeFlag = false;
        RegisterAndBindingViewModule viewModel = this.viewModel;
        int flagGetInt = 0;
        android.view.View.OnClickListener viewModelOnLoginTabClickAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener viewModelOnRegisterTabClickAndroidViewViewOnClickListener = null;
        ObservableField<Integer> flag = null;

        // 0x7 is tabIndex 0x1, viewModel 0x2 or full refresh 0x4, so the tab state is recomputed
        // on any change.
        if ((dirtyFlags & 0x7L) != 0) {




                    if (viewModel != null) {
                        // read viewModel.tabIndex
                        flag = viewModel.tabIndex;
                    }
                    // Re-registered on each pass, so a new view model's tabIndex replaces the old
                    // one in slot 0.
                    updateRegistration(0, flag);


                    // safeUnbox turns a null Integer into 0, and a null field leaves flagGetInt at
                    // 0.
                    if (flag != null) {
                        // read viewModel.tabIndex.get()
                        flagGetInt = ViewDataBinding.safeUnbox(flag.get());
                    }





                // Any value other than 1 or 2, including the 0 from a null or empty field, leaves
                // both flags false and deselects both views.
                boolean flagPhoneFlag1 = (flagGetInt) == (2);
                flagPhoneFlag = flagPhoneFlag1;
                boolean flagCodeFlag1 = (flagGetInt) == (1);
                flagCodeFlag = flagCodeFlag1;
        }
        // 0x6 is viewModel 0x2 or full refresh 0x4, so a tabIndex change alone does not rebuild
        // the listeners. With a null view model both listeners stay null and the views lose their
        // click handlers.
        if ((dirtyFlags & 0x6L) != 0) {

                if (viewModel != null) {
                    // read viewModel::onLoginTabClick
                    viewModelOnLoginTabClickAndroidViewViewOnClickListener = (((receiveCodeListener == null) ? (receiveCodeListener = new ReceiveCodeClickListener()) : receiveCodeListener).bindViewModel(viewModel));
                    // read viewModel::onRegisterTabClick
                    viewModelOnRegisterTabClickAndroidViewViewOnClickListener = (((submitListener == null) ? (submitListener = new SubmitClickListener()) : submitListener).bindViewModel(viewModel));
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            this.bindPhone.setOnClickListener(viewModelOnLoginTabClickAndroidViewViewOnClickListener);
            this.codeText.setOnClickListener(viewModelOnRegisterTabClickAndroidViewViewOnClickListener);
            // Only an inflated stub has a child binding. A stub that is not yet inflated gets no
            // variable here.
            if (this.inputCodeStub.isInflated()) {
                this.inputCodeStub.getBinding().setVariable(BR.viewModel, viewModel);
            }
            if (this.phoneStub.isInflated()) {
                this.phoneStub.getBinding().setVariable(BR.viewModel, viewModel);
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            com.meldavel.library.util.databinding.bindingadapter.view.ViewBindings.bindIsSelected(this.bindPhone, flagPhoneFlag);
            com.meldavel.library.util.databinding.bindingadapter.view.ViewBindings.bindIsSelected(this.codeText, flagCodeFlag);
        }
        // Runs on every pass regardless of dirtyFlags, so inflated stub layouts are bound in the
        // same pass as this one.
        if (this.inputCodeStub.getBinding() != null) {
            executeBindingsOn(this.inputCodeStub.getBinding());
        }
        if (this.phoneStub.getBinding() != null) {
            executeBindingsOn(this.phoneStub.getBinding());
        }
    }
    // Listener Stub Implementations
    public static class ReceiveCodeClickListener implements android.view.View.OnClickListener{
        private RegisterAndBindingViewModule viewModel;
        /**
         * Returns null for a null view model, so setOnClickListener clears the handler rather than
         * installing one with no model behind it.
         */
        public ReceiveCodeClickListener bindViewModel(RegisterAndBindingViewModule value) {
            this.viewModel = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            viewModel.onLoginTabClick(arg0); 
        }
    }
    /**
     * Works like ReceiveCodeClickListener but forwards clicks on codeText to onRegisterTabClick.
     */
    public static class SubmitClickListener implements android.view.View.OnClickListener{
        private RegisterAndBindingViewModule viewModel;
        public SubmitClickListener bindViewModel(RegisterAndBindingViewModule value) {
            this.viewModel = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            viewModel.onRegisterTabClick(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    /* flag mapping
        flag 0 (0x1L): viewModel.tabIndex
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
