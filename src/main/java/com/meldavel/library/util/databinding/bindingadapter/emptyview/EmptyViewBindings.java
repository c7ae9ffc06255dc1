/*
 * Binds a reminder drawable and an optional click command to an EmptyViewForIndicator.
 */
package com.meldavel.library.util.databinding.bindingadapter.emptyview;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.databinding.BindingAdapter;

import com.meldavel.framework.binding.command.SafeConsumer;
import com.meldavel.framework.view.emptyview.EmptyViewForIndicator;

/**
 * @describe 缺省页面绑定
 */

public class EmptyViewBindings {

    @BindingAdapter(value = "remindDrawable")
    public static void bindRemindDrawable(EmptyViewForIndicator emptyViewForIndicator, Drawable remindDrawable){
        // The drawable is passed through unchanged, null included.
        emptyViewForIndicator.setRemindDrawale(remindDrawable);
    }

    @BindingAdapter(value = "onClickCommand")
    public static void bindOnClickCommand(EmptyViewForIndicator emptyViewForIndicator, final SafeConsumer<View> onClickCommand){
        // The listener is installed even for a null command, in which case invokeCommand ignores
        // the click.
        emptyViewForIndicator.setOnEmptyViewClickListener(v -> invokeCommand(onClickCommand, v));
    }

    private static void invokeCommand(SafeConsumer<View> command, View v){
        if (null != command)
            command.accept(v);
    }

}
