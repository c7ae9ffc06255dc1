/*
 * Declares the view handles and the two bindable variables of the personal info screen. The
 * subclass locates the nine views, passes them to the constructor, and implements the setters that
 * store a variable and queue a rebind.
 */
package com.meldavel.my.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.meldavel.framework.view.CoverView;
import com.meldavel.framework.view.MyRoundAngleImageView;
import com.meldavel.library.view.MyPopup;
import com.meldavel.library.view.TopBar;
import com.meldavel.library.view.edittext.MyEditText;
import com.meldavel.my.fragment.PersonalInfoFragment;
import com.meldavel.my.viewmodel.PersonalInfoViewModel;

public abstract class AbstractPersonalInfoBinding extends ViewDataBinding {
    @NonNull
    public final Button personalInfoButton;
    @NonNull
    public final CoverView coverView;
    @NonNull
    public final MyRoundAngleImageView avatarImage;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final MyPopup popup;
    @NonNull
    public final MyEditText nameEditText;
    @NonNull
    public final TopBar topBar;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final TextView phoneText;
    /**
     * The subclass wires this handler's commands and click methods to the save button, the avatar,
     * the popup, the name field and the top bar.
     */
    @Bindable
    protected PersonalInfoFragment.PersonalInfoClickHandler personalInfoModel;
    /**
     * The subclass binds this view model's two observable drawables and its sex-selection methods
     * to the name and phone text views.
     */
    @Bindable
    protected PersonalInfoViewModel personalInfoViewModel;

    /**
     * Each view is kept in a final field, so the handles never change for the life of the binding.
     * The local field count tells the base binding how many observables it may track.
     */
    protected AbstractPersonalInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
        Button personalInfoButton, CoverView coverView, MyRoundAngleImageView avatarImage,
        LinearLayout contentLayout, MyPopup popup, MyEditText nameEditText, TopBar topBar,
        TextView nameText, TextView phoneText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.personalInfoButton = personalInfoButton;
        this.coverView = coverView;
        this.avatarImage = avatarImage;
        this.contentLayout = contentLayout;
        this.popup = popup;
        this.nameEditText = nameEditText;
        this.topBar = topBar;
        this.nameText = nameText;
        this.phoneText = phoneText;
    }

    public abstract void setPersonalInfoModel(
            @Nullable PersonalInfoFragment.PersonalInfoClickHandler personalInfoModel);

    public abstract void setPersonalInfoViewModel(
            @Nullable PersonalInfoViewModel personalInfoViewModel);
}
