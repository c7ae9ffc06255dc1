/*
 * Connects TopBar events to data-binding commands. Left and right clicks go through one click
 * listener to two optional SafeConsumer commands. The titleText attribute sets the bar's title.
 */
package com.meldavel.library.util.databinding.bindingadapter.topbar;

import android.view.View;

import androidx.databinding.BindingAdapter;

import com.meldavel.framework.binding.command.SafeConsumer;
import com.meldavel.library.view.TopBar;

public class TopBarBindingAdapter {
    /**
     * 绑定头部左右点击事件
     */
    @BindingAdapter(value = {"onToBarLeftClickCommand", "onToBarRightClickCommand"}, requireAll = false)
    public static void bindTopBarClickCommands(final TopBar topBar, final SafeConsumer<View> leftClickCommand, final SafeConsumer<View> rightClickCommand) {

        // Left and right clicks map to separate optional commands; a null command ignores that
        // side.
        topBar.setOnTopBarClickListener(new TopBar.OnTopBarClickListener() {
            @Override
            public void onLeftClick(View view) {
                if (leftClickCommand != null) {
                    // The command receives the clicked view as the listener reported it.
                    leftClickCommand.accept(view);
                }

            }

            @Override
            public void onRightClick(View view) {
                if (rightClickCommand != null) {
                    // The right side forwards its view the same way, independently of the left
                    // command.
                    rightClickCommand.accept(view);
                }

            }

        });
    }

    /**
     * This adapter takes a single attribute, so data binding calls it with each new titleText
     * value.
     */
    @BindingAdapter(value = {"titleText"})
    public static void bindTitleText(TopBar topBar, String titleText ){
        // The bound title is passed through unchanged, including null.
        topBar.setTitle(titleText);
    }


}
