/*
 * Abstract binding for a layout with two MyPopup views. It exposes both popups and a
 * GestationClickHandler variable, whose click commands a subclass attaches to them.
 */
package com.meldavel.found.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.meldavel.found.fragment.GestationFragment.GestationClickHandler;
import com.meldavel.library.view.MyPopup;

public abstract class PopupPairBinding extends ViewDataBinding {


    @NonNull
    public final MyPopup firstPopup;

    @NonNull
    public final MyPopup secondPopup;
    /**
     * Null until a handler is set through setPopupModel.
     */
    @Bindable
    protected GestationClickHandler popupModel;

    /**
     * Each popup is stored in the slot it is passed to; the subclass decides which layout view
     * fills which slot.
     */
    protected PopupPairBinding(Object _bindingComponent, View _root, int _localFieldCount
            , MyPopup firstPopup
            , MyPopup secondPopup) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstPopup = firstPopup;
        this.secondPopup = secondPopup;
    }

    public abstract void setPopupModel(@Nullable GestationClickHandler GestationClickHandler);

}
