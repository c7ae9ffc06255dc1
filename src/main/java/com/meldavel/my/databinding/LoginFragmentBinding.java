/*
 * Binds a login screen's views to a LoginFragment.LoginClickHandler presenter and a
 * LoginFragmentViewModel. The setters and the observable-change callbacks only set bits in a
 * shared dirtyFlags word under the object lock and then request a rebind. executeBindings later
 * snapshots and clears that word, recomputes only the values whose mask bits are set, and pushes
 * them to the views. Ten observable slots (0–9) link view-model fields to onFieldChange through
 * updateRegistration. Small reusable listener classes forward view clicks to the presenter or the
 * view model. The two variables may be set in either order, since each pass reads whatever both
 * references hold at that moment.
 */
package com.meldavel.my.databinding;

import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.meldavel.framework.binding.command.SafeConsumer;
import com.meldavel.framework.binding.command.SafeFunction;
import com.meldavel.library.util.databinding.bindingadapter.EditTextBindingAdapter.EditTextBindings;
import com.meldavel.library.util.databinding.bindingadapter.EditTextBindingAdapter.EditorActionEvent;
import com.meldavel.library.util.databinding.bindingadapter.bean.BindableString;
import com.meldavel.library.view.edittext.MyEditText;
import com.meldavel.my.BR;
import com.meldavel.my.R;
import com.meldavel.my.fragment.LoginFragment;
import com.meldavel.my.viewmodel.LoginFragmentViewModel;

