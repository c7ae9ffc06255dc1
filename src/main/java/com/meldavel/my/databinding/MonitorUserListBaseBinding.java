/*
 * Abstract base for a monitored-user list item binding. It exposes three TextViews, for add time,
 * name and sex, as public final fields and declares no bindable variables.
 */
package com.meldavel.my.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

abstract public class MonitorUserListBaseBinding extends ViewDataBinding {
    protected MonitorUserListBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView addTimeText
        , TextView nameText
        , TextView sexText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.addTimeText = addTimeText;
        this.nameText = nameText;
        this.sexText = sexText;
    }

    @NonNull
    public final TextView addTimeText;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final TextView sexText;

}
