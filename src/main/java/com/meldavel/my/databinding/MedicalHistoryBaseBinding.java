/*
 * Abstract base for a medical-history item binding. It only exposes three TextViews, for history
 * text, remark and time, as public final fields, and declares no bindable variables.
 */
package com.meldavel.my.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

abstract public class MedicalHistoryBaseBinding extends ViewDataBinding {
    protected MedicalHistoryBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView historyText
        , TextView remarkText
        , TextView timeText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.historyText = historyText;
        this.remarkText = remarkText;
        this.timeText = timeText;
    }

    @NonNull
    public final TextView historyText;
    @NonNull
    public final TextView remarkText;
    @NonNull
    public final TextView timeText;

}
