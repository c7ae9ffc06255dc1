/*
 * Holds general view bindings: button clicks, selected state, visibility, password masking on an
 * EditText, and the text of a MyMultiLineTextView. Each adapter applies its value straight to the
 * view when binding runs, with no state kept between calls.
 */
package com.meldavel.library.util.databinding.bindingadapter.view;

import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.databinding.BindingAdapter;

import com.meldavel.framework.binding.command.SafeConsumer;
import com.meldavel.framework.view.MyMultiLineTextView;

/**
 * @describe View核心绑定
 */

public class ViewBindings {

    @BindingAdapter(value = "onClickCommand")
    public static void bindOnClickCommand(Button button, final SafeConsumer<View> onClickCommand){
        // Clicks are forwarded only when a command is bound.
        button.setOnClickListener(v -> invokeCommand(onClickCommand, v));
    }

    private static void invokeCommand(SafeConsumer<View> command, View v){
        if (null != command)
            command.accept(v);
    }

    @BindingAdapter(value = "isSelected", requireAll = false)
    public static void bindIsSelected(View view, Boolean isSelected){
        // The selected flag drives the view's selected drawable state.
        view.setSelected(isSelected);
    }

    @BindingAdapter(value = "isVisible", requireAll = false)
    public static void bindIsVisible(View view, Boolean isVisible){
        // False maps to GONE rather than INVISIBLE, so a hidden view also gives up its layout
        // space.
        if (isVisible){
            view.setVisibility(View.VISIBLE);
        }else{
            view.setVisibility(View.GONE);
        }
    }

    @BindingAdapter(value = "showPassword", requireAll = false)
    public static void bindShowPassword(EditText editText, Boolean showPassword){
        // True shows the characters through HideReturnsTransformationMethod; false masks them
        // through PasswordTransformationMethod.
        if (showPassword){
            //显示密码
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }else{
            //隐藏密码
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            editText.setSelection(editText.getText().length());
        }
        // Empty text has length 0, so there is no end to move the cursor to.
        if (TextUtils.isEmpty(editText.getText())){
            return;
        }
        // Changing the transformation method can move the cursor; this puts it back after the last
        // character, for example at position 6 for the text "secret".
        editText.setSelection(editText.getText().length());
    }

    @BindingAdapter(value = "contents", requireAll = false)
    public static void bindContents(MyMultiLineTextView multiLineTextView, String content){
        // Null content is shown as an empty string.
        multiLineTextView.setText(content == null ? "" : content);
    }

}
