/*
 * Holds the title and the two click handlers for a data-bound top bar. Only the title notifies
 * observers when it is set, so bound views refresh on title changes; the handlers are read
 * whenever the binding evaluates them.
 */
package com.meldavel.library.model.databindingmodel;

import android.view.View;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.meldavel.framework.binding.command.SafeConsumer;
import com.meldavel.library.BR;

public class TopBarModel extends BaseObservable {

    @Bindable
    private String topBarTitle;
    private SafeConsumer<View> topBarLeftClick;
    private SafeConsumer<View> topBarRightClick;

    public String getTopBarTitle() {
        return topBarTitle;
    }

    public void setTopBarTitle(String topBarTitle) {
        this.topBarTitle = topBarTitle;
        // Without this call, bound views keep showing the old title.
        notifyPropertyChanged(BR.topBarTitle);
    }

    public SafeConsumer<View> getTopBarLeftClick() {
        return topBarLeftClick;
    }

    public void setTopBarLeftClick(SafeConsumer<View> topBarLeftClick) {
        this.topBarLeftClick = topBarLeftClick;
    }

    public SafeConsumer<View> getTopBarRightClick() {
        return topBarRightClick;
    }

    public void setTopBarRightClick(SafeConsumer<View> topBarRightClick) {
        this.topBarRightClick = topBarRightClick;
    }
}
