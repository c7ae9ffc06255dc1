/*
 * Binds the personal info layout to a click handler and a view model. The handler supplies
 * commands for the name field, top bar and popup, plus two click methods that reach the save
 * button, the avatar and the inner layout through reusable listener objects. The view model
 * supplies two observable drawables, used as backgrounds of the name and phone text views, and two
 * selection methods wired as their click listeners. Every setter or observable change sets a bit
 * in one dirty mask and requests a rebind, and executeBindings consumes the mask to refresh only
 * the affected views.
 */
package com.meldavel.my.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.meldavel.framework.view.CoverView;
import com.meldavel.framework.view.MyRoundAngleImageView;
import com.meldavel.library.view.MyPopup;
import com.meldavel.library.view.TopBar;
import com.meldavel.library.view.edittext.MyEditText;
import com.meldavel.my.BR;
import com.meldavel.my.R;
import com.meldavel.my.fragment.PersonalInfoFragment;
import com.meldavel.my.viewmodel.PersonalInfoViewModel;

public class PersonalInfoBindingImpl extends AbstractPersonalInfoBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // These two views carry no binding expression, so they are found by id into slots 9 and
        // 10. Bound views are found by their layout tags.
        sViewsWithIds.put(R.id.llyt_personal_info, 9);
        sViewsWithIds.put(R.id.cv_user_headportrait_sets, 10);
    }

    // views
    @NonNull
    private final RelativeLayout rootLayout;
    /**
     * Slot 2 is a second relative layout that receives the same click listener as the avatar
     * image.
     */
    @NonNull
    private final RelativeLayout contentLayout2;

    // listeners
    private PersonalInfoBindingImpl.ViewModelPrimaryClickListener viewModelPrimaryListener;
    /**
     * Listener objects are created on first use and then kept, so later rebinds only swap the
     * target they call instead of allocating new ones.
     */
    private PersonalInfoBindingImpl.ViewModelSecondaryClickListener viewModelSecondaryListener;
    private PersonalInfoBindingImpl.FragmentPrimaryClickListener fragmentPrimaryListener;
    private PersonalInfoBindingImpl.FragmentSecondaryClickListener fragmentSecondaryListener;

    private long mDirtyFlags = -1L;

    public PersonalInfoBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        // Eleven slots are scanned: slot 0 is the root, slots 1 to 8 hold the bound views, and
        // slots 9 and 10 hold the views found by id.
        this(bindingComponent, root,
            mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private PersonalInfoBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // Two local observable fields are declared, one for each drawable field tracked in slots 0
        // and 1.
        super(bindingComponent, root, 2, (Button) bindings[8], (CoverView) bindings[10],
            (MyRoundAngleImageView) bindings[3], (LinearLayout) bindings[9],
            (MyPopup) bindings[7], (MyEditText) bindings[4], (TopBar) bindings[1],
            (TextView) bindings[5], (TextView) bindings[6]);
        this.personalInfoButton.setTag(null);
        this.avatarImage.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.contentLayout2 = (RelativeLayout) bindings[2];
        this.contentLayout2.setTag(null);
        this.popup.setTag(null);
        this.nameEditText.setTag(null);
        this.topBar.setTag(null);
        this.nameText.setTag(null);
        this.phoneText.setTag(null);
        setRootTag(root);
        // Sets the mask to only the invalidate-all bit 0x10. Every mask tested in executeBindings
        // contains that bit, so the first pass binds all views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * BR.model and BR.viewModel go to the typed setters. Any other id returns false and leaves the
     * binding unchanged.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.model == variableId) {
            setPersonalInfoModel((PersonalInfoFragment.PersonalInfoClickHandler) variable);
        } else if (BR.viewModel == variableId) {
            setPersonalInfoViewModel((PersonalInfoViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setPersonalInfoModel(@Nullable
    PersonalInfoFragment.PersonalInfoClickHandler PersonalInfoModel) {
        this.personalInfoModel = PersonalInfoModel;
        synchronized (this) {
            // Bit 0x4 marks the click handler, and notifyPropertyChanged reports the change to
            // observers of this binding before the rebind is queued.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    @Override
    public void setPersonalInfoViewModel(@Nullable
    PersonalInfoViewModel PersonalInfoViewModel) {
        this.personalInfoViewModel = PersonalInfoViewModel;
        synchronized (this) {
            // Bit 0x8 marks the view model. The masks 0x18, 0x19 and 0x1a all test it, so a new
            // view model refreshes both backgrounds and both click listeners.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the field registered from sexOneDrawable and local field 1 the one from
        // sexTwoDrawable. Ids beyond those are ignored.
        switch (localFieldId) {
            case 0 :
                return onAvatarDrawableChange(((ObservableField<Drawable>) object), fieldId);
            case 1 :
                return onNameDrawableChange(((ObservableField<Drawable>) object), fieldId);
        }
        return false;
    }

    private boolean onAvatarDrawableChange(ObservableField<Drawable> PersonalInfoViewModelAvatarDrawable, int fieldId) {
        // A BR._all notice sets bit 0x1, which reaches the nameText background through mask 0x19.
        // Returning true requests the rebind.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onNameDrawableChange(ObservableField<Drawable> PersonalInfoViewModelNameDrawable, int fieldId) {
        // The second drawable field follows the same rule: bit 0x2 feeds mask 0x1a, which sets the
        // phoneText background.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The mask is read and zeroed under the lock, so bits set by another thread during binding
        // survive for the next pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.meldavel.framework.binding.command.SafeConsumer<MyEditText>
        modelNickNameCommand = null;
        com.meldavel.framework.binding.command.SafeConsumer<View>
        modelHeadPortraitCommand = null;
        Drawable modelSexOneDrawableGet = null;
        PersonalInfoBindingImpl.FragmentPrimaryClickListener modelSaveFragmentPrimaryListener = null;
        Drawable modelSexTwoDrawableGet = null;
        PersonalInfoBindingImpl.ViewModelSecondaryClickListener viewModelSelectSecondSexViewModelSecondaryListener = null;
        PersonalInfoBindingImpl.FragmentSecondaryClickListener modelHeadPortraitFragmentSecondaryListener = null;
        PersonalInfoBindingImpl.ViewModelPrimaryClickListener viewModelSelectFirstSexViewModelPrimaryListener = null;
        com.meldavel.framework.binding.command.SafeConsumer<View>
        modelSaveFragmentPrimaryListenerDueDateCommand = null;

        // The fields are copied to locals so the whole pass sees one handler and one view model,
        // even if a setter runs meanwhile.
        PersonalInfoFragment.PersonalInfoClickHandler
        personalInfoModel = this.personalInfoModel;
        PersonalInfoViewModel personalInfoViewModel = this.personalInfoViewModel;

        // 0x14 is the handler bit 0x4 plus invalidate-all 0x10. If the handler is null, every
        // handler-derived value stays null, which clears the click listeners and passes null
        // commands to the adapters.
        if ((dirtyFlags & 0x14L) != 0) {
                if (personalInfoModel != null) {
                    // read personalInfoModel.nickNameCommand
                    modelNickNameCommand = personalInfoModel.nickNameCommand;
                    // read personalInfoModel.backCommand
                    modelHeadPortraitCommand = personalInfoModel.backCommand;
                    // read personalInfoModel::saveClick
                    if (fragmentPrimaryListener == null) {
                        fragmentPrimaryListener = new PersonalInfoBindingImpl.FragmentPrimaryClickListener();
                    }
                    // The return value is not needed here: the handler was just checked as
                    // non-null, and bindFragmentModel returns the same object in that case.
                    fragmentPrimaryListener.bindFragmentModel(personalInfoModel);
                    modelSaveFragmentPrimaryListener = fragmentPrimaryListener;
                    // read personalInfoModel::headPortraitClick
                    if (fragmentSecondaryListener == null) {
                        fragmentSecondaryListener = new PersonalInfoBindingImpl.FragmentSecondaryClickListener();
                    }
                    fragmentSecondaryListener.bindFragmentModel(personalInfoModel);
                    modelHeadPortraitFragmentSecondaryListener = fragmentSecondaryListener;
                    // read personalInfoModel.dueDateCommand
                    modelSaveFragmentPrimaryListenerDueDateCommand = personalInfoModel.dueDateCommand;
                }
        }
        // 0x1b joins the two drawable bits, the view-model bit and invalidate-all, and each inner
        // test then narrows to the part that changed. For example, a change to only the second
        // drawable (mask 0x2) gives 0x2 & 0x19 = 0 and 0x2 & 0x18 = 0, so only the 0x1a block
        // runs.
        if ((dirtyFlags & 0x1bL) != 0) {
                if ((dirtyFlags & 0x19L) != 0) {
                    ObservableField<Drawable> viewModelAvatarDrawable = null;
                    if (personalInfoViewModel != null) {
                        // read personalInfoViewModel.avatarDrawable
                        viewModelAvatarDrawable = personalInfoViewModel.sexOneDrawable;
                    }
                    // Registering slot 0 attaches the change listener to this field, or drops the
                    // old one when the field is null, so a later set() on the field calls
                    // onFieldChange with id 0.
                    updateRegistration(0, viewModelAvatarDrawable);

                    if (viewModelAvatarDrawable != null) {
                        // read personalInfoViewModel.avatarDrawable.get()
                        modelSexOneDrawableGet = viewModelAvatarDrawable.get();
                    }
                }
                // The view-model null check sits in the condition, so with no view model both
                // listener locals stay null and the two text views lose their click listeners.
                if ((dirtyFlags & 0x18L) != 0 && personalInfoViewModel != null) {
                    // read personalInfoViewModel::selectFirstSex
                    if (viewModelPrimaryListener == null) {
                        viewModelPrimaryListener = new PersonalInfoBindingImpl.ViewModelPrimaryClickListener();
                    }
                    // The same two listener objects are pointed at the current view model on every
                    // pass.
                    viewModelPrimaryListener.bindViewModel(personalInfoViewModel);
                    viewModelSelectFirstSexViewModelPrimaryListener = viewModelPrimaryListener;
                    // read personalInfoViewModel::selectSecondSex
                    if (viewModelSecondaryListener == null) {
                        viewModelSecondaryListener = new PersonalInfoBindingImpl.ViewModelSecondaryClickListener();
                    }
                    viewModelSecondaryListener.bindViewModel(personalInfoViewModel);
                    viewModelSelectSecondSexViewModelSecondaryListener = viewModelSecondaryListener;
                }
                if ((dirtyFlags & 0x1aL) != 0) {
                    ObservableField<Drawable> viewModelNameDrawable = null;
                    if (personalInfoViewModel != null) {
                        // read personalInfoViewModel.nameDrawable
                        viewModelNameDrawable = personalInfoViewModel.sexTwoDrawable;
                    }
                    // Slot 1 tracks the second drawable field, so its changes set bit 0x2.
                    updateRegistration(1, viewModelNameDrawable);

                    if (viewModelNameDrawable != null) {
                        // read personalInfoViewModel.nameDrawable.get()
                        modelSexTwoDrawableGet = viewModelNameDrawable.get();
                    }
                }
        }
        // All handler-driven views share mask 0x14. The edit text gets only the nick-name command
        // and the top bar only a back command; the other command slots are passed as null.
        if ((dirtyFlags & 0x14L) != 0) {
            this.personalInfoButton.setOnClickListener(modelSaveFragmentPrimaryListener);
            this.avatarImage.setOnClickListener(modelHeadPortraitFragmentSecondaryListener);
            // The inner layout and the avatar share one listener, so a tap on either one calls
            // onHeadPortraitClick.
            this.contentLayout2.setOnClickListener(modelHeadPortraitFragmentSecondaryListener);
            com.meldavel.library.util.databinding.bindingadapter.popup.PopupBindingAdapter.bindMyPopupClickCommand(this.popup, modelSaveFragmentPrimaryListenerDueDateCommand);
            com.meldavel.library.util.databinding.bindingadapter.EditTextBindingAdapter.EditTextBindings.bindTextCommands(this.nameEditText, modelNickNameCommand, (com.meldavel.framework.binding.command.SafeConsumer) null, (com.meldavel.framework.binding.command.SafeFunction) null);
            com.meldavel.library.util.databinding.bindingadapter.topbar.TopBarBindingAdapter.bindTopBarClickCommands(this.topBar, modelHeadPortraitCommand, (com.meldavel.framework.binding.command.SafeConsumer) null);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            // phoneText's background comes from nameDrawable.
            ViewBindingAdapter.setBackground(this.phoneText, modelSexTwoDrawableGet);
        }
        // These listeners are refreshed only for view-model or full changes, not for drawable
        // updates.
        if ((dirtyFlags & 0x18L) != 0) {
            this.nameText.setOnClickListener(viewModelSelectFirstSexViewModelPrimaryListener);
            this.phoneText.setOnClickListener(viewModelSelectSecondSexViewModelSecondaryListener);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            // nameText's background comes from avatarDrawable.
            ViewBindingAdapter.setBackground(this.nameText, modelSexOneDrawableGet);
        }
    }
    // Listener Stub Implementations
    public static class ViewModelPrimaryClickListener implements android.view.View.OnClickListener{
        private PersonalInfoViewModel viewModel;
        /**
         * Returns null when given null, so a caller that passes the result to setOnClickListener
         * removes click handling instead of installing a listener with no target.
         */
        public ViewModelPrimaryClickListener bindViewModel(PersonalInfoViewModel value) {
            this.viewModel = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view to selectFirstSex on the bound view model. The secondary
            // listener does the same with selectSecondSex.
            this.viewModel.selectFirstSex(arg0);
        }
    }
    public static class ViewModelSecondaryClickListener implements android.view.View.OnClickListener{
        private PersonalInfoViewModel viewModel;
        public ViewModelSecondaryClickListener bindViewModel(PersonalInfoViewModel value) {
            this.viewModel = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.viewModel.selectSecondSex(arg0);
        }
    }
    public static class FragmentPrimaryClickListener implements android.view.View.OnClickListener{
        private PersonalInfoFragment.PersonalInfoClickHandler fragmentModel;
        /**
         * This listener has the same null-to-null contract as the view-model listeners, and its
         * onClick forwards the view to onSaveClick.
         */
        public FragmentPrimaryClickListener bindFragmentModel(PersonalInfoFragment.PersonalInfoClickHandler value) {
            this.fragmentModel = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.fragmentModel.onSaveClick(arg0);
        }
    }
    public static class FragmentSecondaryClickListener implements android.view.View.OnClickListener{
        private PersonalInfoFragment.PersonalInfoClickHandler fragmentModel;
        public FragmentSecondaryClickListener bindFragmentModel(PersonalInfoFragment.PersonalInfoClickHandler value) {
            this.fragmentModel = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.fragmentModel.onHeadPortraitClick(arg0);
        }
    }
    /* flag mapping
        flag 0 (0x1L): personalInfoViewModel.avatarDrawable
        flag 1 (0x2L): personalInfoViewModel.nameDrawable
        flag 2 (0x4L): personalInfoModel
        flag 3 (0x8L): personalInfoViewModel
        flag 4 (0x10L): null
    flag mapping end*/
}
