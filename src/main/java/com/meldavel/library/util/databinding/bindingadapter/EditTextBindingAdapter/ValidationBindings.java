/*
 * Routes clicks from a MyEditTextWithShortMessageValidation view to an optional command bound in
 * the layout.
 */
package com.meldavel.library.util.databinding.bindingadapter.EditTextBindingAdapter;

import android.view.View;

import androidx.databinding.BindingAdapter;

import com.meldavel.framework.binding.command.SafeConsumer;
import com.meldavel.library.view.edittext.MyEditTextWithShortMessageValidation;

/**
 * @describe 带验证框的EditText绑定
 */

public class ValidationBindings {

    @BindingAdapter(value = "onEditTextWithShortMessageValidationClickCommand", requireAll = false)
    public static void bindOnValidationClickCommand(MyEditTextWithShortMessageValidation validation,
                                                    final SafeConsumer<View> onClickCommand){
        // The listener is installed even when the command is null; invokeCommand then drops the
        // click.
        validation.setOnEditTextWithShortMessageValidationClickListener(v -> invokeCommand(onClickCommand, v));
    }

    private static void invokeCommand(SafeConsumer<View> command, View v){
        if (null != command)
            command.accept(v);
    }

}
