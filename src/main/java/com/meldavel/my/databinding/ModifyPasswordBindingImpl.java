/*
 * Binds the modify-password layout to a ModifyPasswordViewModel and a handlers object from the
 * fragment. Setters and observable-field callbacks only OR bits into mDirtyFlags under the object
 * lock and request a rebind. executeBindings later swaps the flags to zero, reads only the sources
 * whose bits are set, re-registers six observable slots, and pushes input types, drawables and
 * click handlers onto the views. Bits 0x1 to 0x20 are the six slots, 0x40 is the presenter, 0x80
 * the view model and 0x100 a full refresh that every mask includes.
 */
package com.meldavel.my.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.meldavel.my.BR;

public class ModifyPasswordBindingImpl extends ModifyPasswordBinding {

    /**
     * Both tables are null, so mapBindings works with no included layouts and no id-to-index
     * table.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * The root LinearLayout, taken from bindings index 0, is held only in this subclass and not in
     * the base class.
     */
    @NonNull
    private final LinearLayout rootLayout;

    /**
     * Each of these four listeners is created lazily in executeBindings and kept for later passes;
     * a later bind call only swaps the object it forwards clicks to.
     */
    private PresenterClickListener presenterListener;
    private FirstActionClickListener firstListener;
    private SecondActionClickListener secondListener;
    private ThirdActionClickListener thirdListener;
    /**
     * Maps the inflated view tree into an array of 9 slots, indices 0 to 8, which the private
     * constructor then casts to the concrete view types.
     */
    public ModifyPasswordBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 9, sIncludes, sViewsWithIds));
    }
    private ModifyPasswordBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // 6 is the number of observable-field slots, matching cases 0 to 5 in onFieldChange. The
        // index order decides which view lands in which field. For example, bindings[8] becomes
        // submitButton, bindings[3] thirdIconView and bindings[2] emailEdit.
        super(bindingComponent, view, 6
            , (android.widget.Button) bindings[8]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[3]
            , (com.meldavel.library.view.edittext.MyEditText) bindings[4]
            , (com.meldavel.library.view.edittext.MyEditText) bindings[6]
            , (com.meldavel.library.view.edittext.MyEditText) bindings[2]
            , (com.meldavel.library.view.TopBar) bindings[1]
            );
        // Clears each stored view's tag, since mapBindings has finished reading the tags.
        this.submitButton.setTag(null);
        this.firstIconView.setTag(null);
        this.secondIconView.setTag(null);
        this.thirdIconView.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nameEdit.setTag(null);
        this.phoneEdit.setTag(null);
        this.emailEdit.setTag(null);
        this.topBar.setTag(null);
        // Stores this binding on the root view. invalidateAll then replaces the all-ones initial
        // flag value with 0x100 and schedules the first executeBindings.
        setRootTag(view);
        invalidateAll();
    }

    /**
     * Sets the flags to 0x100 instead of ORing, which drops any pending narrower bits. Nothing is
     * lost, because every mask in executeBindings already contains 0x100.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x100L;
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
            if (BR.presenter == variableId) {
                setPresenter((com.meldavel.my.fragment.ModifyPasswordFragment.ModifyPasswordHandlers) variable);
            }
            else if (BR.viewModel == variableId) {
                setViewModel((com.meldavel.my.viewmodel.ModifyPasswordViewModel) variable);
            }
            else {
                variableSet = false;
            }
            return variableSet;
    }

    @Override
    public void setPresenter(@Nullable com.meldavel.my.fragment.ModifyPasswordFragment.ModifyPasswordHandlers Presenter) {
        // Stores the field before marking bit 0x40, so the rebind that follows reads the new
        // presenter. A null presenter is accepted; the next pass then hands null to the submit
        // listener and to the text and top bar adapters.
        this.presenter = Presenter;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.meldavel.my.viewmodel.ModifyPasswordViewModel ViewModel) {
        // Same pattern with bit 0x80. Every view model mask also contains 0x80, so a new model
        // re-reads all six observables and re-binds the three icon click listeners.
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onEnabledChanged((ObservableField<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onIconChanged((ObservableField<android.graphics.drawable.Drawable>) object, fieldId);
            case 2 :
                return onVisibleChanged((ObservableField<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onCheckedChanged((ObservableField<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onLeftIconChanged((ObservableField<android.graphics.drawable.Drawable>) object, fieldId);
            case 5 :
                return onRightIconChanged((ObservableField<android.graphics.drawable.Drawable>) object, fieldId);
        }
        return false;
    }
    /**
     * Slot 0 is newPasswordVisible; its bit 0x1 selects the 0x181 block, which sets nameEdit's
     * input type.
     */
    private boolean onEnabledChanged(ObservableField<java.lang.Boolean> ViewModelEnabled, int fieldId) {
        // Only a notification carrying BR.all marks the slot dirty; any other field id returns
        // false and causes no rebind.
        if (fieldId == BR.all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 1 is oldPasswordIcon; its bit 0x2 selects the 0x182 block, whose drawable goes to
     * thirdIconView.
     */
    private boolean onIconChanged(ObservableField<android.graphics.drawable.Drawable> ViewModelIcon, int fieldId) {
        if (fieldId == BR.all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 2 is confirmPasswordVisible; its bit 0x4 selects the 0x184 block, which sets
     * phoneEdit's input type.
     */
    private boolean onVisibleChanged(ObservableField<java.lang.Boolean> ViewModelVisible, int fieldId) {
        if (fieldId == BR.all) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 3 is oldPasswordVisible; its bit 0x8 selects the 0x188 block, which sets emailEdit's
     * input type.
     */
    private boolean onCheckedChanged(ObservableField<java.lang.Boolean> ViewModelChecked, int fieldId) {
        if (fieldId == BR.all) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 4 is confirmPasswordIcon; its bit 0x10 selects the 0x190 block, whose drawable goes to
     * secondIconView.
     */
    private boolean onLeftIconChanged(ObservableField<android.graphics.drawable.Drawable> ViewModelLeftIcon, int fieldId) {
        if (fieldId == BR.all) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 5 is newPasswordIcon; its bit 0x20 selects the 0x1a0 block, whose drawable goes to
     * firstIconView.
     */
    private boolean onRightIconChanged(ObservableField<android.graphics.drawable.Drawable> ViewModelRightIcon, int fieldId) {
        if (fieldId == BR.all) {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and zeroes the flags in one locked step. A change that arrives during this pass
        // sets fresh bits and requests another rebind instead of being erased.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults stay in place whenever a source is null, so the views below then receive
        // null drawables and null listeners.
        int viewModelOldPasswordVisibilityViewVISIBLEViewGONE = 0;
        int viewModelConfirmPasswordVisibilityViewVISIBLEViewGONE = 0;
        java.lang.Boolean viewModelNewPasswordVisibilityGet = null;
        java.lang.Boolean viewModelConfirmPasswordVisibilityGet = null;
        java.lang.Boolean viewModelOldPasswordVisibilityGet = null;
        android.graphics.drawable.Drawable viewModelConfirmPasswordIconGet = null;
        com.meldavel.framework.binding.command.SafeConsumer<com.meldavel.library.view.edittext.MyEditText> presenterTextClick = null;
        int viewModelNewPasswordVisibilityViewVISIBLEViewGONE = 0;
        androidx.databinding.ObservableField<java.lang.Boolean> viewModelNewPasswordVisibility = null;
        android.view.View.OnClickListener viewModelThirdActionPresenterToggleConfirmPasswordVisibilityAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener viewModelSecondActionPresenterToggleNewPasswordVisibilityAndroidViewViewOnClickListener = null;
        android.graphics.drawable.Drawable viewModelOldPasswordIconGet = null;
        android.graphics.drawable.Drawable viewModelNewPasswordIconGet = null;
        androidx.databinding.ObservableField<android.graphics.drawable.Drawable> viewModelOldPasswordIcon = null;
        androidx.databinding.ObservableField<java.lang.Boolean> viewModelConfirmPasswordVisibility = null;
        com.meldavel.framework.binding.command.SafeConsumer<android.view.View> presenterSubmitClick = null;
        androidx.databinding.ObservableField<java.lang.Boolean> viewModelOldPasswordVisibility = null;
        android.view.View.OnClickListener presenterSubmitButtonAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener viewModelFirstActionPresenterToggleOldPasswordVisibilityAndroidViewViewOnClickListener = null;
        androidx.databinding.ObservableField<android.graphics.drawable.Drawable> viewModelNewPasswordIcon = null;
        // Both variables are read into locals once, so every block in this pass works with the
        // same presenter and model.
        com.meldavel.my.fragment.ModifyPasswordFragment.ModifyPasswordHandlers presenter = this.presenter;
        androidx.databinding.ObservableField<android.graphics.drawable.Drawable> viewModelConfirmPasswordIcon = null;

        com.meldavel.my.viewmodel.ModifyPasswordViewModel viewModel = this.viewModel;

        // Runs on a new view model or a full refresh. With a null model the three listener locals
        // stay null, and the icon views get null click listeners in the matching block below.
        if ((dirtyFlags & 0x180L) != 0) {
            if (viewModel != null) {
                if (thirdListener == null) {
                    thirdListener = new ThirdActionClickListener();
                }
                // bind returns the same instance for a non-null model, so each icon keeps one
                // listener object across rebinds.
                viewModelThirdActionPresenterToggleConfirmPasswordVisibilityAndroidViewViewOnClickListener = thirdListener.bind(viewModel);

                if (secondListener == null) {
                    secondListener = new SecondActionClickListener();
                }
                viewModelSecondActionPresenterToggleNewPasswordVisibilityAndroidViewViewOnClickListener = secondListener.bind(viewModel);

                if (firstListener == null) {
                    firstListener = new FirstActionClickListener();
                }
                viewModelFirstActionPresenterToggleOldPasswordVisibilityAndroidViewViewOnClickListener = firstListener.bind(viewModel);
            }
        }
        // input type 129 shows the text masked as a password, 1 shows it as plain text
        if ((dirtyFlags & 0x181L) != 0) {
                // Reached on bit 0x1, 0x80 or 0x100. updateRegistration runs even when the field
                // is null, so slot 0 always follows whatever the model currently holds, including
                // nothing.
                if (viewModel != null) {
                    // read viewModel.newPasswordVisibility
                    viewModelNewPasswordVisibility = viewModel.newPasswordVisible;
                }
                updateRegistration(0, viewModelNewPasswordVisibility);

                if (viewModelNewPasswordVisibility != null) {
                    // read viewModel.newPasswordVisibility.get()
                    viewModelNewPasswordVisibilityGet = viewModelNewPasswordVisibility.get();
                }
                // safeUnbox turns a null Boolean into false, so a missing field or a null value
                // gives input type 1. For example, get() returning true gives 129 for nameEdit.
                boolean viewModelNewPasswordVisibilitySafeUnbox = androidx.databinding.ViewDataBinding.safeUnbox(viewModelNewPasswordVisibilityGet);
            if((dirtyFlags & 0x181L) != 0) {
                if(viewModelNewPasswordVisibilitySafeUnbox) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
            }

                viewModelNewPasswordVisibilityViewVISIBLEViewGONE = ((viewModelNewPasswordVisibilitySafeUnbox) ? (129) : (1));
        }
        // Reads oldPasswordIcon and re-registers slot 1. A null field or a null value leaves the
        // drawable null.
        if ((dirtyFlags & 0x182L) != 0) {
                if (viewModel != null) {
                    // read viewModel.oldPasswordIcon
                    viewModelOldPasswordIcon = viewModel.oldPasswordIcon;
                }
                updateRegistration(1, viewModelOldPasswordIcon);

                if (viewModelOldPasswordIcon != null) {
                    // read viewModel.oldPasswordIcon.get()
                    viewModelOldPasswordIconGet = viewModelOldPasswordIcon.get();
                }
        }
        // Same flow for slot 2; the resulting input type goes to phoneEdit.
        if ((dirtyFlags & 0x184L) != 0) {
                if (viewModel != null) {
                    // read viewModel.confirmPasswordVisibility
                    viewModelConfirmPasswordVisibility = viewModel.confirmPasswordVisible;
                }
                updateRegistration(2, viewModelConfirmPasswordVisibility);

                if (viewModelConfirmPasswordVisibility != null) {
                    // read viewModel.confirmPasswordVisibility.get()
                    viewModelConfirmPasswordVisibilityGet = viewModelConfirmPasswordVisibility.get();
                }
                boolean viewModelConfirmPasswordVisibilitySafeUnbox = androidx.databinding.ViewDataBinding.safeUnbox(viewModelConfirmPasswordVisibilityGet);
            if((dirtyFlags & 0x184L) != 0) {
                if(viewModelConfirmPasswordVisibilitySafeUnbox) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }

                viewModelConfirmPasswordVisibilityViewVISIBLEViewGONE = ((viewModelConfirmPasswordVisibilitySafeUnbox) ? (129) : (1));
        }
        // Slot 3 decides emailEdit's input type: true gives 129, while false or null gives 1.
        if ((dirtyFlags & 0x188L) != 0) {
                if (viewModel != null) {
                    // read viewModel.oldPasswordVisibility
                    viewModelOldPasswordVisibility = viewModel.oldPasswordVisible;
                }
                updateRegistration(3, viewModelOldPasswordVisibility);

                if (viewModelOldPasswordVisibility != null) {
                    // read viewModel.oldPasswordVisibility.get()
                    viewModelOldPasswordVisibilityGet = viewModelOldPasswordVisibility.get();
                }
                boolean viewModelOldPasswordVisibilitySafeUnbox = androidx.databinding.ViewDataBinding.safeUnbox(viewModelOldPasswordVisibilityGet);
            if((dirtyFlags & 0x188L) != 0) {
                if(viewModelOldPasswordVisibilitySafeUnbox) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }

                viewModelOldPasswordVisibilityViewVISIBLEViewGONE = ((viewModelOldPasswordVisibilitySafeUnbox) ? (129) : (1));
        }
        // Slot 4 supplies the drawable for secondIconView.
        if ((dirtyFlags & 0x190L) != 0) {
                if (viewModel != null) {
                    // read viewModel.confirmPasswordIcon
                    viewModelConfirmPasswordIcon = viewModel.confirmPasswordIcon;
                }
                updateRegistration(4, viewModelConfirmPasswordIcon);

                if (viewModelConfirmPasswordIcon != null) {
                    // read viewModel.confirmPasswordIcon.get()
                    viewModelConfirmPasswordIconGet = viewModelConfirmPasswordIcon.get();
                }
        }
        // Slot 5 supplies the drawable for firstIconView.
        if ((dirtyFlags & 0x1a0L) != 0) {
                if (viewModel != null) {
                    // read viewModel.newPasswordIcon
                    viewModelNewPasswordIcon = viewModel.newPasswordIcon;
                }
                updateRegistration(5, viewModelNewPasswordIcon);

                if (viewModelNewPasswordIcon != null) {
                    // read viewModel.newPasswordIcon.get()
                    viewModelNewPasswordIconGet = viewModelNewPasswordIcon.get();
                }
        }

        // Runs on a presenter change or a full refresh. With a null presenter, both commands and
        // the submit listener stay null.
        if ((dirtyFlags & 0x140L) != 0) {
            if (presenter != null) {
                // read presenter.textClick
                presenterTextClick = presenter.textClick;
                // read presenter.submitClick
                presenterSubmitClick = presenter.submitClick;
                if (presenterListener == null) {
                    presenterListener = new PresenterClickListener();
                }
                presenterSubmitButtonAndroidViewViewOnClickListener = presenterListener.bind(presenter);
            }
        }

        // As wired here, firstIconView calls toggleNewPasswordVisibility, secondIconView calls
        // toggleConfirmPasswordVisibility and thirdIconView calls toggleOldPasswordVisibility.
        if ((dirtyFlags & 0x180L) != 0) {
            this.firstIconView.setOnClickListener(viewModelSecondActionPresenterToggleNewPasswordVisibilityAndroidViewViewOnClickListener);
            this.secondIconView.setOnClickListener(viewModelThirdActionPresenterToggleConfirmPasswordVisibilityAndroidViewViewOnClickListener);
            this.thirdIconView.setOnClickListener(viewModelFirstActionPresenterToggleOldPasswordVisibilityAndroidViewViewOnClickListener);
        }
        // The same textClick command goes to all three edits, with null for their other two
        // commands. submitClick is passed as the top bar's first command and null as its second.
        if ((dirtyFlags & 0x140L) != 0) {
            this.submitButton.setOnClickListener(presenterSubmitButtonAndroidViewViewOnClickListener);
            com.meldavel.library.util.databinding.bindingadapter.EditTextBindingAdapter.EditTextBindings.bindTextCommands(this.nameEdit, presenterTextClick, (com.meldavel.framework.binding.command.SafeConsumer)null, (com.meldavel.framework.binding.command.SafeFunction)null);
            com.meldavel.library.util.databinding.bindingadapter.EditTextBindingAdapter.EditTextBindings.bindTextCommands(this.phoneEdit, presenterTextClick, (com.meldavel.framework.binding.command.SafeConsumer)null, (com.meldavel.framework.binding.command.SafeFunction)null);
            com.meldavel.library.util.databinding.bindingadapter.EditTextBindingAdapter.EditTextBindings.bindTextCommands(this.emailEdit, presenterTextClick, (com.meldavel.framework.binding.command.SafeConsumer)null, (com.meldavel.framework.binding.command.SafeFunction)null);
            com.meldavel.library.util.databinding.bindingadapter.topbar.TopBarBindingAdapter.bindTopBarClickCommands(this.topBar, presenterSubmitClick, (com.meldavel.framework.binding.command.SafeConsumer)null);
        }
        // Each drawable is applied only under its own slot bit, a model change or a full refresh,
        // so a change to one icon leaves the other two images untouched.
        if ((dirtyFlags & 0x1a0L) != 0) {
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.firstIconView, viewModelNewPasswordIconGet);
        }
        if ((dirtyFlags & 0x190L) != 0) {
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.secondIconView, viewModelConfirmPasswordIconGet);
        }
        if ((dirtyFlags & 0x182L) != 0) {
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.thirdIconView, viewModelOldPasswordIconGet);
        }
        // Each input type is applied only under the same mask that computed it, so the 0 default
        // is never written to a view.
        if ((dirtyFlags & 0x181L) != 0) {
            this.nameEdit.setInputType(viewModelNewPasswordVisibilityViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x184L) != 0) {
            this.phoneEdit.setInputType(viewModelConfirmPasswordVisibilityViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x188L) != 0) {
            this.emailEdit.setInputType(viewModelOldPasswordVisibilityViewVISIBLEViewGONE);
        }
    }
    // Listener Stub Implementations
    public static class PresenterClickListener implements android.view.View.OnClickListener{
        /**
         * The handlers object that clicks are forwarded to; it is replaced on each bind.
         */
        private com.meldavel.my.fragment.ModifyPasswordFragment.ModifyPasswordHandlers value;
        /**
         * Returns null for a null target, so setOnClickListener receives null and onClick can run
         * only while value is non-null.
         */
        public PresenterClickListener bind(com.meldavel.my.fragment.ModifyPasswordFragment.ModifyPasswordHandlers value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Passes the clicked view on to submitPassword.
            this.value.submitPassword(arg0);
        }
    }
    public static class FirstActionClickListener implements android.view.View.OnClickListener{
        private com.meldavel.my.viewmodel.ModifyPasswordViewModel value;
        /**
         * Follows the same null rule as PresenterClickListener.bind; executeBindings calls it only
         * with a non-null model.
         */
        public FirstActionClickListener bind(com.meldavel.my.viewmodel.ModifyPasswordViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Runs on thirdIconView clicks, following the wiring in executeBindings.
            this.value.toggleOldPasswordVisibility(arg0);
        }
    }
    public static class SecondActionClickListener implements android.view.View.OnClickListener{
        private com.meldavel.my.viewmodel.ModifyPasswordViewModel value;
        public SecondActionClickListener bind(com.meldavel.my.viewmodel.ModifyPasswordViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Runs on firstIconView clicks, following the wiring in executeBindings.
            this.value.toggleNewPasswordVisibility(arg0);
        }
    }
    public static class ThirdActionClickListener implements android.view.View.OnClickListener{
        private com.meldavel.my.viewmodel.ModifyPasswordViewModel value;
        public ThirdActionClickListener bind(com.meldavel.my.viewmodel.ModifyPasswordViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Runs on secondIconView clicks, following the wiring in executeBindings.
            this.value.toggleConfirmPasswordVisibility(arg0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
