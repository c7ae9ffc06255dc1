/*
 * Maps each of FloatBar's four corner clicks to its own optional command. Every corner checks its
 * command for null on its own, so a layout may bind any subset.
 */
package com.meldavel.library.util.databinding.bindingadapter.floatbar;

import android.view.View;

import androidx.databinding.BindingAdapter;

import com.meldavel.framework.binding.command.SafeConsumer;
import com.meldavel.library.view.FloatBar;

/**
 * @describe 悬浮选项卡的点击绑定
 */

public class FloatBarBindings {

    /**
     * With requireAll false, unbound corners arrive as null and their clicks are ignored.
     */
    @BindingAdapter(value = {"onTopLeftClickCommand", "onTopRightClickCommand",
                             "onBottomLeftClickCommand", "onBottomRightClickCommand"}, requireAll = false)
    public static void bindFourClickCommands(FloatBar floatBar, final SafeConsumer<View> onTopLeftClickCommand,
                                             final SafeConsumer<View> onTopRightClickCommand, final SafeConsumer<View> onBottomLeftClickCommand,
                                             final SafeConsumer<View> onBottomRightClickCommand){
        // One listener serves all four corners, so calling this again replaces the whole set of
        // commands together.
        floatBar.setOnFloatBarClickListener(new FloatBar.OnFloatBarClickListener() {
            @Override
            public void onTopLeftClick(View view) {
                if (null != onTopLeftClickCommand)
                    onTopLeftClickCommand.accept(view);
            }

            @Override
            public void onTopRightClick(View view) {
                if (null != onTopRightClickCommand)
                    onTopRightClickCommand.accept(view);
            }

            @Override
            public void onBottomLeftClick(View view) {
                if (null != onBottomLeftClickCommand)
                    onBottomLeftClickCommand.accept(view);
            }

            @Override
            public void onBottomRightClick(View view) {
                if (null != onBottomRightClickCommand)
                    onBottomRightClickCommand.accept(view);
            }
        });
    }

}
