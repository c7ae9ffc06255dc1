/*
 * Forwards MyHorizontalScrollView scroll changes to an optional command as ScrollEvent objects.
 */
package com.meldavel.library.util.databinding.bindingadapter.scrollview;

import androidx.databinding.BindingAdapter;

import com.meldavel.framework.binding.command.SafeConsumer;
import com.meldavel.framework.view.MyHorizontalScrollView;

/**
 * @describe 滑动事件绑定
 */

public class ScrollBindings {

    @BindingAdapter(value = "onScrollChangedCommand", requireAll = false)
    public static void bindOnScrollChangedCommand(MyHorizontalScrollView horizontalScrollView, final SafeConsumer<ScrollEvent> onScrollChangedCommand){
        // The callback gives the new and old horizontal and vertical offsets, and they are passed
        // on in that order.
        horizontalScrollView.setOnScrollChangedListener((fsv, l, t, oldl, oldt) -> {
            invokeScrollCommand(onScrollChangedCommand, fsv, l, t, oldl, oldt);
        });
    }

    private static void invokeScrollCommand(SafeConsumer<ScrollEvent> command, MyHorizontalScrollView horizontalScrollView,
                                            int scrollX, int scrollY, int oldX, int oldY){
        if (null != command) {
            // A new event is created for each scroll change, and only when a command is bound.
            command.accept(new ScrollEvent(horizontalScrollView, scrollX, scrollY, oldX, oldY));
        }
    }

}
