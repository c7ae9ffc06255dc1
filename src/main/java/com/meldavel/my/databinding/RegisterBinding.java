/*
 * Declares the view references and the bindable view model of a register layout, and leaves all
 * binding logic to a subclass. The constructor only stores the six views handed in by the
 * subclass, which resolves them from its layout before calling super. The two ViewStubProxy fields
 * wrap stubs whose child bindings exist only after inflation.
 */
package com.meldavel.my.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;

public abstract class RegisterBinding extends androidx.databinding.ViewDataBinding  {

    // views
    @NonNull
    public final com.meldavel.framework.view.CoverView coverView;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final RelativeLayout menuLayout;
    @NonNull
    public final TextView codeText;
    @NonNull
    public final androidx.databinding.ViewStubProxy inputCodeStub;
    @NonNull
    public final androidx.databinding.ViewStubProxy phoneStub;
    // variables
    @Bindable
    protected com.meldavel.my.viewmodel.RegisterAndBindingViewModule viewModel;

    protected RegisterBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.meldavel.framework.view.CoverView coverView
        , LinearLayout contentLayout
        , RelativeLayout menuLayout
        , TextView codeText
        , androidx.databinding.ViewStubProxy inputCodeStub
        , androidx.databinding.ViewStubProxy phoneStub
        ) {
        // _localFieldCount sets how many observable slots the subclass can register.
        super(_bindingComponent, _root, _localFieldCount);
        this.coverView = coverView;
        this.contentLayout = contentLayout;
        this.menuLayout = menuLayout;
        this.codeText = codeText;
        this.inputCodeStub = inputCodeStub;
        this.phoneStub = phoneStub;
    }

}
