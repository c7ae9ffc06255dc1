/*
 * Abstract binding base that holds the two EditTexts handed in by its subclass constructor and the
 * @Bindable viewModel field.
 */
package com.meldavel.my.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.meldavel.my.viewmodel.RegisterAndBindingViewModule;

public abstract class RegisterAndBindingBase extends ViewDataBinding {

    @NonNull
    public final android.widget.EditText firstEditText;
    @NonNull
    public final android.widget.EditText secondEditText;
    /**
     * Protected so the subclass assigns and reads it directly. RegisterAndBindingAltImpl assigns
     * it and then notifies BR.viewModel itself.
     */
    @Bindable
    protected RegisterAndBindingViewModule viewModel;

    protected RegisterAndBindingBase(Object _bindingComponent, View _root, int _localFieldCount
            , android.widget.EditText firstEditText
            , android.widget.EditText secondEditText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstEditText = firstEditText;
        this.secondEditText = secondEditText;
    }

}
