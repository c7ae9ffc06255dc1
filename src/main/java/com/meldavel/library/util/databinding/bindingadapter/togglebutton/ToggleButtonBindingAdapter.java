/*
 * Binds onClickCommand on a MyToggleButton and passes the new on/off state to a SafeConsumer each
 * time the toggle changes.
 */
package com.meldavel.library.util.databinding.bindingadapter.togglebutton;

import androidx.databinding.BindingAdapter;

import com.meldavel.framework.binding.command.SafeConsumer;
import com.meldavel.library.view.MyToggleButton;

/**
 * 开关控件 绑定类
 */
public class ToggleButtonBindingAdapter {
    /**
     * 绑定点击事件
     */
    @BindingAdapter(value = {"onClickCommand"}, requireAll = false)
    public static void bindClickCommand(MyToggleButton switchButton, final SafeConsumer<Boolean> onClickCommand) {
        switchButton.setOnToggleChanged(on -> invokeToggleCommand(onClickCommand, on));
    }

    /**
     * A null command means the attribute was not set, so toggle changes are ignored.
     */
    private static void invokeToggleCommand(SafeConsumer<Boolean> onClickCommand, boolean on) {
        if (null != onClickCommand) {
            onClickCommand.accept(on);
        }
    }
}
