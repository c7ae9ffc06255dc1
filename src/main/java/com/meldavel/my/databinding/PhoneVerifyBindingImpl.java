/*
 * Connects the phone-verification views to a CheckCodeClickHandler presenter and an
 * InputCheckCodeViewModel. The setters and the observed isLoginMode field each OR a bit into
 * dirtyFlags and request a rebind: 0x1 for the field, 0x2 for the presenter, 0x4 for the view
 * model and 0x8 for full invalidation. executeBindings then swaps the flags out under the lock and
 * applies only the groups whose mask matches. Presenter methods reach the buttons through five
 * reusable listener objects, the view model's onClickCommand goes to the SMS input, and
 * isLoginMode decides whether phoneNotUseText is shown.
 */
package com.meldavel.my.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.meldavel.framework.binding.command.SafeConsumer;
import com.meldavel.framework.view.DrawerView;
import com.meldavel.library.view.TopBar;
import com.meldavel.library.view.edittext.MyEditTextWithShortMessageValidation;
import com.meldavel.my.BR;
import com.meldavel.my.R;
import com.meldavel.my.fragment.InputCheckCodeFragment.CheckCodeClickHandler;
import com.meldavel.my.viewmodel.InputCheckCodeViewModel;

public class PhoneVerifyBindingImpl extends PhoneVerifyBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // These four views are found by id and land in slots 8 to 11 of the twelve-slot bindings
        // array. Slot 0 is the root and slots 1 to 7 hold the other views.
        sViewsWithIds.put(R.id.tv_input_check_code_remind, 8);
        sViewsWithIds.put(R.id.tv_input_check_code_phone, 9);
        sViewsWithIds.put(R.id.rlyt_smsvalidatecode, 10);
        sViewsWithIds.put(R.id.drawer_view_phone_not_use, 11);
    }
    // views
    @NonNull
    private final RelativeLayout rootLayout;
    // variables
    private FirstClickListener firstListener;
    private SecondClickListener secondListener;
    private ThirdClickListener thirdListener;
    private FourthClickListener fourthListener;
    private FifthClickListener fifthListener;
    /**
     * Starts with every bit set, and the constructor's invalidateAll call then narrows it to 0x8.
     */
    private long dirtyFlags = -1L;
    public PhoneVerifyBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private PhoneVerifyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field is passed because the view model's isLoginMode observable, at index 0,
        // is the only field watched. The slot numbers follow the layout order, not the field
        // names; for example, thirdButton comes from slot 3 and secondButton from slot 7.
        super(bindingComponent, root, 1
            , (Button) bindings[5]
            , (Button) bindings[7]
            , (Button) bindings[3]
            , (Button) bindings[6]
            , (DrawerView) bindings[11]
            , (MyEditTextWithShortMessageValidation) bindings[2]
            , (RelativeLayout) bindings[10]
            , (TopBar) bindings[1]
            , (TextView) bindings[9]
            , (TextView) bindings[8]
            , (TextView) bindings[4]
            );
        // Clears the tags that mapBindings used to locate these views.
        this.firstButton.setTag(null);
        this.secondButton.setTag(null);
        this.thirdButton.setTag(null);
        this.fourthButton.setTag(null);
        this.smsCodeInput.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.topBar.setTag(null);
        this.phoneNotUseText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x8 is set. Each mask in executeBindings (0xa, 0xc, 0xd) includes it,
                // so one call makes every group rebind.
                dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.presenter == variableId) {
            setPresenter((CheckCodeClickHandler) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((InputCheckCodeViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPresenter(@Nullable CheckCodeClickHandler presenter) {
        this.presenter = presenter;
        synchronized(this) {
            // Bit 0x2 reaches only the listener group, which uses mask 0xa.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable InputCheckCodeViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // Bit 0x4 reaches both the SMS input command (mask 0xc) and the visibility group (mask
            // 0xd). A new view model brings its own onClickCommand and its own isLoginMode field.
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the isLoginMode ObservableField registered in executeBindings. Other
        // ids fall through to false.
        switch (localFieldId) {
            case 0 :
                return onCheckEnabledChange((ObservableField<Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onCheckEnabledChange(ObservableField<Boolean> CheckEnabled, int fieldId) {
        // Only a whole-value change (BR._all) marks the flag dirty. Returning true lets the base
        // class schedule a rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Flags are copied and zeroed under the lock. A change that arrives mid-pass therefore
        // sets fresh bits and leads to another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        int ViewModelCheckEnabledViewGON = 0;
        java.lang.Boolean ViewModelCheckEnabledGet = null;
        CheckCodeClickHandler Presenter = this.presenter;
        ObservableField<java.lang.Boolean> ViewModelCheckEnabled = null;
        boolean ViewModelCheckEnabledBoolean = false;
        SafeConsumer<View> PresenterClickListener = null;
        InputCheckCodeViewModel ViewModel = this.viewModel;
        SafeConsumer<View> ViewModelOnClickCommand = null;
        PhoneVerifyBindingImpl.ThirdClickListener PresenterOnDialClickAndroidViewViewOnClickListenerValue = null;
        PhoneVerifyBindingImpl.FourthClickListener PresenterOnConfirmClickAndroidViewViewOnClickListenerValue = null;
        PhoneVerifyBindingImpl.FifthClickListener PresenterOnCountdownClickAndroidViewViewOnClickListenerValue = null;
        PhoneVerifyBindingImpl.FirstClickListener PresenterOnForwardClickAndroidViewViewOnClickListenerValue = null;
        PhoneVerifyBindingImpl.SecondClickListener PresenterOnHideClickAndroidViewViewOnClickListenerValue = null;

        if ((dirtyFlags & 0xaL) != 0) {
                // With a null presenter all five listeners and the top-bar command stay null, so
                // the setters below clear the views' click handlers.
                if (Presenter != null) {
                    // read Presenter::onForwardClick(android.view.View)
                    PresenterOnForwardClickAndroidViewViewOnClickListenerValue = (((firstListener == null) ? (firstListener = new FirstClickListener()) : firstListener).setPresenter(Presenter));
                    // read Presenter::onHideClick(android.view.View)
                    PresenterOnHideClickAndroidViewViewOnClickListenerValue = (((secondListener == null) ? (secondListener = new SecondClickListener()) : secondListener).setPresenter(Presenter));
                    // read Presenter::onDialClick(android.view.View)
                    PresenterOnDialClickAndroidViewViewOnClickListenerValue = (((thirdListener == null) ? (thirdListener = new ThirdClickListener()) : thirdListener).setPresenter(Presenter));
                    // read Presenter::onConfirmClick(android.view.View)
                    PresenterOnConfirmClickAndroidViewViewOnClickListenerValue = (((fourthListener == null) ? (fourthListener = new FourthClickListener()) : fourthListener).setPresenter(Presenter));
                    // read Presenter::onCountdownClick(android.view.View)
                    PresenterOnCountdownClickAndroidViewViewOnClickListenerValue = (((fifthListener == null) ? (fifthListener = new FifthClickListener()) : fifthListener).setPresenter(Presenter));
                    // read Presenter.clickListener
                    PresenterClickListener = Presenter.clickListener;
                }
        }
        // Mask 0xd includes the field bit, so a change inside isLoginMode re-reads the value even
        // when no new view model was set.
        if ((dirtyFlags & 0xdL) != 0) {

                if (ViewModel != null) {
                    // read ViewModel.isLoginMode
                    ViewModelCheckEnabled = ViewModel.isLoginMode;
                }
            // Registers the current field as local field 0 in place of any earlier one, so
            // onFieldChange follows the field of the view model now bound.
            updateRegistration(0, ViewModelCheckEnabled);

                // A null field or null value leaves the Boolean null, and safeUnbox reads that as
                // false. The visibility is then View.VISIBLE, so with no view model
                // phoneNotUseText is shown.
                if(ViewModelCheckEnabled != null) {
                    // read ViewModel.isLoginMode.get()
                    ViewModelCheckEnabledGet = ViewModelCheckEnabled.get();
                }
                // read safeUnbox(ViewModel.isLoginMode.get())
                ViewModelCheckEnabledBoolean = ViewDataBinding.safeUnbox(ViewModelCheckEnabledGet);
                if((dirtyFlags & 0xdL) != 0) {
                    if(ViewModelCheckEnabledBoolean) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }

                // read safeUnbox(ViewModel.isLoginMode.get()) ? View.GONE : View.VISIBLE
                ViewModelCheckEnabledViewGON = ((ViewModelCheckEnabledBoolean) ? (View.GONE) : (View.VISIBLE));
            // This check sits inside the 0xd block, but its mask 0xc leaves out the field bit. An
            // isLoginMode change alone therefore does not re-read onClickCommand.
            if ((dirtyFlags & 0xcL) != 0) {

                    if (ViewModel != null) {
                        // read ViewModel.onClickCommand
                        ViewModelOnClickCommand = ViewModel.onClickCommand;
                    }
            }
        }
        // thirdButton gets onConfirmClick and fourthButton gets onDialClick, which does not follow
        // the listener numbering. phoneNotUseText gets onCountdownClick.
        if ((dirtyFlags & 0xaL) != 0) {
            this.firstButton.setOnClickListener(PresenterOnForwardClickAndroidViewViewOnClickListenerValue);
            this.secondButton.setOnClickListener(PresenterOnHideClickAndroidViewViewOnClickListenerValue);
            this.thirdButton.setOnClickListener(PresenterOnConfirmClickAndroidViewViewOnClickListenerValue);
            this.fourthButton.setOnClickListener(PresenterOnDialClickAndroidViewViewOnClickListenerValue);
            com.meldavel.library.util.databinding.bindingadapter.topbar.TopBarBindingAdapter.bindTopBarClickCommands(this.topBar, PresenterClickListener, (SafeConsumer) null);
            this.phoneNotUseText.setOnClickListener(PresenterOnCountdownClickAndroidViewViewOnClickListenerValue);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            com.meldavel.library.util.databinding.bindingadapter.EditTextBindingAdapter.ValidationBindings.bindOnValidationClickCommand(this.smsCodeInput, ViewModelOnClickCommand);
        }
        // A true isLoginMode hides phoneNotUseText (GONE), and false shows it.
        if ((dirtyFlags & 0xdL) != 0) {
            this.phoneNotUseText.setVisibility(ViewModelCheckEnabledViewGON);
        }
    }
    // Listener Stub Implementations
    public static class FirstClickListener implements android.view.View.OnClickListener{
        private CheckCodeClickHandler value;
        /**
         * Returns null when given null, so the view gets no listener instead of one holding no
         * presenter. Otherwise it returns itself for use as the click listener.
         */
        public FirstClickListener setPresenter(CheckCodeClickHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the click to the presenter set during the latest executeBindings pass.
            this.value.onForwardClick(arg0); 
        }
    }
    public static class SecondClickListener implements android.view.View.OnClickListener{
        private CheckCodeClickHandler value;
        public SecondClickListener setPresenter(CheckCodeClickHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onHideClick(arg0); 
        }
    }
    /**
     * Wraps onDialClick, and executeBindings attaches it to fourthButton.
     */
    public static class ThirdClickListener implements android.view.View.OnClickListener{
        private CheckCodeClickHandler value;
        public ThirdClickListener setPresenter(CheckCodeClickHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onDialClick(arg0); 
        }
    }
    public static class FifthClickListener implements android.view.View.OnClickListener{
        private CheckCodeClickHandler value;
        public FifthClickListener setPresenter(CheckCodeClickHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onCountdownClick(arg0); 
        }
    }
    public static class FourthClickListener implements android.view.View.OnClickListener{
        private CheckCodeClickHandler value;
        public FourthClickListener setPresenter(CheckCodeClickHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onConfirmClick(arg0); 
        }
    }
}
