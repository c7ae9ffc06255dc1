/*
 * Exposes the begin button and due-date wheel of a menstruation due-date picker as final public
 * fields, set in the constructor from already located views; no bindable variables are declared.
 */
package com.meldavel.found.binding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.meldavel.framework.view.wheelview.widget.DateWheelView;

public abstract class MenstruationDueDateBinding extends ViewDataBinding {

    @NonNull
    public final Button beginButton;
    @NonNull
    public final DateWheelView dueDateWheel;

    protected MenstruationDueDateBinding(Object _bindingComponent, View _root, int _localFieldCount, Button beginButton, DateWheelView dueDateWheel) {
        super(_bindingComponent, _root, _localFieldCount);
        this.beginButton = beginButton;
        this.dueDateWheel = dueDateWheel;
    }

}
