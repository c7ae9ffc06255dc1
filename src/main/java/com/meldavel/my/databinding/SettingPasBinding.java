/*
 * Two-way binds a SettingPasViewModel to a form with a password edit, a confirmation edit, two
 * image views and a submit button. Text flows from the model's password and confirmPassword fields
 * into the edits during executeBindings. It flows back into those fields through two inverse
 * listeners driven by text watchers. Four observable fields sit in slots 0 to 3 and set bits 0x1
 * to 0x8, bit 0x10 is the view model and 0x20 is full invalidation. Setters and callbacks only set
 * bits, and each pass updates just the views those bits feed.
 */
package com.meldavel.my.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.meldavel.library.util.databinding.bindingadapter.view.ViewBindings;
import com.meldavel.my.BR;
import com.meldavel.my.viewmodel.SettingPasViewModel;

public class SettingPasBinding extends SettingPasswordBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    // views
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final EditText passwordEdit;
    @NonNull
    private final ImageView passwordToggle;
    @NonNull
    private final EditText confirmEdit;
    @NonNull
    private final ImageView confirmClear;
    // variables
    private TogglePasswordListener togglePasswordListener;
    private ClearConfirmListener clearConfirmListener;
    private SubmitListener submitListener;
    // Inverse Binding Event Handlers
    private InverseBindingListener passwordInverseListener = new InverseBindingListener() {
        // Runs through the text watcher installed on passwordEdit and copies its text into
        // viewModel.password. It does nothing while no view model or field is set.
        @Override
        public void onChange() {
            // Inverse of viewModel.password.get()
            //         is viewModel.password.set((String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(SettingPasBinding.this.passwordEdit);
            // viewModel
            SettingPasViewModel viewModel = SettingPasBinding.this.viewModel;

            if (viewModel != null) {
                // viewModel.password
                ObservableField<String> viewModelPassword = viewModel.password;
                if (viewModelPassword != null) {
                    viewModelPassword.set(callbackArg_0);
                }
            }
        }
    };
    /**
     * Same as the password listener, but it reads confirmEdit and writes confirmPassword.
     */
    private InverseBindingListener confirmInverseListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.confirmPassword.get()
            //         is viewModel.confirmPassword.set((String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(SettingPasBinding.this.confirmEdit);
            // viewModel
            SettingPasViewModel viewModel = SettingPasBinding.this.viewModel;

            if (viewModel != null) {
                // viewModel.confirmPassword
                ObservableField<String> viewModelConfirmPassword = viewModel.confirmPassword;
                if (viewModelConfirmPassword != null) {
                    viewModelConfirmPassword.set(callbackArg_0);
                }
            }
        }
    };
    // End Inverse Binding Event Handlers
    // ViewDataBinding
    private long dirtyFlags = -1;

    /**
     * 4 is the number of observable slots (0 to 3) used in executeBindings. The six mapped views
     * are: 0 root, 1 password edit, 2 password toggle, 3 confirmation edit, 4 confirmation image,
     * 5 submit button.
     */
    private SettingPasBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 4
            , (Button) bindings[5]
            );
        // The tags are needed only to map the views and are cleared once each view is held.
        this.submitButton.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.passwordEdit = (EditText) bindings[1];
        this.passwordEdit.setTag(null);
        this.passwordToggle = (ImageView) bindings[2];
        this.passwordToggle.setTag(null);
        this.confirmEdit = (EditText) bindings[3];
        this.confirmEdit.setTag(null);
        this.confirmClear = (ImageView) bindings[4];
        this.confirmClear.setTag(null);
        // Links the root view to this binding, then schedules the first full pass.
        this.setRootTag(root);
        invalidateAll();
    }

    public SettingPasBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Every mask in executeBindings contains 0x20, so this bit runs the whole pass. It is
            // also the only bit that installs the text watchers.
            dirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // settingPasViewModel is the only variable id this layout accepts, and any other id
        // returns false.
        if (BR.settingPasViewModel == variableId) {
            setViewModel((SettingPasViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable SettingPasViewModel viewModel) {
        // Bit 0x10 is in every view-model mask, so the next pass re-binds the three click
        // listeners and moves all four slots to the new model's fields.
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.settingPasViewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The slots follow the updateRegistration calls: 0 pwdVisible, 1 confirmPassword, 2
        // confirmPwdVisible, 3 password. Each handler sets the bit that its slot's branch tests.
        switch (localFieldId) {
            case 0 :
                return onVisibilityChange((ObservableField<Boolean>) object, fieldId);
            case 1 :
                return onPasswordChange((ObservableField<String>) object, fieldId);
            case 2 :
                return onConfirmEnabledChange((ObservableField<Boolean>) object, fieldId);
            case 3 :
                return onConfirmChange((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onVisibilityChange(ObservableField<Boolean> viewModelPwdVisible, int fieldId) {
        // Only the whole-object notification (BR._all) marks the bit. Any other property id
        // returns false and schedules nothing.
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 1 holds confirmPassword, so bit 0x2 re-reads that field and resets confirmEdit's text
     * (mask 0x32).
     */
    private boolean onPasswordChange(ObservableField<String> viewModelPassword, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 2 holds confirmPwdVisible, and bit 0x4 re-applies bindShowPassword to confirmEdit.
     */
    private boolean onConfirmEnabledChange(ObservableField<Boolean> viewModelConfirmPwdVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 3 holds password, so bit 0x8 re-reads it and resets passwordEdit's text (mask 0x38).
     */
    private boolean onConfirmChange(ObservableField<String> viewModelConfirmPassword, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the bits under the lock, so a change made while views update gets its
        // own pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // viewModel
        SettingPasViewModel viewModel = this.viewModel;
        // These stay null when the view model is null, which removes all three click listeners
        // below.
        TogglePasswordListener viewModelTogglePasswordVisibleAndroidViewViewOnClickListener = null;
        ClearConfirmListener viewModelToggleConfirmPasswordVisibleAndroidViewViewOnClickListener = null;
        SubmitListener viewModelSubmitNewPasswordAndroidViewViewOnClickListener = null;
        // viewModel.pwdVisible.get()
        Boolean viewModelPwdVisibleGet = null;
        // viewModel.confirmPassword.get()
        String viewModelConfirmPasswordGet = null;
        // viewModel.confirmPwdVisible.get()
        Boolean viewModelConfirmPwdVisibleGet = null;
        // viewModel.password.get()
        String viewModelPasswordGet = null;

        // 0x3f covers all six bits in use.
        if ((dirtyFlags & 0x3fL) != 0) {

            // The three method listeners depend only on which model is set. Each cached listener
            // is created once and then re-pointed here.
            if ((dirtyFlags & 0x30L) != 0 && viewModel != null) {
                // read viewModel::togglePasswordVisible
                if (this.togglePasswordListener == null) {
                    this.togglePasswordListener = new TogglePasswordListener();
                }
                viewModelTogglePasswordVisibleAndroidViewViewOnClickListener = this.togglePasswordListener.bind(viewModel);
                // read viewModel::toggleConfirmPasswordVisible
                if (this.clearConfirmListener == null) {
                    this.clearConfirmListener = new ClearConfirmListener();
                }
                viewModelToggleConfirmPasswordVisibleAndroidViewViewOnClickListener = this.clearConfirmListener.bind(viewModel);
                // read viewModel::submitNewPassword
                if (this.submitListener == null) {
                    this.submitListener = new SubmitListener();
                }
                viewModelSubmitNewPasswordAndroidViewViewOnClickListener = this.submitListener.bind(viewModel);
            }

            // Moves slot 0 to the current pwdVisible field. With a null model the slot is cleared,
            // and the value passed on stays null.
            if ((dirtyFlags & 0x31L) != 0) {
                // viewModel.pwdVisible
                ObservableField<Boolean> viewModelPwdVisible = null;
                if (viewModel != null) {
                    viewModelPwdVisible = viewModel.pwdVisible;
                }
                updateRegistration(0, viewModelPwdVisible);

                if (viewModelPwdVisible != null) {
                    viewModelPwdVisibleGet = viewModelPwdVisible.get();
                }
            }

            // Slot 1 follows confirmPassword. Its value is null for a null model or an empty
            // field.
            if ((dirtyFlags & 0x32L) != 0) {
                // viewModel.confirmPassword
                ObservableField<String> viewModelConfirmPassword = null;
                if (viewModel != null) {
                    viewModelConfirmPassword = viewModel.confirmPassword;
                }
                updateRegistration(1, viewModelConfirmPassword);

                if (viewModelConfirmPassword != null) {
                    viewModelConfirmPasswordGet = viewModelConfirmPassword.get();
                }
            }

            // Slot 2 follows confirmPwdVisible in the same way.
            if ((dirtyFlags & 0x34L) != 0) {
                // viewModel.confirmPwdVisible
                ObservableField<Boolean> viewModelConfirmPwdVisible = null;
                if (viewModel != null) {
                    viewModelConfirmPwdVisible = viewModel.confirmPwdVisible;
                }
                updateRegistration(2, viewModelConfirmPwdVisible);

                if (viewModelConfirmPwdVisible != null) {
                    viewModelConfirmPwdVisibleGet = viewModelConfirmPwdVisible.get();
                }
            }

            // Slot 3 follows password in the same way.
            if ((dirtyFlags & 0x38L) != 0) {
                // viewModel.password
                ObservableField<String> viewModelPassword = null;
                if (viewModel != null) {
                    viewModelPassword = viewModel.password;
                }
                updateRegistration(3, viewModelPassword);

                if (viewModelPassword != null) {
                    viewModelPasswordGet = viewModelPassword.get();
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x30L) != 0) {
            // With a null model all three are null, so the old listeners are removed. Clicks on
            // confirmClear run toggleConfirmPasswordVisible.
            this.submitButton.setOnClickListener(viewModelSubmitNewPasswordAndroidViewViewOnClickListener);
            this.passwordToggle.setOnClickListener(viewModelTogglePasswordVisibleAndroidViewViewOnClickListener);
            this.confirmClear.setOnClickListener(viewModelToggleConfirmPasswordVisibleAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x38L) != 0) {
            // setText leaves the edit alone when its text already matches. Text echoed back
            // through passwordInverseListener is therefore not written again.
            TextViewBindingAdapter.setText(this.passwordEdit, viewModelPasswordGet);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            // A null field or value is passed to bindShowPassword as null.
            ViewBindings.bindShowPassword(this.passwordEdit, viewModelPwdVisibleGet);
        }
        // Only invalidateAll sets 0x20, so the watchers are installed on the first pass and after
        // each full invalidation, not on every model change.
        if ((dirtyFlags & 0x20L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.passwordEdit, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, passwordInverseListener);
            TextViewBindingAdapter.setTextWatcher(this.confirmEdit, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, confirmInverseListener);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            TextViewBindingAdapter.setText(this.confirmEdit, viewModelConfirmPasswordGet);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            // Re-applied only when confirmPwdVisible, the model or everything changed.
            ViewBindings.bindShowPassword(this.confirmEdit, viewModelConfirmPwdVisibleGet);
        }
    }

    // Listener Stub Implementations

    public static class TogglePasswordListener implements View.OnClickListener {

        private SettingPasViewModel value;


        /**
         * Returns null for a null model so the view's click is removed. Otherwise it returns this
         * same cached instance, now pointing at the model.
         */
        public TogglePasswordListener bind(SettingPasViewModel value)  {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            // Installed only after bind got a non-null model, so value is set when a click
            // arrives.
            this.value.togglePasswordVisible(arg0);
        }
    }

    /**
     * Attached to confirmClear, and its clicks run toggleConfirmPasswordVisible on the bound
     * model.
     */
    public static class ClearConfirmListener implements View.OnClickListener {

        private SettingPasViewModel value;


        public ClearConfirmListener bind(SettingPasViewModel value)  {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.value.toggleConfirmPasswordVisible(arg0);
        }
    }

    /**
     * Attached to submitButton, and its clicks run submitNewPassword on the bound model.
     */
    public static class SubmitListener implements View.OnClickListener {

        private SettingPasViewModel value;


        public SubmitListener bind(SettingPasViewModel value)  {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.value.submitNewPassword(arg0);
        }
    }
}
