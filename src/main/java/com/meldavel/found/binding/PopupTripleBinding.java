/*
 * Abstract binding for a layout with three MyPopup views. It exposes the popups and a
 * MenstrualNotClickHandler variable, whose click commands a subclass attaches to them.
 */
package com.meldavel.found.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.meldavel.found.fragment.MenstrualNotFragment.MenstrualNotClickHandler;
import com.meldavel.library.view.MyPopup;

public abstract class PopupTripleBinding extends ViewDataBinding {


    @NonNull
    public final MyPopup firstPopup;

    @NonNull
    public final MyPopup secondPopup;

    @NonNull
    public final MyPopup thirdPopup;
    /**
     * Null until setModel stores a handler here.
     */
    @Bindable
    protected MenstrualNotClickHandler model;

    /**
     * The popups are kept in the order passed; the subclass maps layout views to these slots.
     */
    protected PopupTripleBinding(Object _bindingComponent, View _root, int _localFieldCount
            , MyPopup firstPopup
            , MyPopup secondPopup
            , MyPopup thirdPopup) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstPopup = firstPopup;
        this.secondPopup = secondPopup;
        this.thirdPopup = thirdPopup;
    }

    public abstract void setModel(@Nullable MenstrualNotClickHandler MenstrualNotClickHandler);

}
