/*
 * Routes LinearLayout clicks to an optional command; a null command makes the click a no-op.
 */
package com.meldavel.library.util.databinding.bindingadapter.layout;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.BindingAdapter;

import com.meldavel.framework.binding.command.SafeConsumer;

/**
 * @describe 点击事件绑定
 */

public class ClickBindings {

    @BindingAdapter(value = "onClickCommand")
    public static void bindOnClickCommand(LinearLayout linearLayout, final SafeConsumer<View> onClickCommand){
        // Setting a click listener also makes the layout clickable, so this applies even when the
        // command is null.
        linearLayout.setOnClickListener(v -> invokeCommand(onClickCommand, v));
    }

    private static void invokeCommand(SafeConsumer<View> onClickCommand, View v){
        if (null != onClickCommand){
            onClickCommand.accept(v);
        }
    }
}
