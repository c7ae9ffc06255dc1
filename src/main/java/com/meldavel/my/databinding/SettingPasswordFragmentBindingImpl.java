/*
 * Binds a seven-view layout to a SettingPasswordFragment.ClickHandler presenter and a
 * RegistViewModel. Setters and observable callbacks only OR bits into mDirtyFlags under the
 * object's lock and request a rebind. executeBindings then takes and clears the bits atomically,
 * computes what those bits cover, and updates only the matching views. Registration slots 0 to 3
 * watch four view-model fields, and three cached listeners route clicks: NextClickListener to the
 * presenter, BackClickListener and CodeClickListener to the view model.
 */
package com.meldavel.my.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;

import com.meldavel.framework.binding.command.SafeConsumer;
import com.meldavel.framework.binding.command.SafeFunction;
import com.meldavel.library.view.edittext.MyEditText;
import com.meldavel.my.BR;
import com.meldavel.my.fragment.SettingPasswordFragment;
import com.meldavel.my.viewmodel.RegistViewModel;

public class SettingPasswordFragmentBindingImpl extends SettingPasswordFragmentBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    // cached click listeners
    private SettingPasswordFragmentBindingImpl.CodeClickListener codeClickListener;
    private SettingPasswordFragmentBindingImpl.NextClickListener nextClickListener;
    private SettingPasswordFragmentBindingImpl.BackClickListener backClickListener;
    // 0x1 passwordIcon, 0x2 passwordVisible, 0x4 confirmPasswordIcon, 0x8 confirmPasswordVisible,
    // 0x10 presenter, 0x20 viewModel, 0x40 everything
    private long mDirtyFlags = -1L;

    public SettingPasswordFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, includes, sViewsWithIds));
    }
    /**
     * Slots: 0 root LinearLayout, 1 topBar, 2 phoneEdit, 3 eyeButton, 4 codeEdit, 5 clearButton, 6
     * confirmButton; a view of another type fails the cast. The 4 passed up reserves observable
     * slots 0 to 3.
     */
    private SettingPasswordFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 4
            , (android.widget.Button) bindings[6]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[5]
            , (com.meldavel.library.view.edittext.MyEditText) bindings[2]
            , (com.meldavel.library.view.edittext.MyEditText) bindings[4]
            , (com.meldavel.library.view.TopBar) bindings[1]
            );
        this.confirmButton.setTag(null);
        this.eyeButton.setTag(null);
        this.clearButton.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.phoneEdit.setTag(null);
        this.codeEdit.setTag(null);
        this.topBar.setTag(null);
        setRootTag(root);
        // Runs after all view fields are assigned, so the first full bind sees a complete object.
        invalidateAll();
    }

    /**
     * Assignment, not OR: 0x40 belongs to every mask in executeBindings, so one bit refreshes
     * every view and re-registers every observable.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    /**
     * True until executeBindings clears the flags, which starts non-zero and is set again by every
     * setter or field change.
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
     * presenter and viewModel ids go to the typed setters; other ids return false with no change.
     * A wrong object type throws ClassCastException; null is accepted and clears the variable.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.presenter == variableId) {
            setPresenter((SettingPasswordFragment.ClickHandler) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((RegistViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Marks 0x10, which in executeBindings refreshes only the confirm button listener and the top
     * bar back command; null detaches both.
     */
    @Override
    public void setPresenter(@Nullable SettingPasswordFragment.ClickHandler Presenter) {
        this.presenter = Presenter;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }
    /**
     * 0x20 appears in every mask but 0x50, so swapping the view model refreshes icons, input
     * types, listeners and clearCommand, and re-registers slots 0 to 3 on the new object's fields.
     */
    @Override
    public void setViewModel(@Nullable RegistViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * Slots match updateRegistration: 0 passwordIcon, 1 passwordVisible, 2 confirmPasswordIcon, 3
     * confirmPasswordVisible, marking 0x1, 0x2, 0x4, 0x8. True makes the base class schedule a
     * rebind; an unknown slot gives false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onConfirmDrawableChanged((androidx.databinding.ObservableField<android.graphics.drawable.Drawable>) object, fieldId);
            case 1 :
                return onEyeStateChanged((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onClearDrawableChanged((androidx.databinding.ObservableField<android.graphics.drawable.Drawable>) object, fieldId);
            case 3 :
                return onPasswordVisibleChanged((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * Slot 0, registered to viewModel.passwordIcon; bit 0x1 refreshes only the eye button image.
     */
    private boolean onConfirmDrawableChanged(androidx.databinding.ObservableField<android.graphics.drawable.Drawable> ConfirmDrawable, int fieldId) {
        // Only a whole-value notification (BR._all) marks the bit. Other field ids return false
        // and request no rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 1, viewModel.passwordVisible; bit 0x2 recomputes phoneEdit's input type.
     */
    private boolean onEyeStateChanged(androidx.databinding.ObservableField<java.lang.Boolean> EyeState, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 2, viewModel.confirmPasswordIcon; bit 0x4 refreshes only the clear button image.
     */
    private boolean onClearDrawableChanged(androidx.databinding.ObservableField<android.graphics.drawable.Drawable> ClearDrawable, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 3, viewModel.confirmPasswordVisible; bit 0x8 recomputes codeEdit's input type.
     */
    private boolean onPasswordVisibleChanged(androidx.databinding.ObservableField<java.lang.Boolean> PasswordVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Flags are read and zeroed under one lock, so a change during the pass sets a new bit and
     * causes another pass rather than being dropped. All values are computed before any view is
     * touched, and each view update is gated by the bits that feed it.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // Locals give the whole pass one consistent presenter and view model even if a setter runs
        // meanwhile.
        SettingPasswordFragment.ClickHandler presenter = this.presenter;
        RegistViewModel viewModel = this.viewModel;
        SafeConsumer<View> presenterBackCommand;
        SettingPasswordFragmentBindingImpl.NextClickListener presenterSubmitClick;
        // 0x50 means presenter changed or full refresh. With a null presenter the submit listener
        // and back command stay null, which clears them on the views.
        if ((dirtyFlags & 0x50L) != 0L && presenter != null) {
            presenterBackCommand = presenter.backCommand;
            SettingPasswordFragmentBindingImpl.NextClickListener nextClick = nextClickListener;
            if (nextClick == null) {
                nextClick = new SettingPasswordFragmentBindingImpl.NextClickListener();
                nextClickListener = nextClick;
            }
            presenterSubmitClick = nextClick.bind(presenter);
        } else {
            presenterSubmitClick = null;
            presenterBackCommand = null;
        }
        Drawable viewModelPasswordIconGet;
        SettingPasswordFragmentBindingImpl.CodeClickListener viewModelCodeClick;
        SafeConsumer<MyEditText> viewModelClearInput;
        SettingPasswordFragmentBindingImpl.BackClickListener viewModelBackClick;
        int passwordInputType;
        Drawable viewModelConfirmPasswordIconGet;
        int confirmPasswordInputType;
        // Skipped when only 0x10 is set; the fallback values are then unused, since every later
        // mask that reads them is also unmet.
        if ((dirtyFlags & 0x6fL) != 0L) {
            if ((dirtyFlags & 0x61L) != 0L) {
                ObservableField<Drawable> viewModelPasswordIcon;
                if (viewModel != null) {
                    viewModelPasswordIcon = viewModel.passwordIcon;
                } else {
                    viewModelPasswordIcon = null;
                }
                // Moves the slot-0 observation to the current field each pass; null unregisters
                // it.
                updateRegistration(0, viewModelPasswordIcon);
                if (viewModelPasswordIcon != null) {
                    viewModelPasswordIconGet = viewModelPasswordIcon.get();
                } else {
                    viewModelPasswordIconGet = null;
                }
            } else {
                viewModelPasswordIconGet = null;
            }
            // Depends only on which view model is bound, so rebuilt on 0x20 or 0x40; with no view
            // model the listeners and clearCommand are null and the views lose them.
            if ((dirtyFlags & 0x60L) != 0L && viewModel != null) {
                SettingPasswordFragmentBindingImpl.CodeClickListener codeClick = this.codeClickListener;
                if (codeClick == null) {
                    codeClick = new SettingPasswordFragmentBindingImpl.CodeClickListener();
                    this.codeClickListener = codeClick;
                }
                viewModelCodeClick = codeClick.bind(viewModel);
                viewModelClearInput = viewModel.clearCommand;
                SettingPasswordFragmentBindingImpl.BackClickListener backClick = this.backClickListener;
                if (backClick == null) {
                    backClick = new SettingPasswordFragmentBindingImpl.BackClickListener();
                    this.backClickListener = backClick;
                }
                viewModelBackClick = backClick.bind(viewModel);
            } else {
                viewModelClearInput = null;
                viewModelBackClick = null;
                viewModelCodeClick = null;
            }
            // Example: confirmPasswordVisible unchanged, passwordVisible set to false: slot 1 sets
            // 0x2, this branch runs, passwordVisible is false and phoneEdit gets input type 1; the
            // icons and listeners are left alone.
            long passwordVisibleDirty = dirtyFlags & 0x62L;
            if (passwordVisibleDirty != 0L) {
                ObservableField<Boolean> viewModelPasswordVisible;
                if (viewModel != null) {
                    viewModelPasswordVisible = viewModel.passwordVisible;
                } else {
                    viewModelPasswordVisible = null;
                }
                updateRegistration(1, viewModelPasswordVisible);
                // Null view model, field or value all unbox to false, so the input type is 1.
                boolean passwordVisible = ViewDataBinding.safeUnbox(viewModelPasswordVisible != null ? viewModelPasswordVisible.get() : null);
                if (passwordVisibleDirty != 0L) {
                    dirtyFlags |= passwordVisible ? 1024L : 512L;
                }
                // 129: text password input, 1: plain text input
                passwordInputType = passwordVisible ? 129 : 1;
            } else {
                passwordInputType = 0;
            }
            if ((dirtyFlags & 0x64L) != 0L) {
                ObservableField<Drawable> viewModelConfirmPasswordIcon;
                if (viewModel != null) {
                    viewModelConfirmPasswordIcon = viewModel.confirmPasswordIcon;
                } else {
                    viewModelConfirmPasswordIcon = null;
                }
                updateRegistration(2, viewModelConfirmPasswordIcon);
                if (viewModelConfirmPasswordIcon != null) {
                    viewModelConfirmPasswordIconGet = viewModelConfirmPasswordIcon.get();
                } else {
                    viewModelConfirmPasswordIconGet = null;
                }
            } else {
                viewModelConfirmPasswordIconGet = null;
            }
            long confirmPasswordVisibleDirty = dirtyFlags & 0x68L;
            if (confirmPasswordVisibleDirty != 0L) {
                ObservableField<Boolean> viewModelConfirmPasswordVisible;
                if (viewModel != null) {
                    viewModelConfirmPasswordVisible = viewModel.confirmPasswordVisible;
                } else {
                    viewModelConfirmPasswordVisible = null;
                }
                updateRegistration(3, viewModelConfirmPasswordVisible);
                boolean confirmPasswordVisible = ViewDataBinding.safeUnbox(viewModelConfirmPasswordVisible != null ? viewModelConfirmPasswordVisible.get() : null);
                if (confirmPasswordVisibleDirty != 0L) {
                    dirtyFlags |= confirmPasswordVisible ? 256L : 128L;
                }
                confirmPasswordInputType = confirmPasswordVisible ? 129 : 1;
            } else {
                confirmPasswordInputType = 0;
            }
        } else {
            viewModelConfirmPasswordIconGet = null;
            confirmPasswordInputType = 0;
            passwordInputType = 0;
            viewModelClearInput = null;
            viewModelBackClick = null;
            viewModelPasswordIconGet = null;
            viewModelCodeClick = null;
        }
        // Submit clicks reach the presenter's onSubmitClick; the top bar gets backCommand first
        // and null second.
        if ((dirtyFlags & 0x50L) != 0L) {
            this.confirmButton.setOnClickListener(presenterSubmitClick);
            com.meldavel.library.util.databinding.bindingadapter.topbar.TopBarBindingAdapter.bindTopBarClickCommands(this.topBar, presenterBackCommand, (SafeConsumer) null);
        }
        // Eye button calls togglePasswordVisible, clear button toggleConfirmPasswordVisible; both
        // fields share clearCommand with the other two arguments null.
        if ((dirtyFlags & 0x60L) != 0L) {
            this.eyeButton.setOnClickListener(viewModelBackClick);
            this.clearButton.setOnClickListener(viewModelCodeClick);
            SafeConsumer nullCommand = (SafeConsumer) null;
            SafeFunction nullFunction = (SafeFunction) null;
            com.meldavel.library.util.databinding.bindingadapter.EditTextBindingAdapter.EditTextBindings.bindTextCommands(this.phoneEdit, viewModelClearInput, nullCommand, nullFunction);
            com.meldavel.library.util.databinding.bindingadapter.EditTextBindingAdapter.EditTextBindings.bindTextCommands(this.codeEdit, viewModelClearInput, nullCommand, nullFunction);
        }
        if ((dirtyFlags & 0x61L) != 0L) {
            ImageViewBindingAdapter.setImageDrawable(this.eyeButton, viewModelPasswordIconGet);
        }
        if ((dirtyFlags & 0x64L) != 0L) {
            ImageViewBindingAdapter.setImageDrawable(this.clearButton, viewModelConfirmPasswordIconGet);
        }
        // Shares the mask of its computation, so the fallback 0 is never set as an input type.
        if ((dirtyFlags & 0x62L) != 0L) {
            this.phoneEdit.setInputType(passwordInputType);
        }
        if ((dirtyFlags & 0x68L) != 0L) {
            this.codeEdit.setInputType(confirmPasswordInputType);
        }
    }

    /**
     * bind returns itself, or null for a null target, so its result detaches the listener when
     * passed to setOnClickListener. Reused across passes; attached to the eye button, clicks call
     * the view model's togglePasswordVisible.
     */
    public static class BackClickListener implements android.view.View.OnClickListener{
        private RegistViewModel value;

        public BackClickListener bind(RegistViewModel viewModel) {
            this.value = viewModel;
            return value  == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) { value.togglePasswordVisible(arg0);
        }
    }
    /**
     * Same bind contract; on the confirm button, clicks call the presenter's onSubmitClick.
     */
    public static class NextClickListener implements android.view.View.OnClickListener{
        private SettingPasswordFragment.ClickHandler value;

        public NextClickListener bind(SettingPasswordFragment.ClickHandler viewModel) {
            this.value = viewModel;
            return value  == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) { value.onSubmitClick(arg0);
        }
    }
    /**
     * Same bind contract; on the clear button, clicks call toggleConfirmPasswordVisible.
     */
    public static class CodeClickListener implements android.view.View.OnClickListener{
        private RegistViewModel value;

        public CodeClickListener bind(RegistViewModel viewModel) {
            this.value = viewModel;
            return value  == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) { value.toggleConfirmPasswordVisible(arg0);
        }
    }
}
