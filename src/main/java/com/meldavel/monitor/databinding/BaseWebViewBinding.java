/*
 * Abstract data-binding base for a layout with a ProgressWebView and cancel, confirm and delete
 * buttons, which sit in a LinearLayout. It stores those views as final fields and declares a
 * bindable AgreementViewModel and click handler. A subclass implements the setters for those two
 * variables.
 */
package com.meldavel.monitor.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.meldavel.library.view.ProgressWebView;
import com.meldavel.monitor.fragment.InformedConsentFragment;
import com.meldavel.monitor.viewmodel.AgreementViewModel;

public abstract class BaseWebViewBinding extends ViewDataBinding {
    @NonNull
    public final Button cancelButton;
    @NonNull
    public final Button confirmButton;
    @NonNull
    public final Button deleteButton;
    @NonNull
    public final LinearLayout buttonLayout;
    @NonNull
    public final ProgressWebView webView;

    @Bindable
    protected AgreementViewModel viewModel;
    @Bindable
    protected InformedConsentFragment.AgreementClickHandler handler;

    /**
     * The view arguments arrive already cast from the subclass's binding array, and the first
     * three go straight to ViewDataBinding.
     */
    protected BaseWebViewBinding(Object _bindingComponent, View _root, int _localFieldCount
            , Button cancelButton
            , Button confirmButton
            , Button deleteButton
            , LinearLayout buttonLayout
            , ProgressWebView webView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cancelButton = cancelButton;
        this.confirmButton = confirmButton;
        this.deleteButton = deleteButton;
        this.buttonLayout = buttonLayout;
        this.webView = webView;
    }

    public abstract void setHandler(@Nullable InformedConsentFragment.AgreementClickHandler handler);

    public abstract void setViewModel(@Nullable AgreementViewModel viewModel);

}
