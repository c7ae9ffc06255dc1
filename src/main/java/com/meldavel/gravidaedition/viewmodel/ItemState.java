package com.meldavel.gravidaedition.viewmodel;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

public class ItemState extends BaseObservable {
    @Bindable
    public String getName() {
        return name;
    }

    @Bindable
    public int getLevel() {
        return level;
    }

    @Bindable
    public int getMaxValue() {
        return maxValue;
    }

    @Bindable
    public int getMinValue() {
        return minValue;
    }

    @Bindable
    public int getStep() {
        return step;
    }

    @Bindable
    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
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

    private String name;
    private int level;
    private int progress;
    private int step;
    private int minValue;
    private int maxValue;

    private boolean selected;

    public ItemState(String name, int level, int minValue, int maxValue, int step) {
        this(name, level, minValue, maxValue, step, false);
    }

    public ItemState(String name, int level, int minValue, int maxValue, int step, boolean selected) {
        this.name = name;
        this.level = level;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.step = step;
        this.selected = selected;
    }
}
