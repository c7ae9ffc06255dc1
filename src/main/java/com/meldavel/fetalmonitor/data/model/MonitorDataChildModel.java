/*
 * Bindable state holding an icon drawable, a reminder string and a View visibility value. Each
 * setter stores its value and notifies its BR id so that bound views refresh.
 */
package com.meldavel.fetalmonitor.data.model;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.meldavel.fetalmonitor.data.BR;

public class MonitorDataChildModel extends BaseObservable {
    @Bindable
    private Drawable emptyIcon;
    @Bindable
    private String remindText;
    /**
     * Starts as View.GONE, so the bound view stays hidden until setVisible passes View.VISIBLE or
     * View.INVISIBLE.
     */
    @Bindable
    private int visible = View.GONE;

    public Drawable getEmptyIcon() {
        return emptyIcon;
    }

    public void setEmptyIcon(Drawable emptyIcon) {
        this.emptyIcon = emptyIcon;
        this.notifyPropertyChanged(BR.emptyIcon);
    }

    public String getRemindText() {
        return remindText;
    }

    public void setRemindText(String remindText) {
        this.remindText = remindText;
        this.notifyPropertyChanged(BR.remindText);
    }

    public int getVisible() {
        return visible;
    }

    public void setVisible(int visible) {
        this.visible = visible;
        this.notifyPropertyChanged(BR.visible);
    }
}
