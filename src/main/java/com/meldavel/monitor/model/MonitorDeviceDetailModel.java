/*
 * Holds the handlers of the detail page so its layout can reach them through getters: a click
 * listener, a range tab listener and a command for taps on the empty view. Nothing here invokes
 * them; each stays null until the page sets it.
 */
package com.meldavel.monitor.model;

import android.view.View;
import android.widget.RadioGroup;

import com.meldavel.framework.binding.command.SafeConsumer;

/**
 * 监测数据详情 页面Model: the click, range-tab and empty-view handlers of the detail page.
 */
public class MonitorDeviceDetailModel {

    private View.OnClickListener onClickListener;
    private RadioGroup.OnCheckedChangeListener onCheckedChangeListener;
    /**
     * Unlike the two listeners, the empty-view handler is a SafeConsumer that receives the tapped
     * View.
     */
    private SafeConsumer<View> onEmptyViewClickCommand;

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public RadioGroup.OnCheckedChangeListener getOnCheckedChangeListener() {
        return onCheckedChangeListener;
    }

    public void setOnCheckedChangeListener(RadioGroup.OnCheckedChangeListener onCheckedChangeListener) {
        this.onCheckedChangeListener = onCheckedChangeListener;
    }

    public SafeConsumer<View> getOnEmptyViewClickCommand() {
        return onEmptyViewClickCommand;
    }

    public void setOnEmptyViewClickCommand(SafeConsumer<View> onEmptyViewClickCommand) {
        this.onEmptyViewClickCommand = onEmptyViewClickCommand;
    }
}
