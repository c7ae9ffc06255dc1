/*
 * Bindable holder for one emptyIcon drawable; setEmptyIcon stores it and notifies BR.emptyIcon so
 * that bound views refresh.
 */
package com.meldavel.fetalmonitor.data.model;

import android.graphics.drawable.Drawable;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.meldavel.fetalmonitor.data.BR;

public class MonitorDataDetailModel extends BaseObservable {
    @Bindable
    private Drawable emptyIcon;

    public Drawable getEmptyIcon() {
        return emptyIcon;
    }

    public void setEmptyIcon(Drawable emptyIcon) {
        this.emptyIcon = emptyIcon;
        this.notifyPropertyChanged(BR.emptyIcon);
    }
}
