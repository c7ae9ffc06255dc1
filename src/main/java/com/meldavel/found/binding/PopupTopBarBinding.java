/*
 * Abstract binding for a layout with a LinearLayout, three MyPopup views and a TopBar. It exposes
 * all five views and a MenstrualBaseInfoClickHandler variable for a subclass to bind.
 */
package com.meldavel.found.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.meldavel.found.fragment.MenstrualBaseInfoFragment.MenstrualBaseInfoClickHandler;
import com.meldavel.library.view.MyPopup;
import com.meldavel.library.view.TopBar;

public abstract class PopupTopBarBinding extends ViewDataBinding {


    /**
     * Unlike the popup-only bindings, here the LinearLayout is a public field that callers can
     * reach.
     */
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final MyPopup firstPopup;

    @NonNull
    public final MyPopup secondPopup;

    @NonNull
    public final MyPopup thirdPopup;

    @NonNull
    public final TopBar topBar;
    /**
     * Null until a handler is supplied through setModel.
     */
    @Bindable
    protected MenstrualBaseInfoClickHandler model;

    /**
     * Each view argument is stored as given; the subclass chooses which layout view fills each
     * slot.
     */
    protected PopupTopBarBinding(Object _bindingComponent, View _root, int _localFieldCount
            , LinearLayout rootLayout
            , MyPopup firstPopup
            , MyPopup secondPopup
            , MyPopup thirdPopup
            , TopBar topBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.firstPopup = firstPopup;
        this.secondPopup = secondPopup;
        this.thirdPopup = thirdPopup;
        this.topBar = topBar;
    }

    public abstract void setModel(@Nullable MenstrualBaseInfoClickHandler MenstrualBaseInfoClickHandler);

}
