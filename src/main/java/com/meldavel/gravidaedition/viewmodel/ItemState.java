/*
 * Holds the observable state of one list item: title, normal and selected text colours and icons,
 * a count and a selected flag. The getters are @Bindable so layouts can read them. Only count and
 * selected can change after construction, and their setters call notifyPropertyChanged with a
 * fixed field id so that views bound to that property refresh.
 */
package com.meldavel.gravidaedition.viewmodel;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

public class ItemState extends BaseObservable {
    @Bindable
    public String getTitle() {
        return title;
    }

    @Bindable
    public int getTextColor() {
        return textColor;
    }

    @Bindable
    public int getIcon() {
        return icon;
    }

    @Bindable
    public int getSelectedTextColor() {
        return selectedTextColor;
    }

    @Bindable
    public int getSelectedIcon() {
        return selectedIcon;
    }

    @Bindable
    public int getCount() {
        return count;
    }

    /**
     * Bound views update only through this notify call; writing the field directly would leave the
     * shown count stale.
     */
    public void setCount(int count) {
        this.count = count;
        notifyPropertyChanged(69);
    }

    @Bindable
    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
        notifyPropertyChanged(72);
    }

    private String title;
    private int textColor;
    /**
     * The constructors never set this, so it starts at 0 until setCount is called.
     */
    private int count;
    private int selectedIcon;
    private int selectedTextColor;
    private int icon;

    private boolean selected;

    /**
     * Starts the item unselected.
     */
    public ItemState(String title, int textColor, int selectedTextColor, int icon, int selectedIcon) {
        this(title, textColor, selectedTextColor, icon, selectedIcon, false);
    }

    public ItemState(String title, int textColor, int selectedTextColor, int icon, int selectedIcon, boolean selected) {
        this.title = title;
        this.textColor = textColor;
        this.selectedTextColor = selectedTextColor;
        this.icon = icon;
        this.selectedIcon = selectedIcon;
        this.selected = selected;
    }
}
