/*
 * Feeds an AtlasView with its current speed and its monitoring start time, and routes its clicks
 * to a command. The view pulls these values through its listener each time it asks, so the
 * commands are called on demand rather than pushing values in.
 */
package com.meldavel.library.util.databinding.bindingadapter.atlas;

import android.view.View;

import androidx.databinding.BindingAdapter;

import com.meldavel.framework.atlas.AtlasViewBase;
import com.meldavel.framework.binding.command.SafeConsumer;
import com.meldavel.framework.binding.command.SafeFunction;
import com.meldavel.library.atlas.AtlasView;

import java.util.Date;

/**
 * @describe AtlasView的绑定
 */

public class AtlasBindings {

    @BindingAdapter(value = {"getSpeedCommand", "getStartMonitorTimeCommand"}, requireAll = false)
    public static void bindAtlasListener(final AtlasView atlasView, final SafeFunction<Void, Integer> getSpeedCommand,
                                         final SafeFunction<Void, Date> getStartMonitorTimeCommand){
        // When both commands are absent, no listener is set at all, so any listener already on the
        // view stays.
        if (null == getSpeedCommand && null == getStartMonitorTimeCommand){
            return;
        }
        atlasView.setOnAtlasListener(new AtlasViewBase.OnAtlasListener() {
            @Override
            public Integer getSpeed() {
                // Returns null when the speed command is absent. The command's input type is Void,
                // so it is always called with null.
                return getSpeedCommand == null ? null : getSpeedCommand.apply(null);
            }

            @Override
            public Date getStartMonitorTime() {
                return getStartMonitorTimeCommand == null ? null : getStartMonitorTimeCommand.apply(null);
            }

        });
    }

    @BindingAdapter(value = "onClickCommand")
    public static void bindOnClickCommand(AtlasView atlasView, SafeConsumer<View> onClickCommand){
        // Clicks are forwarded only when a command is bound; a null command makes the click a
        // no-op.
        atlasView.setOnClickListener(v -> invokeCommand(onClickCommand, v));
    }

    private static void invokeCommand(SafeConsumer<View> onClickCommand, View v){
        if (null != onClickCommand){
            onClickCommand.accept(v);
        }
    }
}
