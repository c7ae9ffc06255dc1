/*
 * Declares the date screen's view fields and its two bindable variables, which a concrete subclass
 * fills in. The subclass constructor passes each view in once, and the fields stay final after
 * that. The abstract setters are where the subclass stores a new variable and schedules a rebind.
 * The state object supplies row visibility and the two toggle commands, while the model object
 * supplies the top bar commands.
 */
package com.meldavel.found.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class DateBinding extends ViewDataBinding {

    /**
     * The subclass reads it for the selectable flag and the two toggle commands, so replacing it
     * affects both date rows and both toggles.
     */
    @Bindable
    protected com.meldavel.found.articledetail.MenstruationPresenter dateState;
    @Bindable
    protected com.meldavel.found.fragment.MenstruationFragment.MenstruationHandler dateModel;
    @NonNull
    public final com.meldavel.library.view.datepicker.views.DatePicker datePicker;
    @NonNull
    public final android.widget.ImageView beginSign;
    @NonNull
    public final android.widget.ImageView endSign;
    @NonNull
    public final com.meldavel.library.view.MyToggleButton toggleStart;
    @NonNull
    public final com.meldavel.library.view.MyToggleButton toggleEnd;
    @NonNull
    public final com.meldavel.library.view.TopBar topBar;

    /**
     * _localFieldCount is the number of observable slots the subclass will register; the date
     * subclass passes 1.
     */
    protected DateBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.meldavel.library.view.datepicker.views.DatePicker datePicker
        , android.widget.ImageView beginSign
        , android.widget.ImageView endSign
        , com.meldavel.library.view.MyToggleButton toggleStart
        , com.meldavel.library.view.MyToggleButton toggleEnd
        , com.meldavel.library.view.TopBar topBar
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.datePicker = datePicker;
        this.beginSign = beginSign;
        this.endSign = endSign;
        this.toggleStart = toggleStart;
        this.toggleEnd = toggleEnd;
        this.topBar = topBar;
    }

    public abstract void setDateState(@Nullable com.meldavel.found.articledetail.MenstruationPresenter dateState);
    public abstract void setDateModel(@Nullable com.meldavel.found.fragment.MenstruationFragment.MenstruationHandler dateModel);

}
