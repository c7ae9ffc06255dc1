/*
 * Binds an informed-consent doctor layout to a click handler, stored as presenter, and a view
 * model exposing three observable fields: remind text, doctor name and an error icon. Setters and
 * field callbacks OR bits into mDirtyFlags and request a rebind. executeBindings snapshots those
 * bits, re-registers observers and reads each field only when its own bit, the view model bit or
 * invalidate-all is set. It then writes the name and remind text into two text views and the icon
 * into the empty view. The presenter's listeners drive the agree and refuse buttons, and its
 * backClick drives the top bar; listener instances are created lazily and reused.
 */
package com.meldavel.monitor.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.meldavel.framework.binding.command.SafeConsumer;
import com.meldavel.framework.view.CircleImageView;
import com.meldavel.framework.view.emptyview.EmptyViewForIndicator;
import com.meldavel.library.util.databinding.bindingadapter.emptyview.EmptyViewBindings;
import com.meldavel.library.util.databinding.bindingadapter.topbar.TopBarBindingAdapter;
import com.meldavel.library.view.ProgressWebView;
import com.meldavel.library.view.TopBar;
import com.meldavel.monitor.BindingVariables;
import com.meldavel.monitor.R;
import com.meldavel.monitor.fragment.InformedConsentDoctorFragment;
import com.meldavel.monitor.viewmodel.InformedConsetDoctorPresenter;

