/*
 * Binds a login-style layout to a RegisterAndBindingViewModule. loginPhone and loginPassword fill
 * two inherited EditTexts, and inverse listeners write typed text back to them. passwordVisible,
 * negated, drives bindShowPassword on passwordEdit, and a non-empty password shows firstImage.
 * Three click listeners call view model methods. Changes only set bits in dirtyFlags and request a
 * rebind; executeBindings takes and clears the bits and writes just the matching views. Bit 0x1
 * tracks passwordVisible, 0x2 loginPassword, 0x4 loginPhone, 0x8 a new view model, and 0x10 a full
 * invalidation.
 */
package com.meldavel.my.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.meldavel.library.util.databinding.bindingadapter.view.ViewBindings;
import com.meldavel.my.BR;
import com.meldavel.my.viewmodel.RegisterAndBindingViewModule;

public class RegisterAndBindingImpl extends RegisterAndBindingFragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includeBindings = null;
    @Nullable
    private static final SparseIntArray viewIds = null;
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    private final android.widget.ImageView firstImage;
    @NonNull
    private final android.widget.ImageView secondImage;
    @NonNull
    private final android.widget.Button submitButton;
    // variables
    private RegisterAndBindingImpl.FirstButtonListener firstListener;
    private RegisterAndBindingImpl.SecondButtonListener secondListener;
    /**
     * These three forwarders are created lazily in executeBindings and then reused, being rebound
     * to each new view model.
     */
    private RegisterAndBindingImpl.ThirdButtonListener thirdListener;
    /**
     * Two-way path for usernameEdit: it copies the typed text into viewModel.loginPhone. It does
     * nothing while the view model or that field is null.
     */
    private InverseBindingListener firstTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.loginPhone.get()
            String userName = TextViewBindingAdapter.getTextString(usernameEdit);
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.loginPhone != null
            boolean viewModelUserNameJavaLangObjectNull = false;

            RegisterAndBindingViewModule viewModel = RegisterAndBindingImpl.this.viewModel;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                ObservableField<String> viewModelUserName = viewModel.loginPhone;

                viewModelUserNameJavaLangObjectNull = (viewModelUserName) != (null);
                if (viewModelUserNameJavaLangObjectNull) {




                    viewModelUserName.set(((String) (userName)));
                }
            }
        }
    };
    /**
     * Same for passwordEdit into viewModel.loginPassword. Writing the field sets bit 0x2, so the text
     * is bound back into the view on the next pass.
     */
    private InverseBindingListener secondTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.loginPassword.get()
            String password = TextViewBindingAdapter.getTextString(passwordEdit);
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.loginPassword != null
            boolean viewModelPasswordJavaLangObjectNull = false;

            RegisterAndBindingViewModule viewModel = RegisterAndBindingImpl.this.viewModel;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                ObservableField<String> viewModelPassword = viewModel.loginPassword;

                viewModelPasswordJavaLangObjectNull = (viewModelPassword) != (null);
                if (viewModelPasswordJavaLangObjectNull) {




                    viewModelPassword.set(((String) (password)));
                }
            }
        }
    };
    /**
     * The initial value is overwritten by the constructor's invalidateAll with 0x10. That bit
     * passes every mask, so the first pass binds everything and attaches both text watchers.
     */
    private long dirtyFlags = -1L;

    public RegisterAndBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The six-slot array from mapBindings is indexed by fixed position in the private
        // constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includeBindings, viewIds));
    }

    private RegisterAndBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The EditTexts at slots 3 and 1 go to the superclass constructor, along with 3 observed
        // field slots for ids 0 to 2. The usernameEdit and passwordEdit fields used below are
        // inherited from it.
        super(bindingComponent, root, 3
                , (android.widget.EditText) bindings[3]
                , (android.widget.EditText) bindings[1]
        );
        this.usernameEdit.setTag(null);
        this.passwordEdit.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.firstImage = (android.widget.ImageView) bindings[2];
        this.firstImage.setTag(null);
        this.secondImage = (android.widget.ImageView) bindings[4];
        this.secondImage.setTag(null);
        this.submitButton = (android.widget.Button) bindings[5];
        this.submitButton.setTag(null);
        setRootTag(root);
        // This call comes after every view field is assigned, because the pass it schedules writes
        // to all of them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites rather than ORs, since 0x10 alone already selects every binding.
            dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True whenever any change bit is waiting for executeBindings.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Other variable ids return false without storing anything.
        if (BR.viewModel == variableId) {
            setViewModel((RegisterAndBindingViewModule) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable RegisterAndBindingViewModule viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 0x8 re-reads all three fields and rebinds the clicks, but leaves the text
            // watchers as they are, since those are attached only under 0x10.
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The slot numbers match the updateRegistration calls: 0 is passwordVisible (a Boolean
        // field), 1 is loginPassword and 2 is loginPhone.
        switch (localFieldId) {
            case 0:
                return onFlagChanged((ObservableField<Boolean>) object, fieldId);
            case 1:
                return onFirstTextChanged((ObservableField<String>) object, fieldId);
            case 2:
                return onSecondTextChanged((ObservableField<String>) object, fieldId);
        }
        return false;
    }

    private boolean onFlagChanged(ObservableField<Boolean> viewModelInputMasked, int fieldId) {
        // Only whole-object notifications (BR._all) mark the field dirty. Other property ids
        // return false and cause no rebind.
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onFirstTextChanged(ObservableField<String> viewModelPassword, int fieldId) {
        // Local field 1 is registered with viewModel.loginPassword, hence bit 0x2.
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onSecondTextChanged(ObservableField<String> viewModelUserName, int fieldId) {
        // Local field 2 is registered with viewModel.loginPhone, hence bit 0x4.
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taking and clearing the flags under the lock means a bit set during this pass is not
            // lost; it triggers the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // A single local read keeps every branch consistent with one view model.
        RegisterAndBindingViewModule viewModel = this.viewModel;
        // read !TextUtils.isEmpty(viewModel.loginPassword.get())
        boolean viewModelPasswordNotEmpty = false;
        // read !viewModel.passwordVisible.get()
        boolean viewModelInputMaskedNegated = false;
        java.lang.String viewModelPasswordGet = null;
        java.lang.String viewModelUserNameGet = null;
        RegisterAndBindingImpl.FirstButtonListener firstButtonClick = null;
        RegisterAndBindingImpl.SecondButtonListener secondButtonClick = null;
        RegisterAndBindingImpl.ThirdButtonListener thirdButtonClick = null;

        if ((dirtyFlags & 0x1fL) != 0) {
            // 0x19 is the passwordVisible bit, a new view model or a full invalidation. A password
            // edit (0x2) does not match and leaves the masking untouched.
            if ((dirtyFlags & 0x19L) != 0) {
                ObservableField<java.lang.Boolean> viewModelInputMasked = null;
                if (viewModel != null) {
                    // read viewModel.passwordVisible
                    viewModelInputMasked = viewModel.passwordVisible;
                }
                // Re-points observation slot 0 to the current passwordVisible, or clears it when
                // the model or field is null.
                updateRegistration(0, viewModelInputMasked);
                // safeUnbox turns a null Boolean into false, so a null model, field or value
                // yields true here. For example, passwordVisible set to true yields false.
                viewModelInputMaskedNegated = !ViewDataBinding.safeUnbox(viewModelInputMasked != null ? viewModelInputMasked.get() : null);
            }
            if ((dirtyFlags & 0x1aL) != 0) {
                ObservableField<java.lang.String> viewModelPassword = null;
                if (viewModel != null) {
                    // read viewModel.loginPassword
                    viewModelPassword = viewModel.loginPassword;
                }
                updateRegistration(1, viewModelPassword);
                if (viewModelPassword != null) {
                    // read viewModel.loginPassword.get()
                    viewModelPasswordGet = viewModelPassword.get();
                }
                // A null or empty password gives false for the firstImage visibility binding.
                viewModelPasswordNotEmpty = !TextUtils.isEmpty(viewModelPasswordGet);
            }
            if ((dirtyFlags & 0x1cL) != 0) {
                ObservableField<java.lang.String> viewModelUserName = null;
                if (viewModel != null) {
                    // read viewModel.loginPhone
                    viewModelUserName = viewModel.loginPhone;
                }
                // Slot 2 tracks loginPhone, so usernameEdit edits come back as bit 0x4 and rewrite
                // usernameEdit on the next pass.
                updateRegistration(2, viewModelUserName);
                if (viewModelUserName != null) {
                    // read viewModel.loginPhone.get()
                    viewModelUserNameGet = viewModelUserName.get();
                }
            }
            // This block runs only for a new view model or a full invalidation. With a null model,
            // the click locals stay null and the setters below remove old listeners.
            if ((dirtyFlags & 0x18L) != 0 && viewModel != null) {
                if (this.firstListener == null) {
                    this.firstListener = new RegisterAndBindingImpl.FirstButtonListener();
                }
                firstButtonClick = this.firstListener.bindViewModel(viewModel);
                if (this.secondListener == null) {
                    this.secondListener = new RegisterAndBindingImpl.SecondButtonListener();
                }
                secondButtonClick = this.secondListener.bindViewModel(viewModel);
                if (this.thirdListener == null) {
                    this.thirdListener = new RegisterAndBindingImpl.ThirdButtonListener();
                }
                thirdButtonClick = this.thirdListener.bindViewModel(viewModel);
            }
        }
        // Each apply block reuses the mask of its read block, so a view never receives a default
        // from a read that was skipped.
        if ((dirtyFlags & 0x1cL) != 0) {
            TextViewBindingAdapter.setText(this.usernameEdit, viewModelUserNameGet);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            // bindShowPassword receives the negated passwordVisible value computed above.
            ViewBindings.bindShowPassword(this.passwordEdit, viewModelInputMaskedNegated);
        }
        if ((dirtyFlags & 0x10L) != 0) {
            // Attached only under 0x10, so swapping the view model keeps the existing watchers.
            TextViewBindingAdapter.setTextWatcher(this.usernameEdit, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, firstTextListener);
            TextViewBindingAdapter.setTextWatcher(this.passwordEdit, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, secondTextListener);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            TextViewBindingAdapter.setText(this.passwordEdit, viewModelPasswordGet);
            // firstImage visibility follows whether loginPassword is non-empty.
            ViewBindings.bindIsVisible(this.firstImage, viewModelPasswordNotEmpty);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            // Tapping firstImage calls clearLoginPhone, tapping secondImage calls
            // togglePasswordVisible, and submitButton calls submitLogin.
            this.firstImage.setOnClickListener(secondButtonClick);
            this.secondImage.setOnClickListener(firstButtonClick);
            this.submitButton.setOnClickListener(thirdButtonClick);
        }
    }

    // Listener Stub Implementations
    public static class FirstButtonListener implements android.view.View.OnClickListener {
        private RegisterAndBindingViewModule viewModel;

        /**
         * Returns null for a null model, so nothing would be attached as the click listener.
         */
        public FirstButtonListener bindViewModel(RegisterAndBindingViewModule value) {
            this.viewModel = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            // Reached only through a listener that bindViewModel returned, which means viewModel
            // was non-null when it was bound.
            viewModel.togglePasswordVisible(arg0);
        }
    }
    public static class SecondButtonListener implements android.view.View.OnClickListener {
        private RegisterAndBindingViewModule viewModel;

        public SecondButtonListener bindViewModel(RegisterAndBindingViewModule value) {
            // This listener forwards to clearLoginPhone and uses the same null-returning bind
            // rule.
            this.viewModel = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            viewModel.clearLoginPhone(arg0);
        }
    }
    public static class ThirdButtonListener implements android.view.View.OnClickListener {
        private RegisterAndBindingViewModule viewModel;

        public ThirdButtonListener bindViewModel(RegisterAndBindingViewModule value) {
            // This listener forwards to submitLogin and uses the same null-returning bind rule.
            this.viewModel = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            viewModel.submitLogin(arg0);
        }
    }
}
