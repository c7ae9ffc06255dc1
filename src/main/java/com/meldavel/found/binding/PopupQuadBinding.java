/*
 * Abstract binding for a layout with four MyPopup views. It exposes the popups and a
 * GestationEndClickHandler variable, whose click commands a subclass attaches to them.
 */
package com.meldavel.found.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.meldavel.found.fragment.GestationEndFragment.GestationEndClickHandler;
import com.meldavel.library.view.MyPopup;

public abstract class PopupQuadBinding extends ViewDataBinding {


    @NonNull
    public final MyPopup firstPopup;

    @NonNull
    public final MyPopup secondPopup;

    @NonNull
    public final MyPopup thirdPopup;

    @NonNull
    public final MyPopup fourthPopup;
    /**
     * Null until setMenuModel stores a handler here.
     */
    @Bindable
    protected GestationEndClickHandler popupModel;

    /**
     * The popups are stored in the order passed; the subclass decides which layout view fills each
     * slot.
     */
    protected PopupQuadBinding(Object _bindingComponent, View _root, int _localFieldCount
            , MyPopup firstPopup
            , MyPopup secondPopup
            , MyPopup thirdPopup
            , MyPopup fourthPopup) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstPopup = firstPopup;
        this.secondPopup = secondPopup;
        this.thirdPopup = thirdPopup;
        this.fourthPopup = fourthPopup;
    }

    /**
     * The setter is named setMenuModel, yet it stores into popupModel. setVariable routes the
     * presenter id here.
     */
    public abstract void setMenuModel(@Nullable GestationEndClickHandler GestationEndClickHandler);

}