public class LoginFragmentBinding extends LoginBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // These views are located by resource id rather than by a binding tag. mapBindings places
        // iv_login_bg at index 16 of the 17-slot array, and the private constructor passes that
        // entry first to the superclass.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_login_bg, 16);
    }

    /**
     * Each listener field is created lazily in executeBindings and then reused. Each pass
     * re-points the same instance at the current presenter or view model through bind, so a
     * listener already attached to a view forwards clicks to the new target.
     */
    private RegisterClickListener registerClickListener;
    private LoginClickListener loginClickListener;
    private AccountIconClickListener accountIconClickListener;
    private WeiboLoginClickListener weiboLoginClickListener;
    private QqLoginClickListener qqLoginClickListener;
    private ForgetPasswordClickListener forgetPasswordClickListener;
    private TogglePasswordClickListener togglePasswordClickListener;
    private SendCodeClickListener sendCodeClickListener;
    private WeChatLoginClickListener weChatLoginClickListener;
    /**
     * Bit layout: 0x1–0x200 mark observable slots 0–9 (sendCodeButtonText, accountIcon,
     * passwordIcon, passwordVisible, smsCodeInput, passwordInput, loginButtonText, loginMode,
     * account, accountHint). 0x400 marks the presenter, 0x800 the view model and 0x1000 a full
     * invalidation. The word starts at -1, with every bit set, until the constructor's
     * invalidateAll replaces it with 0x1000.
     */
    private long dirtyFlags = -1L;
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    private final TextView titleText;
    @NonNull
    private final TextView registerText;
    @NonNull
    private final TextView forgotText;
    @NonNull
    private final ImageView backIcon;
    @NonNull
    private final ImageView closeIcon;
    @NonNull
    private final ImageView logoIcon;
    @NonNull
    private final MyEditText accountInput;
    @NonNull
    private final LinearLayout accountLayout;
    @NonNull
    private final MyEditText passwordInput;
    @NonNull
    private final LinearLayout passwordLayout;
    @NonNull
    private final MyEditText codeInput;
    @NonNull
    private final TextView hintText;
    @NonNull
    private final Button loginButton;


    public LoginFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree and fills a 17-element array by index: tagged views
        // go to their tag index and the id-only view goes to 16.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }

    private LoginFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 10 is the number of observable slots, matching the ids 0–9 passed to updateRegistration
        // and dispatched by onFieldChange.
        super(bindingComponent, root, 10,
                (ImageView) bindings[16], (ImageView) bindings[1], (ImageView) bindings[5]);
        // Each setTag(null) clears the binding tag that mapBindings used to find the view, once
        // that view has been captured.
        this.secondImage.setTag(null);
        this.thirdImage.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText = (TextView) bindings[10];
        this.titleText.setTag(null);
        this.registerText = (TextView) bindings[11];
        this.registerText.setTag(null);
        this.forgotText = (TextView) bindings[12];
        this.forgotText.setTag(null);
        this.backIcon = (ImageView) bindings[13];
        this.backIcon.setTag(null);
        this.closeIcon = (ImageView) bindings[14];
        this.closeIcon.setTag(null);
        this.logoIcon = (ImageView) bindings[15];
        this.logoIcon.setTag(null);
        this.accountInput = (MyEditText) bindings[2];
        this.accountInput.setTag(null);
        this.accountLayout = (LinearLayout) bindings[3];
        this.accountLayout.setTag(null);
        this.passwordInput = (MyEditText) bindings[4];
        this.passwordInput.setTag(null);
        this.passwordLayout = (LinearLayout) bindings[6];
        this.passwordLayout.setTag(null);
        this.codeInput = (MyEditText) bindings[7];
        this.codeInput.setTag(null);
        this.hintText = (TextView) bindings[8];
        this.hintText.setTag(null);
        this.loginButton = (Button) bindings[9];
        this.loginButton.setTag(null);
        // setRootTag links this binding to root so the data binding library can later look the
        // binding up from the view.
        setRootTag(root);

        // Schedules the first full pass, so the views are bound against a null presenter and view
        // model until setPresenter or setViewModel is called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigns rather than ORs. 0x1000 alone is enough because every mask tested in
        // executeBindings includes it, so the next pass recomputes and reapplies everything.
        synchronized (this) {
            dirtyFlags = 0x1000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit counts as pending, including bits that onFieldChange set before the
        // scheduled pass ran.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only the handler and viewModel ids are accepted; any other id leaves state untouched and
        // returns false. A value of the wrong type fails the cast with ClassCastException.
        if (BR.handler == variableId) {
            setPresenter((LoginFragment.LoginClickHandler) variable);
        } else if (BR.viewModel == variableId) {
            setViewModel((LoginFragmentViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setPresenter(@Nullable LoginFragment.LoginClickHandler presenter) {
        // The field is stored before the bit is set, so the pass scheduled by requestRebind reads
        // the new presenter. Bit 0x400 drives the five presenter-bound click listeners.
        this.presenter = presenter;
        synchronized (this) {
            dirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(BR.handler);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable LoginFragmentViewModel viewModel) {
        // notifyPropertyChanged tells observers of this binding's own bindable property, and
        // requestRebind schedules executeBindings. Bit 0x800 reruns every view-model block,
        // because a new view model brings new field objects to register and read.
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x800L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration. For example, a change to
        // viewModel.loginMode arrives as 7 and sets 0x80; the next pass then matches mask 0x1880
        // and reapplies the three visibility bindings. Unknown slots return false.
        switch (localFieldId) {
            case 0:
                return onChangeSendCodeButtonText((ObservableField<String>) object, fieldId);
            case 1:
                return onChangeAccountIcon((ObservableField<Drawable>) object, fieldId);
            case 2:
                return onChangePasswordIcon((ObservableField<Drawable>) object, fieldId);
            case 3:
                return onChangePasswordVisible((ObservableField<Boolean>) object, fieldId);
            case 4:
                return onChangeSmsCodeInput((BindableString) object, fieldId);
            case 5:
                return onChangePasswordInput((BindableString) object, fieldId);
            case 6:
                return onChangeLoginButtonText((ObservableField<String>) object, fieldId);
            case 7:
                return onChangeLoginMode((ObservableField<Integer>) object, fieldId);
            case 8:
                return onChangeAccount((BindableString) object, fieldId);
            case 9:
                return onChangeAccountHint((ObservableField<String>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeSendCodeButtonText(ObservableField<String> sendCodeButtonText, int fieldId) {
        // Only a whole-object change (BR.all) marks the field dirty. Any other fieldId returns
        // false, so no rebind is requested; the other nine handlers follow the same rule.
        if (fieldId == BR.all) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeAccountIcon(ObservableField<Drawable> accountIcon, int fieldId) {
        if (fieldId == BR.all) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangePasswordIcon(ObservableField<Drawable> passwordIcon, int fieldId) {
        if (fieldId == BR.all) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangePasswordVisible(ObservableField<Boolean> passwordVisible, int fieldId) {
        if (fieldId == BR.all) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeSmsCodeInput(BindableString smsCodeInput, int fieldId) {
        if (fieldId == BR.all) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangePasswordInput(BindableString passwordInput, int fieldId) {
        if (fieldId == BR.all) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeLoginButtonText(ObservableField<String> loginButtonText, int fieldId) {
        if (fieldId == BR.all) {
            synchronized (this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeLoginMode(ObservableField<Integer> loginMode, int fieldId) {
        if (fieldId == BR.all) {
            synchronized (this) {
                dirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeAccount(BindableString account, int fieldId) {
        if (fieldId == BR.all) {
            synchronized (this) {
                dirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeAccountHint(ObservableField<String> accountHint, int fieldId) {
        if (fieldId == BR.all) {
            synchronized (this) {
                dirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock. A change that arrives while this pass
        // runs sets fresh bits and requests another pass instead of being wiped.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Both variables are read once, so the whole pass works on one pair of references even if
        // a setter runs meanwhile.
        LoginFragment.LoginClickHandler presenter = this.presenter;
        LoginFragmentViewModel viewModel = this.viewModel;
        ForgetPasswordClickListener presenterOnForgetPasswordClickAndroidViewViewOnClickListener = null;
        SendCodeClickListener presenterOnSendCodeClickAndroidViewViewOnClickListener = null;
        RegisterClickListener presenterOnRegisterClickAndroidViewViewOnClickListener = null;
        LoginClickListener presenterOnLoginClickAndroidViewViewOnClickListener = null;
        TogglePasswordClickListener presenterOnTogglePasswordClickAndroidViewViewOnClickListener = null;
        WeiboLoginClickListener viewModelOnWeiboLoginClickAndroidViewViewOnClickListener = null;
        QqLoginClickListener viewModelOnQqLoginClickAndroidViewViewOnClickListener = null;
        WeChatLoginClickListener viewModelOnWeChatLoginClickAndroidViewViewOnClickListener = null;
        AccountIconClickListener viewModelOnAccountIconClickAndroidViewViewOnClickListener = null;
        SafeFunction<EditorActionEvent, Boolean> viewModelPasswordCommand = null;
        SafeConsumer<MyEditText> viewModelEditTextCommand = null;
        ObservableField<String> viewModelSendCodeButtonText = null;
        String viewModelSendCodeButtonTextGet = null;
        ObservableField<Drawable> viewModelAccountIcon = null;
        Drawable viewModelAccountIconGet = null;
        ObservableField<Drawable> viewModelPasswordIcon = null;
        Drawable viewModelPasswordIconGet = null;
        ObservableField<Boolean> viewModelPasswordVisible = null;
        int viewModelPasswordVisibleInputType = 0;
        BindableString viewModelSmsCodeInput = null;
        BindableString viewModelPasswordInput = null;
        ObservableField<String> viewModelLoginButtonText = null;
        String viewModelLoginButtonTextGet = null;
        ObservableField<Integer> viewModelLoginMode = null;
        boolean booleanLoginModeEqualsOne = false;
        boolean booleanLoginModeEqualsZero = false;
        BindableString viewModelAccount = null;
        ObservableField<String> viewModelAccountHint = null;

        // 0x1400 is the presenter bit plus full invalidation. With a null presenter the five
        // locals stay null, and the presenter wiring block below then sets null click listeners,
        // which removes them from those views.
        if ((dirtyFlags & 0x1400L) != 0) {
            if (presenter != null) {
                // read presenter::onForgetPasswordClick
                presenterOnForgetPasswordClickAndroidViewViewOnClickListener = (((this.forgetPasswordClickListener == null) ? (this.forgetPasswordClickListener = new ForgetPasswordClickListener()) : this.forgetPasswordClickListener).bind(presenter));
                // read presenter::onSendCodeClick
                presenterOnSendCodeClickAndroidViewViewOnClickListener = (((this.sendCodeClickListener == null) ? (this.sendCodeClickListener = new SendCodeClickListener()) : this.sendCodeClickListener).bind(presenter));
                // read presenter::onRegisterClick
                presenterOnRegisterClickAndroidViewViewOnClickListener = (((this.registerClickListener == null) ? (this.registerClickListener = new RegisterClickListener()) : this.registerClickListener).bind(presenter));
                // read presenter::onLoginClick
                presenterOnLoginClickAndroidViewViewOnClickListener = (((this.loginClickListener == null) ? (this.loginClickListener = new LoginClickListener()) : this.loginClickListener).bind(presenter));
                // read presenter::onTogglePasswordClick
                presenterOnTogglePasswordClickAndroidViewViewOnClickListener = (((this.togglePasswordClickListener == null) ? (this.togglePasswordClickListener = new TogglePasswordClickListener()) : this.togglePasswordClickListener).bind(presenter));
            }
        }
        // 0x1bff covers every bit except the presenter's, so a presenter-only change skips all
        // view-model reads.
        if ((dirtyFlags & 0x1bffL) != 0) {


            // Each observable block also matches 0x800 and 0x1000, so replacing the view model
            // re-reads the field from the new instance.
            if ((dirtyFlags & 0x1801L) != 0) {

                if (viewModel != null) {
                    // read viewModel.sendCodeButtonText
                    viewModelSendCodeButtonText = viewModel.sendCodeButtonText;
                }
                // updateRegistration moves slot 0's listener from the previously observed field to
                // this one. With null it only drops the old listener, and the text stays null.
                updateRegistration(0, viewModelSendCodeButtonText);


                if (viewModelSendCodeButtonText != null) {
                    // read viewModel.sendCodeButtonText.get()
                    viewModelSendCodeButtonTextGet = viewModelSendCodeButtonText.get();
                }
            }
            // Mask 0x1800 has no observable bit, because the social login listeners and the two
            // commands depend only on which view model is set.
            if ((dirtyFlags & 0x1800L) != 0) {

                if (viewModel != null) {
                    // read viewModel::onWeiboLoginClick
                    viewModelOnWeiboLoginClickAndroidViewViewOnClickListener = (((this.weiboLoginClickListener == null) ? (this.weiboLoginClickListener = new WeiboLoginClickListener()) : this.weiboLoginClickListener).bind(viewModel));
                    // read viewModel::onQqLoginClick
                    viewModelOnQqLoginClickAndroidViewViewOnClickListener = (((this.qqLoginClickListener == null) ? (this.qqLoginClickListener = new QqLoginClickListener()) : this.qqLoginClickListener).bind(viewModel));
                    // read viewModel.editorActionCommand
                    viewModelPasswordCommand = viewModel.editorActionCommand;
                    // read viewModel::onWeChatLoginClick
                    viewModelOnWeChatLoginClickAndroidViewViewOnClickListener = (((this.weChatLoginClickListener == null) ? (this.weChatLoginClickListener = new WeChatLoginClickListener()) : this.weChatLoginClickListener).bind(viewModel));
                    // read viewModel.clearTextCommand
                    viewModelEditTextCommand = viewModel.clearTextCommand;
                    // read viewModel::togglePasswordVisibility
                    viewModelOnAccountIconClickAndroidViewViewOnClickListener = (((this.accountIconClickListener == null) ? (this.accountIconClickListener = new AccountIconClickListener()) : this.accountIconClickListener).bind(viewModel));
                }
            }
            if ((dirtyFlags & 0x1802L) != 0) {

                if (viewModel != null) {
                    // read viewModel.accountIcon
                    viewModelAccountIcon = viewModel.accountIcon;
                }
                updateRegistration(1, viewModelAccountIcon);


                if (viewModelAccountIcon != null) {
                    // read viewModel.accountIcon.get()
                    viewModelAccountIconGet = viewModelAccountIcon.get();
                }
            }
            if ((dirtyFlags & 0x1804L) != 0) {


                if (viewModel != null) {
                    // read viewModel.passwordIcon
                    viewModelPasswordIcon = viewModel.passwordIcon;
                }
                updateRegistration(2, viewModelPasswordIcon);


                if (viewModelPasswordIcon != null) {
                    // read viewModel.passwordIcon.get()
                    viewModelPasswordIconGet = viewModelPasswordIcon.get();
                }
            }
            if ((dirtyFlags & 0x1808L) != 0) {


                if (viewModel != null) {
                    // read viewModel.passwordVisible
                    viewModelPasswordVisible = viewModel.passwordVisible;
                }
                updateRegistration(3, viewModelPasswordVisible);


                // safeUnbox turns a null field or a null value into false, so passwordInput then
                // gets plain TYPE_CLASS_TEXT. True gives TYPE_CLASS_TEXT |
                // TYPE_TEXT_VARIATION_PASSWORD, which is 0x1 | 0x80 = 0x81.
                boolean viewModelPasswordVisibleGet = ViewDataBinding.safeUnbox((viewModelPasswordVisible != null) ? viewModelPasswordVisible.get() : null);
                if((dirtyFlags & 0x1808L) != 0) {
                    if(viewModelPasswordVisibleGet) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }


                // masked password input when set, plain text otherwise
                viewModelPasswordVisibleInputType = viewModelPasswordVisibleGet ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD : InputType.TYPE_CLASS_TEXT;
            }
            // The BindableString objects for the SMS code, password and account are only
            // registered, not read. Each whole object goes to bindBindableString, so only a BR.all
            // change, a new view model or a full invalidation rebinds them.
            if ((dirtyFlags & 0x1810L) != 0) {

                if (viewModel != null) {
                    // read viewModel.smsCodeInput
                    viewModelSmsCodeInput = viewModel.smsCodeInput;
                }
                updateRegistration(4, viewModelSmsCodeInput);
            }
            if ((dirtyFlags & 0x1820L) != 0) {

                if (viewModel != null) {
                    // read viewModel.passwordInput
                    viewModelPasswordInput = viewModel.passwordInput;
                }
                updateRegistration(5, viewModelPasswordInput);

            }
            if ((dirtyFlags & 0x1840L) != 0) {
                if (viewModel != null) {
                    // read viewModel.loginButtonText
                    viewModelLoginButtonText = viewModel.loginButtonText;
                }
                updateRegistration(6, viewModelLoginButtonText);


                if (viewModelLoginButtonText != null) {
                    // read viewModel.loginButtonText.get()
                    viewModelLoginButtonTextGet = viewModelLoginButtonText.get();
                }
            }
            if ((dirtyFlags & 0x1880L) != 0) {


                if (viewModel != null) {
                    // read viewModel.loginMode
                    viewModelLoginMode = viewModel.getLoginMode();
                }
                updateRegistration(7, viewModelLoginMode);


                // safeUnbox maps null to 0, so a missing loginMode counts as mode 0. Mode 1 makes
                // titleText and passwordLayout visible and accountLayout not, and mode 0 does the
                // reverse. Any other value, for example 2, sets both booleans false.
                int viewModelLoginModeGet = ViewDataBinding.safeUnbox((viewModelLoginMode != null) ? viewModelLoginMode.get() : null);

                // read viewModel.loginMode.get() == 1
                booleanLoginModeEqualsOne = viewModelLoginModeGet == 1;
                // read viewModel.loginMode.get() == 0
                booleanLoginModeEqualsZero = viewModelLoginModeGet == 0;
            }
            if ((dirtyFlags & 0x1900L) != 0) {

                if (viewModel != null) {
                    // read viewModel.account
                    viewModelAccount = viewModel.account;
                }
                updateRegistration(8, viewModelAccount);
            }
            if ((dirtyFlags & 0x1a00L) != 0) {



                if (viewModel != null) {
                    // read viewModel.accountHint
                    viewModelAccountHint = viewModel.accountHint;
                }
                updateRegistration(9, viewModelAccountHint);


                if (viewModelAccountHint != null) {
                    // read viewModel.accountHint.get()
                    viewModelAccountHint.get();
                }
            }
        }
        // From here the computed values are applied. Each guard repeats the mask used to compute
        // its value, so a view is written only in passes that computed it, and the null defaults
        // of skipped blocks never reach a view.
        if ((dirtyFlags & 0x1804L) != 0) {

            // secondImage shows passwordIcon. A null drawable, from a missing view model or field,
            // clears the image.
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.secondImage, viewModelPasswordIconGet);
        }
        if ((dirtyFlags & 0x1800L) != 0) {

            // Click wiring from the view model: secondImage calls togglePasswordVisibility,
            // backIcon calls onQqLoginClick, closeIcon calls onWeiboLoginClick and logoIcon calls
            // onWeChatLoginClick. A null view model leaves all of these null, which detaches them.
            this.secondImage.setOnClickListener(viewModelOnAccountIconClickAndroidViewViewOnClickListener);
            this.backIcon.setOnClickListener(viewModelOnQqLoginClickAndroidViewViewOnClickListener);
            this.closeIcon.setOnClickListener(viewModelOnWeiboLoginClickAndroidViewViewOnClickListener);
            this.logoIcon.setOnClickListener(viewModelOnWeChatLoginClickAndroidViewViewOnClickListener);
            // Both inputs receive the same clearTextCommand. Only passwordInput also receives
            // editorActionCommand.
            EditTextBindings.bindTextCommands(this.accountInput, viewModelEditTextCommand, null, null);
            EditTextBindings.bindTextCommands(this.passwordInput, viewModelEditTextCommand, null, viewModelPasswordCommand);
        }
        if ((dirtyFlags & 0x1802L) != 0) {

            // thirdImage shows accountIcon, refreshed only when that field or the view model
            // changes.
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.thirdImage, viewModelAccountIconGet);
        }
        if ((dirtyFlags & 0x1880L) != 0) {

            // bindIsVisible receives the booleans from the mode check. titleText and
            // passwordLayout share the mode-1 flag, while accountLayout uses the mode-0 flag.
            com.meldavel.library.util.databinding.bindingadapter.view.ViewBindings.bindIsVisible(this.titleText, booleanLoginModeEqualsOne);
            com.meldavel.library.util.databinding.bindingadapter.view.ViewBindings.bindIsVisible(this.accountLayout, booleanLoginModeEqualsZero);
            com.meldavel.library.util.databinding.bindingadapter.view.ViewBindings.bindIsVisible(this.passwordLayout, booleanLoginModeEqualsOne);
        }
        if ((dirtyFlags & 0x1400L) != 0) {

            // Presenter wiring: titleText triggers onRegisterClick, registerText triggers
            // onTogglePasswordClick, forgotText triggers onForgetPasswordClick, hintText triggers
            // onSendCodeClick and loginButton triggers onLoginClick.
            this.titleText.setOnClickListener(presenterOnRegisterClickAndroidViewViewOnClickListener);
            this.registerText.setOnClickListener(presenterOnTogglePasswordClickAndroidViewViewOnClickListener);
            this.forgotText.setOnClickListener(presenterOnForgetPasswordClickAndroidViewViewOnClickListener);
            this.hintText.setOnClickListener(presenterOnSendCodeClickAndroidViewViewOnClickListener);
            this.loginButton.setOnClickListener(presenterOnLoginClickAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x1840L) != 0) {
            TextViewBindingAdapter.setText(this.registerText, viewModelLoginButtonTextGet);
        }
        if ((dirtyFlags & 0x1900L) != 0) {

            // The adapter gets the BindableString object, not a String. This call reruns only when
            // that object is replaced (BR.all), when the view model changes, or on a full
            // invalidation.
            EditTextBindings.bindBindableString(this.accountInput, viewModelAccount);
        }
        if ((dirtyFlags & 0x1a00L) != 0) {
            // bindDefValue receives the ObservableField itself rather than its current value.
            EditTextBindings.bindDefValue(this.accountInput, viewModelAccountHint);
        }
        if ((dirtyFlags & 0x1820L) != 0) {
            EditTextBindings.bindBindableString(this.passwordInput, viewModelPasswordInput);
        }
        if ((dirtyFlags & 0x1808L) != 0) {

            // Applies the input type derived from passwordVisible whenever that field, the view
            // model or everything was invalidated.
            this.passwordInput.setInputType(viewModelPasswordVisibleInputType);
        }
        if ((dirtyFlags & 0x1810L) != 0) {

            // codeInput is bound to smsCodeInput in the same way as the account and password
            // inputs.
            EditTextBindings.bindBindableString(this.codeInput, viewModelSmsCodeInput);
        }
        if ((dirtyFlags & 0x1801L) != 0) {

            // hintText displays sendCodeButtonText and also carries SendCodeClickListener.
            TextViewBindingAdapter.setText(this.hintText, viewModelSendCodeButtonTextGet);
        }
    }

    /**
     * Every listener class here follows one pattern. bind stores the target and returns this, or
     * returns null for a null target so that setOnClickListener(null) clears the click. onClick
     * reads the stored target at click time, so rebinding the reused instance redirects clicks
     * without reattaching it. This one forwards to onForgetPasswordClick and is attached to
     * forgotText.
     */
    public static class ForgetPasswordClickListener implements View.OnClickListener {
        private LoginFragment.LoginClickHandler handler;

        public ForgetPasswordClickListener bind(LoginFragment.LoginClickHandler handler) {
            this.handler = handler;
            return handler == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.handler.onForgetPasswordClick(arg0);
        }
    }

    /**
     * Forwards to the presenter's onSendCodeClick and is attached to hintText.
     */
    public static class SendCodeClickListener implements View.OnClickListener {
        private LoginFragment.LoginClickHandler handler;

        public SendCodeClickListener bind(LoginFragment.LoginClickHandler handler) {
            this.handler = handler;
            return handler == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.handler.onSendCodeClick(arg0);
        }
    }

    /**
     * Forwards to the presenter's onRegisterClick and is attached to titleText.
     */
    public static class RegisterClickListener implements View.OnClickListener {
        private LoginFragment.LoginClickHandler handler;

        public RegisterClickListener bind(LoginFragment.LoginClickHandler handler) {
            this.handler = handler;
            return handler == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.handler.onRegisterClick(arg0);
        }
    }

    /**
     * Follows the same pattern and forwards to onTogglePasswordClick, which switches between
     * password and SMS-code login. It is attached to registerText, which shows loginButtonText.
     */
    public static class TogglePasswordClickListener implements View.OnClickListener {
        private LoginFragment.LoginClickHandler handler;

        public TogglePasswordClickListener bind(LoginFragment.LoginClickHandler handler) {
            this.handler = handler;
            return handler == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.handler.onTogglePasswordClick(arg0);
        }
    }

    /**
     * Forwards to the presenter's onLoginClick and is attached to loginButton.
     */
    public static class LoginClickListener implements View.OnClickListener {
        private LoginFragment.LoginClickHandler handler;

        public LoginClickListener bind(LoginFragment.LoginClickHandler handler) {
            this.handler = handler;
            return handler == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.handler.onLoginClick(arg0);
        }
    }

    /**
     * Holds the view model instead of the presenter; forwards to onWeiboLoginClick and is attached
     * to closeIcon.
     */
    public static class WeiboLoginClickListener implements View.OnClickListener {
        private LoginFragmentViewModel viewModel;

        public WeiboLoginClickListener bind(LoginFragmentViewModel viewModel) {
            this.viewModel = viewModel;
            return viewModel == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.viewModel.onWeiboLoginClick(arg0);
        }
    }

    /**
     * Forwards to the view model's onQqLoginClick and is attached to backIcon.
     */
    public static class QqLoginClickListener implements View.OnClickListener {
        private LoginFragmentViewModel viewModel;

        public QqLoginClickListener bind(LoginFragmentViewModel viewModel) {
            this.viewModel = viewModel;
            return viewModel == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.viewModel.onQqLoginClick(arg0);
        }
    }

    /**
     * Forwards to the view model's onWeChatLoginClick and is attached to logoIcon.
     */
    public static class WeChatLoginClickListener implements View.OnClickListener {
        private LoginFragmentViewModel viewModel;

        public WeChatLoginClickListener bind(LoginFragmentViewModel viewModel) {
            this.viewModel = viewModel;
            return viewModel == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.viewModel.onWeChatLoginClick(arg0);
        }
    }

    /**
     * Forwards to the view model's togglePasswordVisibility and is attached to secondImage, which
     * shows passwordIcon.
     */
    public static class AccountIconClickListener implements View.OnClickListener {
        private LoginFragmentViewModel viewModel;

        public AccountIconClickListener bind(LoginFragmentViewModel viewModel) {
            this.viewModel = viewModel;
            return viewModel == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.viewModel.togglePasswordVisibility(arg0);
        }
    }
}
