/*
 * Exposes the button and wheel of a menstrual cycle picker as final public fields, assigned from
 * already located views in the constructor; no bindable variables are declared.
 */
package com.meldavel.found.binding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.meldavel.framework.view.wheelview.widget.WheelView;

public abstract class MenstrualCycleBinding extends ViewDataBinding {

    @NonNull
    public final Button cycleButton;
    @NonNull
    public final WheelView cycleWheel;

    protected MenstrualCycleBinding(Object _bindingComponent, View _root, int _localFieldCount, Button cycleButton, WheelView cycleWheel) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cycleButton = cycleButton;
        this.cycleWheel = cycleWheel;
    }

}
