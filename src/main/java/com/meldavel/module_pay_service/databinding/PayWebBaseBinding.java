/*
 * Base binding exposing a ProgressWebView as a public final field; subclasses locate the view and
 * hand it to the constructor, which stores it after ViewDataBinding is set up.
 */
package com.meldavel.module_pay_service.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of R.layout.activity_questionnaire: the questionnaire web view.
 */
public abstract class PayWebBaseBinding extends ViewDataBinding {
    @NonNull
    public final com.meldavel.library.view.ProgressWebView webView;

    protected PayWebBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, com.meldavel.library.view.ProgressWebView webView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.webView = webView;
    }

}
