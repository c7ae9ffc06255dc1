/*
 * Implements the phone-change binding. The constructor pulls ten views out of the inflated layout,
 * and each later change is recorded as bits in dirtyFlags and applied by executeBindings.
 * setPresenter and invalidateAll set bits and request a rebind. executeBindings takes and clears
 * the bits under the lock, reads the presenter's commands and wraps its methods in reusable
 * listener objects, then hands them to the views and binding adapters. No field of any variable is
 * observed, so only replacing the presenter or a full invalidation refreshes the views.
 */
package com.meldavel.my.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.meldavel.library.view.edittext.MyEditText;
import com.meldavel.my.BR;
import com.meldavel.my.R;

public class ModifyMobilePhoneBindingImpl extends ModifyMobilePhoneBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Only the SMS layout and the drawer view are located by id, into slots 8 and 9; the other
        // slots, 0 to 7, are filled by mapBindings without an entry here.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rlyt_smsvalidatecode, 8);
        sViewsWithIds.put(R.id.drawer_view_phone_not_use, 9);
    }

    /**
     * Created lazily on the first executeBindings with a non-null presenter and then kept, so
     * later passes rebind the same objects instead of allocating new ones.
     */
    private ModifyMobilePhoneBindingImpl.CancelClickListener cancelListener;
    private ModifyMobilePhoneBindingImpl.ConfirmClickListener confirmListener;
    private ModifyMobilePhoneBindingImpl.HelpClickListener helpListener;
    private ModifyMobilePhoneBindingImpl.ResendClickListener resendListener;

    // Bit 0: presenter changed, bit 2: full rebind requested
    private long dirtyFlags = -1L;

    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    private final Button resendButton;

    public ModifyMobilePhoneBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size of 10 is the highest slot used, 9, plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private ModifyMobilePhoneBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order: 7 confirm, 6 cancel, 9 drawer, 3 code field, 2 phone field, 8 SMS layout, 1
        // top bar, 5 help text. Slots 0 and 4, the root and the resend button, are kept only in
        // this class, and the 0 local field count means no observable registrations.
        super(bindingComponent, root, 0, (android.widget.Button) bindings[7], (android.widget.Button) bindings[6],
                (com.meldavel.framework.view.DrawerView) bindings[9], (com.meldavel.library.view.edittext.MyEditTextWithShortMessageValidation) bindings[3],
                (com.meldavel.library.view.edittext.MyEditText) bindings[2], (android.widget.RelativeLayout) bindings[8], (com.meldavel.library.view.TopBar) bindings[1],
                (android.widget.TextView) bindings[5]);
        // Clears the tag of each view taken from its slot by mapBindings; the drawer and SMS
        // layout, located by id, are not touched.
        this.confirmButton.setTag(null);
        this.cancelButton.setTag(null);
        this.codeEditText.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.resendButton = (android.widget.Button) bindings[4];
        this.resendButton.setTag(null);
        this.phoneEditText.setTag(null);
        this.topBar.setTag(null);
        this.helpText.setTag(null);
        setRootTag(root);
        // Replaces the initial -1 with only the full-rebind bit, so the first executeBindings
        // wires every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites rather than ORs, since bit 2 already passes every mask that the presenter
            // bit would.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, including the full-rebind bit left by the constructor, means
            // executeBindings still has work to do.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Returns false for any id other than presenter or viewModel, so the caller can tell the
        // variable is not part of this layout.
        if (BR.presenter == variableId) {
            setPresenter((com.meldavel.my.fragment.ModifyMobilePhoneFragment.ModifyMobilePhoneHandlers) variable);
        } else if (BR.viewModel == variableId) {
            setViewModel((com.meldavel.my.viewmodel.ModifyMobilePhoneViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.meldavel.my.viewmodel.ModifyMobilePhoneViewModel ViewModel) {
        // Only stores the reference: no dirty bit, notification or rebind follows, and
        // executeBindings never reads it.
        this.viewModel = ViewModel;
    }

    @Override
    public void setPresenter(@Nullable com.meldavel.my.fragment.ModifyMobilePhoneFragment.ModifyMobilePhoneHandlers Presenter) {
        this.presenter = Presenter;
        synchronized (this) {
            // Bit 0 is one of the two bits in the 0x5 mask that executeBindings checks, so the new
            // presenter reaches every view on the next pass.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Reading and clearing the flags in one locked step means a setter called during this
            // pass sets fresh bits and schedules another pass rather than being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // A local copy, so the whole pass works with one presenter even if setPresenter runs
        // meanwhile.
        com.meldavel.my.fragment.ModifyMobilePhoneFragment.ModifyMobilePhoneHandlers presenter = this.presenter;

        ModifyMobilePhoneBindingImpl.ResendClickListener presenterResendViewClickAndroidViewViewOnClickListener = null;
        com.meldavel.framework.binding.command.SafeConsumer<MyEditText> presenterPhone = null;
        com.meldavel.framework.binding.command.SafeConsumer<View> presenterSendCode = null;

        ModifyMobilePhoneBindingImpl.HelpClickListener PresenterHelpViewAndroidViewViewOnClickListener = null;

        com.meldavel.framework.binding.command.SafeConsumer<View> presenterBack = null;

        ModifyMobilePhoneBindingImpl.ConfirmClickListener presenterConfirmViewClickAndroidViewViewOnClickListener = null;

        ModifyMobilePhoneBindingImpl.CancelClickListener presenterCancelViewClickAndroidViewViewOnClickListener = null;

        // Both branches use 0x5, which is bit 0 or bit 2. After setPresenter the flags hold 0x1,
        // and after invalidateAll they hold 0x4; each gives a nonzero AND.
        if ((dirtyFlags & 0x5L) != 0) {
            // With a null presenter every local stays null, so the views below get their listeners
            // and commands cleared.
            if (presenter != null) {
                // read presenter::startCountdown
                if (this.resendListener == null) {
                    this.resendListener = new ResendClickListener();
                }
                // bind returns the listener itself here because presenter is non-null inside this
                // branch.
                presenterResendViewClickAndroidViewViewOnClickListener = this.resendListener.bind(presenter);
                // read presenter.textClick
                presenterPhone = presenter.textClick;
                // read presenter.sendCodeClick
                presenterSendCode = presenter.sendCodeClick;
                // read presenter::callServicePhone
                if (this.helpListener == null) {
                    this.helpListener = new HelpClickListener();
                }
                PresenterHelpViewAndroidViewViewOnClickListener = this.helpListener.bind(presenter);
                // read presenter.backClick
                presenterBack = presenter.backClick;
                // read presenter::submitPhoneChange
                if (this.confirmListener == null) {
                    this.confirmListener = new ConfirmClickListener();
                }
                presenterConfirmViewClickAndroidViewViewOnClickListener = this.confirmListener.bind(presenter);
                // read presenter::hideCountdown
                if (this.cancelListener == null) {
                    this.cancelListener = new CancelClickListener();
                }
                presenterCancelViewClickAndroidViewViewOnClickListener = this.cancelListener.bind(presenter);
            }
        }
        // Runs even when presenter is null, which is what removes stale handlers from the views.
        if ((dirtyFlags & 0x5L) != 0) {
            this.confirmButton.setOnClickListener(presenterConfirmViewClickAndroidViewViewOnClickListener);
            this.cancelButton.setOnClickListener(presenterCancelViewClickAndroidViewViewOnClickListener);
            // A validation click on the code field runs presenter.sendCodeClick.
            com.meldavel.library.util.databinding.bindingadapter.EditTextBindingAdapter.ValidationBindings.bindOnValidationClickCommand(this.codeEditText,
                    presenterSendCode);
            this.resendButton.setOnClickListener(presenterResendViewClickAndroidViewViewOnClickListener);
            // Only the first command slot is used, carrying presenter.textClick; the other two are
            // passed null.
            com.meldavel.library.util.databinding.bindingadapter.EditTextBindingAdapter.EditTextBindings.bindTextCommands(this.phoneEditText, presenterPhone, (com.meldavel.framework.binding.command.SafeConsumer) null,
                    (com.meldavel.framework.binding.command.SafeFunction) null);
            // The back command fills the first slot; the second is null.
            com.meldavel.library.util.databinding.bindingadapter.topbar.TopBarBindingAdapter.bindTopBarClickCommands(this.topBar, presenterBack,
                    (com.meldavel.framework.binding.command.SafeConsumer) null);
            this.helpText.setOnClickListener(PresenterHelpViewAndroidViewViewOnClickListener);
        }
    }

    // Listener Stub Implementations
    public static class CancelClickListener implements android.view.View.OnClickListener {
        /**
         * Set by bind; a click on the cancel button goes to this presenter's hideCountdown.
         */
        private com.meldavel.my.fragment.ModifyMobilePhoneFragment.ModifyMobilePhoneHandlers presenter;

        /**
         * Rebinding the same listener to a new presenter changes what an already attached listener
         * calls. The null return for a null presenter lets the caller clear the view's listener
         * instead.
         */
        public ModifyMobilePhoneBindingImpl.CancelClickListener bind(com.meldavel.my.fragment.ModifyMobilePhoneFragment.ModifyMobilePhoneHandlers value) {
            this.presenter = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            // Relies on bind having stored a non-null presenter; the binding attaches this
            // listener only in that case.
            presenter.hideCountdown(arg0);
        }
    }

    /**
     * Attached to the confirm button; forwards the clicked view to submitPhoneChange.
     */
    public static class ConfirmClickListener implements android.view.View.OnClickListener {
        private com.meldavel.my.fragment.ModifyMobilePhoneFragment.ModifyMobilePhoneHandlers presenter;

        public ModifyMobilePhoneBindingImpl.ConfirmClickListener bind(com.meldavel.my.fragment.ModifyMobilePhoneFragment.ModifyMobilePhoneHandlers value) {
            this.presenter = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            presenter.submitPhoneChange(arg0);
        }
    }

    /**
     * Attached to the help text; forwards the clicked view to callServicePhone.
     */
    public static class HelpClickListener implements android.view.View.OnClickListener {
        private com.meldavel.my.fragment.ModifyMobilePhoneFragment.ModifyMobilePhoneHandlers presenter;

        public ModifyMobilePhoneBindingImpl.HelpClickListener bind(com.meldavel.my.fragment.ModifyMobilePhoneFragment.ModifyMobilePhoneHandlers value) {
            this.presenter = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            presenter.callServicePhone(arg0);
        }
    }

    /**
     * Attached to the resend button; forwards the clicked view to startCountdown.
     */
    public static class ResendClickListener implements android.view.View.OnClickListener {
        private com.meldavel.my.fragment.ModifyMobilePhoneFragment.ModifyMobilePhoneHandlers presenter;

        public ModifyMobilePhoneBindingImpl.ResendClickListener bind(com.meldavel.my.fragment.ModifyMobilePhoneFragment.ModifyMobilePhoneHandlers value) {
            this.presenter = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            presenter.startCountdown(arg0);
        }
    }
}
