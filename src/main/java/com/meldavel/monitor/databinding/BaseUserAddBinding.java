/*
 * Abstract data-binding base for a user entry form. It keeps final references to the form's views:
 * a name edit field, a linear layout, six MyPopup pickers and a TopBar. It also declares two
 * bindable variables, a view model and a click handler. A concrete subclass maps the inflated
 * views, passes them to the constructor and implements both setters, so that changing either
 * variable marks its bindings dirty and schedules a rebind.
 */
package com.meldavel.monitor.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.meldavel.library.view.MyPopup;
import com.meldavel.library.view.TopBar;
import com.meldavel.library.view.edittext.MyEditText;
import com.meldavel.monitor.fragment.InformationAppendFragment;
import com.meldavel.monitor.viewmodel.InformationAppendViewModel;

public abstract class BaseUserAddBinding extends ViewDataBinding {
    @NonNull
    public final MyEditText nameEdit;
    @NonNull
    public final LinearLayout userAddLayout;
    @NonNull
    public final MyPopup sexPopup;
    @NonNull
    public final MyPopup birthPopup;
    @NonNull
    public final MyPopup heightPopup;
    @NonNull
    public final MyPopup weightPopup;
    @NonNull
    public final MyPopup nationPopup;
    @NonNull
    public final MyPopup phonePopup;
    @NonNull
    public final TopBar topBar;

    /**
     * Set through the subclass's setViewModel, which also flags every binding that reads it for
     * the next pass.
     */
    @Bindable
    protected InformationAppendViewModel viewModel;
    @Bindable
    protected InformationAppendFragment.FormClickHandler handler;

    /**
     * _localFieldCount is the number of observable fields the subclass will register with
     * updateRegistration, and it is handed to ViewDataBinding unchanged.
     */
    protected BaseUserAddBinding(Object _bindingComponent, View _root, int _localFieldCount
            , MyEditText nameEdit
            , LinearLayout userAddLayout
            , MyPopup sexPopup
            , MyPopup birthPopup
            , MyPopup heightPopup
            , MyPopup weightPopup
            , MyPopup nationPopup
            , MyPopup phonePopup
            , TopBar topBar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.nameEdit = nameEdit;
        this.userAddLayout = userAddLayout;
        this.sexPopup = sexPopup;
        this.birthPopup = birthPopup;
        this.heightPopup = heightPopup;
        this.weightPopup = weightPopup;
        this.nationPopup = nationPopup;
        this.phonePopup = phonePopup;
        this.topBar = topBar;
    }

    public abstract void setHandler(@Nullable InformationAppendFragment.FormClickHandler handler);

    public abstract void setViewModel(@Nullable InformationAppendViewModel viewModel);

}