public class InformedConsentDoctorBinding extends InformedConsentDoctorBindingBase  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only the head image (7), web view (8) and bottom layout (9) are located by id; the other
     * seven slots come from binding tags.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.iv_informed_conset_doctor_head, 7);
        sViewsWithIds.put(R.id.wv_informed_conset_doctor, 8);
        sViewsWithIds.put(R.id.ll_bottom_button, 9);
    }

    // views
    @NonNull
    private final LinearLayout mRootLayout;
    @NonNull
    private final TopBar mTopBar;
    @NonNull
    private final Button mAgreeButton;
    @NonNull
    private final Button mRefuseButton;
    // listeners
    private AgreeClickListener mAgreeListener;
    private RefuseClickListener mRefuseListener;

    // 0x1: viewModel.remindText, 0x2: viewModel.doctorName, 0x4: viewModel.errorIcon,
    // 0x8: presenter, 0x10: viewModel, 0x20: invalidate all
    private long mDirtyFlags = -1L;

    public InformedConsentDoctorBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The mapped array has ten slots: 0 root, 1 top bar, 2 and 3 the two text views, 4 empty
        // view, 5 agree button, 6 refuse button, 7 to 9 the id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private InformedConsentDoctorBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three observed-field slots: 0 remindText, 1 doctorName, 2 errorIcon, matching the switch
        // in onFieldChange and the updateRegistration calls.
        super(bindingComponent, root, 3
            , (EmptyViewForIndicator) bindings[4]
            , (CircleImageView) bindings[7]
            , (LinearLayout) bindings[9]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            , (ProgressWebView) bindings[8]
            );
        this.emptyView.setTag(null);
        this.mRootLayout = (LinearLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.mTopBar = (TopBar) bindings[1];
        this.mTopBar.setTag(null);
        this.mAgreeButton = (Button) bindings[5];
        this.mAgreeButton.setTag(null);
        this.mRefuseButton = (Button) bindings[6];
        this.mRefuseButton.setTag(null);
        this.doctorNameText.setTag(null);
        this.doctorTitleText.setTag(null);
        setRootTag(root);
        // mDirtyFlags starts at -1 and is narrowed here to 0x20, which every mask in
        // executeBindings includes, so the first bind fills all views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20L;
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
        // The layout's handler variable is stored through setPresenter; an id not handled here
        // yields false.
        if (BindingVariables.handler == variableId) {
            setPresenter((InformedConsentDoctorFragment.DoctorClickHandler) variable);
        }
        else if (BindingVariables.viewModel == variableId) {
            setViewModel((InformedConsetDoctorPresenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPresenter(@Nullable InformedConsentDoctorFragment.DoctorClickHandler presenter) {
        this.presenter = presenter;
        synchronized(this) {
            // 0x8 appears only in mask 0x28, so a new presenter rewires the top bar and both
            // buttons without re-reading the text fields.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BindingVariables.handler);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable InformedConsetDoctorPresenter viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // 0x10 is part of 0x31, 0x32, 0x34 and 0x37, so a new view model re-reads and
            // re-registers all three fields.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BindingVariables.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local ids follow the updateRegistration calls in executeBindings; an unknown id returns
        // false and causes no rebind.
        switch (localFieldId) {
            case 0 :
                return onTitleChanged((ObservableField<String>) object, fieldId);
            case 1 :
                return onNameChanged((ObservableField<String>) object, fieldId);
            case 2 :
                return onAvatarChanged((ObservableField<Drawable>) object, fieldId);
        }
        return false;
    }
    /**
     * Marks bit 0x1 for a whole-value change of remindText; notifications with any other field id
     * are ignored.
     */
    private boolean onTitleChanged(ObservableField<String> ViewModelRemindText, int fieldId) {
        if (fieldId == BindingVariables.all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same rule for doctorName, bit 0x2.
     */
    private boolean onNameChanged(ObservableField<String> ViewModelDoctorName, int fieldId) {
        if (fieldId == BindingVariables.all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same rule for errorIcon, bit 0x4.
     */
    private boolean onAvatarChanged(ObservableField<Drawable> ViewModelErrorIcon, int fieldId) {
        if (fieldId == BindingVariables.all) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Snapshotting and clearing under the lock keeps bits set during this bind for the next
        // pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        InformedConsentDoctorFragment.DoctorClickHandler presenter = this.presenter;
        InformedConsetDoctorPresenter viewModel = this.viewModel;
        // 0x28 is the presenter bit plus invalidate-all.
        long presenterDirtyFlags = 0x28L & dirtyFlags;
        RefuseClickListener presenterRefuseClickListenerPresenter;
        SafeConsumer<View> presenterBackClick;
        AgreeClickListener presenterAgreeClickListenerPresenter;

        // A null presenter leaves all three values null, so the buttons and the top bar lose their
        // commands instead of keeping an old presenter's.
        if (presenterDirtyFlags != 0 && presenter != null) {
            RefuseClickListener refuseListener = this.mRefuseListener;
            if (refuseListener == null) {
                refuseListener = new RefuseClickListener();
                this.mRefuseListener = refuseListener;
            }
            presenterRefuseClickListenerPresenter = refuseListener.setValue(presenter);
            presenterBackClick = presenter.backClick;
            AgreeClickListener agreeListener = this.mAgreeListener;
            if (agreeListener == null) {
                agreeListener = new AgreeClickListener();
                this.mAgreeListener = agreeListener;
            }
            presenterAgreeClickListenerPresenter = agreeListener.setValue(presenter);
        }
        else {
            presenterAgreeClickListenerPresenter = null;
            presenterRefuseClickListenerPresenter = null;
            presenterBackClick = null;
        }

        java.lang.String viewModelGetRemindText;
        java.lang.String viewModelGetDoctorName;
        android.graphics.drawable.Drawable viewModelGetErrorIcon;
        // 0x37 is any field bit, the view model bit or invalidate-all, and each inner block
        // narrows to one field. Example: only doctorName changing gives dirty 0x2; 0x2 & 0x32 is
        // nonzero while 0x2 & 0x31 and 0x2 & 0x34 are zero, so only the name is read and written.
        if ((dirtyFlags & 0x37L) != 0) {
            if ((dirtyFlags & 0x31L) != 0) {
                ObservableField<String> viewModelRemindText;
                if (viewModel != null) {
                    viewModelRemindText = viewModel.remindText;
                }
                else {
                    viewModelRemindText = null;
                }
                // Moves observer slot 0 to the current view model's remindText; with a null view
                // model the old registration is dropped and the text becomes null.
                updateRegistration(0, viewModelRemindText);
                if (viewModelRemindText != null) {
                    viewModelGetRemindText = viewModelRemindText.get();
                }
                else {
                    viewModelGetRemindText = null;
                }
            }
            else {
                viewModelGetRemindText = null;
            }
            if ((dirtyFlags & 0x32L) != 0) {
                ObservableField<String> viewModelDoctorName;
                if (viewModel != null) {
                    viewModelDoctorName = viewModel.doctorName;
                }
                else {
                    viewModelDoctorName = null;
                }
                updateRegistration(1, viewModelDoctorName);
                if (viewModelDoctorName != null) {
                    viewModelGetDoctorName = viewModelDoctorName.get();
                }
                else {
                    viewModelGetDoctorName = null;
                }
            }
            else {
                viewModelGetDoctorName = null;
            }
            if ((dirtyFlags & 0x34L) != 0) {
                ObservableField<Drawable> viewModelErrorIcon;
                if (viewModel != null) {
                    viewModelErrorIcon = viewModel.errorIcon;
                }
                else {
                    viewModelErrorIcon = null;
                }
                // Slot 2 follows errorIcon the same way, so replacing the drawable in the field
                // triggers onAvatarChanged.
                updateRegistration(2, viewModelErrorIcon);
                if (viewModelErrorIcon != null) {
                    viewModelGetErrorIcon = viewModelErrorIcon.get();
                }
                else {
                    viewModelGetErrorIcon = null;
                }
            }
            else {
                viewModelGetErrorIcon = null;
            }
        }
        else {
            viewModelGetErrorIcon = null;
            viewModelGetRemindText = null;
            viewModelGetDoctorName = null;
        }
        if ((dirtyFlags & 0x34L) != 0) {
            // The icon, possibly null, becomes the empty view's remind drawable.
            EmptyViewBindings.bindRemindDrawable(this.emptyView, viewModelGetErrorIcon);
        }
        if (presenterDirtyFlags != 0) {
            // backClick becomes the top bar's first command; the second command is always null
            // here.
            TopBarBindingAdapter.bindTopBarClickCommands(this.mTopBar, presenterBackClick, (SafeConsumer<View>)null);
            this.mAgreeButton.setOnClickListener(presenterAgreeClickListenerPresenter);
            this.mRefuseButton.setOnClickListener(presenterRefuseClickListenerPresenter);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            // Null text is written when the view model or its field is absent.
            TextViewBindingAdapter.setText(this.doctorNameText, viewModelGetDoctorName);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            // The remind text is shown in doctorTitleText.
            TextViewBindingAdapter.setText(this.doctorTitleText, viewModelGetRemindText);
        }
    }
    // Listener Stub Implementations
    public static class AgreeClickListener implements android.view.View.OnClickListener{
        private InformedConsentDoctorFragment.DoctorClickHandler value;
        /**
         * Returning null for a null presenter lets setOnClickListener clear the button; otherwise
         * this same instance is reused with the new presenter.
         */
        public AgreeClickListener setValue(InformedConsentDoctorFragment.DoctorClickHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Agree button click goes to the presenter's onNextClick.
            this.value.onNextClick(arg0);
        }
    }
    public static class RefuseClickListener implements android.view.View.OnClickListener{
        private InformedConsentDoctorFragment.DoctorClickHandler value;
        public RefuseClickListener setValue(InformedConsentDoctorFragment.DoctorClickHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Refuse button click goes to the presenter's onCloseClick.
            this.value.onCloseClick(arg0);
        }
    }
}
