/*
 * Binds a consent agreement layout to a click handler and an AgreementViewModel. Setters and the
 * observable-field callback only OR bits into mDirtyFlags and request a rebind; executeBindings
 * later snapshots and clears those bits, then updates only the views whose inputs changed. A
 * handler change rewires the confirm, delete and top bar clicks, and a view model change rewires
 * the cancel click. The view model's nextEnabled field decides which of the cancel button and the
 * button layout is shown. Click listener objects are created once and reused, each pointing at the
 * handler or view model bound last.
 */
package com.meldavel.monitor.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.meldavel.framework.binding.command.SafeConsumer;
import com.meldavel.library.util.databinding.bindingadapter.topbar.TopBarBindingAdapter;
import com.meldavel.library.view.ProgressWebView;
import com.meldavel.library.view.TopBar;
import com.meldavel.monitor.BindingVariables;
import com.meldavel.monitor.R;
import com.meldavel.monitor.fragment.InformedConsentFragment;
import com.meldavel.monitor.viewmodel.AgreementViewModel;

public class InformedConsentAgreementBinding extends BaseWebViewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the web view's id to slot 6 of the bindings array; mapBindings locates the other six
     * views through their binding tags.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.wv_informed_conset_agreement, 6);
    }

    // views
    @NonNull
    private final LinearLayout mRootLayout;
    @NonNull
    private final TopBar mTopBar;
    // listeners
    private PresenterAClickListener mPresenterListenerC;
    private PresenterBClickListener mPresenterListenerB;
    private ViewModelClickListener mViewModelListener;

    // 0x1: viewModel.isAgreeFlag, 0x2: handler, 0x4: viewModel, 0x8: invalidate all
    private long mDirtyFlags = -1L;

    /**
     * The mapped array has seven slots: 0 root layout, 1 top bar, 2 button layout, 3 to 5 the
     * three buttons, 6 web view, as the casts below read them.
     */
    public InformedConsentAgreementBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private InformedConsentAgreementBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves one observed-field slot, used for the view model's nextEnabled under
        // local id 0.
        super(bindingComponent, root, 1
            , (Button) bindings[5]
            , (Button) bindings[3]
            , (Button) bindings[4]
            , (LinearLayout) bindings[2]
            , (ProgressWebView) bindings[6]
            );
        // Clears the binding tags that mapBindings used to find each view, so the views' tag
        // property is free again.
        this.cancelButton.setTag(null);
        this.confirmButton.setTag(null);
        this.deleteButton.setTag(null);
        this.buttonLayout.setTag(null);
        this.mRootLayout = (LinearLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.mTopBar = (TopBar) bindings[1];
        this.mTopBar.setTag(null);
        setRootTag(root);
        // mDirtyFlags starts at -1; this narrows it to 0x8, which every mask in executeBindings
        // includes, so the first bind gives each view its initial state.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Plain assignment rather than OR is enough, because 0x8 already passes every test the
        // other bits would.
        synchronized(this) {
                mDirtyFlags = 0x8L;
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

    /**
     * Routes a variable by its id to the typed setter and returns false for any other id; a value
     * of the wrong type fails in the cast with ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BindingVariables.handler == variableId) {
            setHandler((InformedConsentFragment.AgreementClickHandler) variable);
        }
        else if (BindingVariables.viewModel == variableId) {
            setViewModel((AgreementViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHandler(@Nullable InformedConsentFragment.AgreementClickHandler handler) {
        this.handler = handler;
        synchronized(this) {
            // Bit 0x2 is tested only through mask 0xa, so a new handler rebinds the confirm,
            // delete and top bar commands without re-reading nextEnabled.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BindingVariables.handler);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable AgreementViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // Bit 0x4 feeds masks 0xc and 0xd, so a new view model rewires the cancel click and
            // re-reads nextEnabled.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BindingVariables.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onAgreeFlagChanged((ObservableField<Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * Only a whole-value notification carrying the id all marks bit 0x1; any other field id is
     * ignored, and false tells the framework nothing needs rebinding.
     */
    private boolean onAgreeFlagChanged(ObservableField<Boolean> ViewModelAgreeFlag, int fieldId) {
        if (fieldId == BindingVariables.all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and zeroing the flags under the lock means bits set while this bind runs survive
        // for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        InformedConsentFragment.AgreementClickHandler handler = this.handler;
        AgreementViewModel viewModel = this.viewModel;
        PresenterBClickListener agreementClickHandlerDeclineClickListenerPresenter;
        SafeConsumer<View> handlerNextClick;
        PresenterAClickListener agreementClickHandlerNextClickListenerPresenter;

        // 0xa is the handler bit plus invalidate-all. With a null handler all three values stay
        // null, so the listeners below are cleared rather than left on an old handler.
        if ((dirtyFlags & 0xaL) != 0 && handler != null) {
            PresenterBClickListener presenterListenerB = this.mPresenterListenerB;
            if (presenterListenerB == null) {
                presenterListenerB = new PresenterBClickListener();
                this.mPresenterListenerB = presenterListenerB;
            }
            agreementClickHandlerDeclineClickListenerPresenter = presenterListenerB.setValue(handler);
            handlerNextClick = handler.nextClick;
            PresenterAClickListener presenterListenerC = this.mPresenterListenerC;
            if (presenterListenerC == null) {
                presenterListenerC = new PresenterAClickListener();
                this.mPresenterListenerC = presenterListenerC;
            }
            agreementClickHandlerNextClickListenerPresenter = presenterListenerC.setValue(handler);
        }
        else {
            agreementClickHandlerNextClickListenerPresenter = null;
            agreementClickHandlerDeclineClickListenerPresenter = null;
            handlerNextClick = null;
        }

        // 0xd covers nextEnabled, the view model and invalidate-all. Example: only nextEnabled
        // changing gives dirty 0x1, so 0x1 & 0xd is nonzero and the visibilities update, while 0x1
        // & 0xc is zero and the cancel listener is left as it was.
        long agreeFlagDirtyFlags = dirtyFlags & 0xdL;
        int cancelButtonVisibility = 0;
        ViewModelClickListener viewModelNextClickListener;
        int agreeFlagVViewGONEVISIBLE;
        if (agreeFlagDirtyFlags != 0) {
            if ((dirtyFlags & 0xcL) != 0 && viewModel != null) {
                ViewModelClickListener viewModelListener = this.mViewModelListener;
                if (viewModelListener == null) {
                    viewModelListener = new ViewModelClickListener();
                    this.mViewModelListener = viewModelListener;
                }
                viewModelNextClickListener = viewModelListener.setViewModel(viewModel);
            }
            else {
                viewModelNextClickListener = null;
            }
            ObservableField<Boolean> ViewModelAgreeFlag;
            if (viewModel != null) {
                ViewModelAgreeFlag = viewModel.nextEnabled;
            }
            else {
                ViewModelAgreeFlag = null;
            }
            // Moves the local-field-0 observer onto the current view model's field; a null field
            // just drops the old registration, so a replaced view model stops triggering rebinds.
            updateRegistration(0, ViewModelAgreeFlag);
            // safeUnbox turns a missing field or a null value into false.
            boolean agreeFlag = ViewDataBinding.safeUnbox(ViewModelAgreeFlag != null ? ViewModelAgreeFlag.get() : null);
            if (agreeFlagDirtyFlags != 0) {
                if (agreeFlag) {
                        dirtyFlags |= 0x20L | 0x80L;
                }
                else {
                        dirtyFlags |= 0x10L | 0x40L;
                }
            }
            // Example: nextEnabled true leaves cancelButtonVisibility at 0 (VISIBLE) and hides the
            // button layout; false or absent hides the cancel button and shows the button layout.
            agreeFlagVViewGONEVISIBLE = ((agreeFlag) ? (View.GONE) : (View.VISIBLE));
            if (!agreeFlag) {
                cancelButtonVisibility = View.GONE;
            }
        }
        else {
            viewModelNextClickListener = null;
            agreeFlagVViewGONEVISIBLE = 0;
        }
        if ((dirtyFlags & 0xcL) != 0) {
            this.cancelButton.setOnClickListener(viewModelNextClickListener);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            this.cancelButton.setVisibility(cancelButtonVisibility);
            this.buttonLayout.setVisibility(agreeFlagVViewGONEVISIBLE);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            this.confirmButton.setOnClickListener(agreementClickHandlerNextClickListenerPresenter);
            this.deleteButton.setOnClickListener(agreementClickHandlerDeclineClickListenerPresenter);
            // handler.nextClick becomes the top bar's first command; the second command is always
            // null here.
            TopBarBindingAdapter.bindTopBarClickCommands(this.mTopBar, handlerNextClick, (SafeConsumer<View>)null);
        }
    }
    // Listener Stub Implementations
    public static class PresenterAClickListener implements android.view.View.OnClickListener{
        private InformedConsentFragment.AgreementClickHandler value;
        /**
         * Returns null for a null handler so setOnClickListener clears the listener; otherwise
         * returns this same instance with the new handler, so one object serves every rebind.
         */
        public PresenterAClickListener setValue(InformedConsentFragment.AgreementClickHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Attached to the confirm button; forwards the click to the handler's onNextClick.
            this.value.onNextClick(arg0);
        }
    }
    public static class PresenterBClickListener implements android.view.View.OnClickListener{
        private InformedConsentFragment.AgreementClickHandler value;
        public PresenterBClickListener setValue(InformedConsentFragment.AgreementClickHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Attached to the delete button; forwards the click to the handler's onDeclineClick.
            this.value.onDeclineClick(arg0);
        }
    }
    public static class ViewModelClickListener implements android.view.View.OnClickListener{
        private AgreementViewModel value;
        public ViewModelClickListener setViewModel(AgreementViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Attached to the cancel button; forwards the click to the view model's onNextClick.
            this.value.onNextClick(arg0);
        }
    }
}
