/*
 * Declares the submit button reference and the bindable SettingPasViewModel of a password-setting
 * layout. The constructor only stores the button passed in and hands the local observable slot
 * count to ViewDataBinding.
 */
package com.meldavel.my.databinding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;

public abstract class SettingPasswordBinding extends androidx.databinding.ViewDataBinding  {

    // views
    @NonNull
    public final Button submitButton;
    // variables
    @Bindable
    protected com.meldavel.my.viewmodel.SettingPasViewModel viewModel;

    protected SettingPasswordBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Button submitButton
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.submitButton = submitButton;
    }

}
