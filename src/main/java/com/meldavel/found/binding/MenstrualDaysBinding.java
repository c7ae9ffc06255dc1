/*
 * Exposes the button and wheel of a menstrual days picker as final public fields, assigned in the
 * constructor from views already located; no bindable variables are declared.
 */
package com.meldavel.found.binding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.meldavel.framework.view.wheelview.widget.WheelView;

public abstract class MenstrualDaysBinding extends ViewDataBinding {

    @NonNull
    public final Button daysButton;
    @NonNull
    public final WheelView daysWheel;

    protected MenstrualDaysBinding(Object _bindingComponent, View _root, int _localFieldCount, Button daysButton, WheelView daysWheel) {
        super(_bindingComponent, _root, _localFieldCount);
        this.daysButton = daysButton;
        this.daysWheel = daysWheel;
    }

}
