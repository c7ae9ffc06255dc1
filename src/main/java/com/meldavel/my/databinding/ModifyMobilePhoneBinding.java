/*
 * Declares the binding for the mobile-phone change screen. It holds the screen's views as public
 * final fields and two bindable variables: a view model and a presenter of click handlers.
 * Subclasses supply the views through the protected constructor and implement both setters, which
 * decide when the layout is rebound from these variables.
 */
package com.meldavel.my.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.meldavel.framework.view.DrawerView;
import com.meldavel.library.view.TopBar;
import com.meldavel.library.view.edittext.MyEditText;
import com.meldavel.library.view.edittext.MyEditTextWithShortMessageValidation;

public abstract class ModifyMobilePhoneBinding extends ViewDataBinding {
    @NonNull
    public final Button confirmButton;
    @NonNull
    public final Button cancelButton;
    @NonNull
    public final DrawerView drawerView;
    @NonNull
    public final MyEditTextWithShortMessageValidation codeEditText;
    @NonNull
    public final MyEditText phoneEditText;
    @NonNull
    public final RelativeLayout smsValidateLayout;
    @NonNull
    public final TopBar topBar;
    @NonNull
    public final TextView helpText;
    /**
     * The subclass's executeBindings never reads this variable, and setting it alone triggers no
     * rebind.
     */
    @Bindable
    protected com.meldavel.my.viewmodel.ModifyMobilePhoneViewModel viewModel;
    /**
     * Supplies every click command and listener wired in the subclass's executeBindings; when it
     * is null, those views are left with no listener or command.
     */
    @Bindable
    protected com.meldavel.my.fragment.ModifyMobilePhoneFragment.ModifyMobilePhoneHandlers presenter;

    /**
     * _localFieldCount is the number of observable slots the base class tracks; the subclass
     * passes 0 because it observes neither variable.
     */
    protected ModifyMobilePhoneBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                  Button confirmButton, Button cancelButton, DrawerView drawerView, MyEditTextWithShortMessageValidation codeEditText,
                                  MyEditText phoneEditText, RelativeLayout smsValidateLayout, TopBar topBar, TextView helpText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.confirmButton = confirmButton;
        this.cancelButton = cancelButton;
        this.drawerView = drawerView;
        this.codeEditText = codeEditText;
        this.phoneEditText = phoneEditText;
        this.smsValidateLayout = smsValidateLayout;
        this.topBar = topBar;
        this.helpText = helpText;
    }

    public abstract void setViewModel(@Nullable com.meldavel.my.viewmodel.ModifyMobilePhoneViewModel viewModel);

    public abstract void setPresenter(@Nullable com.meldavel.my.fragment.ModifyMobilePhoneFragment.ModifyMobilePhoneHandlers presenter);
}
