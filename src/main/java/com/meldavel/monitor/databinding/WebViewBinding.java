/*
 * Declares a layout binding that exposes a TopBar and a ProgressWebView as public fields, with a
 * bindable BackClickHandler slot filled through setWebViewModel.
 */
package com.meldavel.monitor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.meldavel.library.view.ProgressWebView;
import com.meldavel.library.view.TopBar;
import com.meldavel.monitor.fragment.FolicAcidFragment.BackClickHandler;

public abstract class WebViewBinding extends ViewDataBinding {
    @NonNull
    public final TopBar topBar;
    @NonNull
    public final ProgressWebView webView;
    /**
     * The handler last passed to setWebViewModel, which may be null. WebViewBindingImpl reads its
     * backAction when rebinding.
     */
    @Bindable
    protected BackClickHandler mWebViewModel;

    protected WebViewBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TopBar topBar, ProgressWebView webView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.topBar = topBar;
        this.webView = webView;
    }

    public abstract void setWebViewModel(@Nullable BackClickHandler webViewModel);
}
