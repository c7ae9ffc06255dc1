/*
 * Holds the confirm Button and the VaccineRemindWheelView of a reminder-wheel dialog; a subclass
 * supplies both through the constructor and they stay fixed afterwards.
 */
package com.meldavel.vaccine.binding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.meldavel.vaccine.view.VaccineRemindWheelView;

public abstract class RemindWheelDialogBinding extends ViewDataBinding {
    @NonNull
    public final Button confirmButton;
    @NonNull
    public final VaccineRemindWheelView remindTimeWheel;

    protected RemindWheelDialogBinding(Object _bindingComponent, View _root, int _localFieldCount, Button confirmButton, VaccineRemindWheelView remindTimeWheel) {
        super(_bindingComponent, _root, _localFieldCount);
        this.confirmButton = confirmButton;
        this.remindTimeWheel = remindTimeWheel;
    }
}
