/*
 * Holds the prefix, hour and minute WheelView fields of a reminder-time dialog layout; a subclass
 * finds the three views and passes them through the constructor, after which they cannot change.
 */
package com.meldavel.vaccine.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.meldavel.framework.view.wheelview.widget.WheelView;

public abstract class RemindTimeDialogBinding extends ViewDataBinding {
    @NonNull
    public final WheelView hourWheel;
    @NonNull
    public final WheelView minuteWheel;
    @NonNull
    public final WheelView prefixWheel;

    protected RemindTimeDialogBinding(Object _bindingComponent, View _root, int _localFieldCount, WheelView hourWheel, WheelView minuteWheel, WheelView prefixWheel) {
        super(_bindingComponent, _root, _localFieldCount);
        this.hourWheel = hourWheel;
        this.minuteWheel = minuteWheel;
        this.prefixWheel = prefixWheel;
    }
}
