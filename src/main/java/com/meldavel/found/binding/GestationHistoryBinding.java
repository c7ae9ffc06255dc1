/*
 * Gives typed access to the three child views of a gestation history row, an icon and two text
 * views. Each view is passed in already located and kept in a final public field, and no bindable
 * variables are declared.
 */
package com.meldavel.found.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class GestationHistoryBinding extends ViewDataBinding {

    @NonNull
    public final ImageView icon;
    @NonNull
    public final TextView dateText;
    @NonNull
    public final TextView typeText;

    protected GestationHistoryBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView icon, TextView dateText, TextView typeText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.dateText = dateText;
        this.typeText = typeText;
    }

}
