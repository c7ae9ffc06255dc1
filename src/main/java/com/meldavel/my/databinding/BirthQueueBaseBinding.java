/*
 * Declares what the birth-queue binding shares with its subclass. The clear button and the edit
 * are fixed at construction, and the top-bar and queue models are protected bindable fields that
 * the subclass sets through its own setters.
 */
package com.meldavel.my.databinding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.meldavel.library.model.databindingmodel.TopBarModel;
import com.meldavel.library.view.edittext.MyEditText;
import com.meldavel.my.model.BindBirthQueueModel;

public abstract class BirthQueueBaseBinding extends ViewDataBinding {
    // views
    @NonNull
    public final Button clearButton;
    @NonNull
    public final MyEditText birthQueueEdit;
    // variables
    @Bindable
    protected TopBarModel topBarModel;
    @Bindable
    protected BindBirthQueueModel birthQueueModel;

    protected BirthQueueBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
                               Button clearButton, MyEditText birthQueueEdit) {
        super(_bindingComponent, _root, _localFieldCount);
        this.clearButton = clearButton;
        this.birthQueueEdit = birthQueueEdit;
    }
}
