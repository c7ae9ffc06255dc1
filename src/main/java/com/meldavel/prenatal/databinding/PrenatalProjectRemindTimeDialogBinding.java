/*
 * Abstract base of the reminder-time dialog binding. It holds the wheel view and confirm button
 * handed in by a subclass, which maps them from the layout, and forwards the binding component,
 * root and observed-field count to ViewDataBinding.
 */
package com.meldavel.prenatal.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of R.layout.layout_prenatal_project_set_remind_time_dialog: the reminder wheel and its confirm button.
 */
public abstract class PrenatalProjectRemindTimeDialogBinding extends ViewDataBinding {
    @NonNull
    public final com.meldavel.prenatal.view.PrenatalRemindWheelView remindWheelView;
    @NonNull
    public final android.widget.Button confirmButton;

    protected PrenatalProjectRemindTimeDialogBinding(Object _bindingComponent, View _root, int _localFieldCount, com.meldavel.prenatal.view.PrenatalRemindWheelView remindWheelView, android.widget.Button confirmButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.remindWheelView = remindWheelView;
        this.confirmButton = confirmButton;
    }

}
