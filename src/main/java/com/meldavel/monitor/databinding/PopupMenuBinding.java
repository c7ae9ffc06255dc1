/*
 * Declares a binding for a popup menu of four clickable LinearLayouts and a divider View, all
 * captured in the constructor, plus a bindable ClickHandlers variable. Subclasses implement
 * setActions to store that handler. The constructor takes layouts one to four and then the
 * divider, which differs from the field declaration order, so callers must pass views in parameter
 * order.
 */
package com.meldavel.monitor.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.meldavel.monitor.fragment.VerticalBloodSugarFragment.ClickHandlers;

public abstract class PopupMenuBinding extends ViewDataBinding {
    @NonNull
    public final View divider ;
    @NonNull
    public final LinearLayout layoutOne ;
    @NonNull
    public final LinearLayout layoutThree ;
    @NonNull
    public final LinearLayout layoutTwo ;
    @NonNull
    public final LinearLayout layoutFour ;
    @Bindable
    protected ClickHandlers actions;

    protected PopupMenuBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout layoutOne
        , LinearLayout layoutTwo
        , LinearLayout layoutThree
        , LinearLayout layoutFour
        , View divider) {
        super(_bindingComponent, _root, _localFieldCount);
        this.layoutOne = layoutOne;
        this.layoutTwo = layoutTwo;
        this.layoutThree = layoutThree;
        this.layoutFour = layoutFour;
        this.divider = divider;
    }
    public abstract void setActions(@Nullable ClickHandlers actions);

}
