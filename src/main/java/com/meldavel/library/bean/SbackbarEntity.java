/*
 * Holds what a snackbar shows: the text, an int duration and an int style, all set by the only
 * constructor. The class does not check the ints against any allowed set.
 */
package com.meldavel.library.bean;

/**
 * Snackbar content (text, duration, style).
 */
public class SbackbarEntity {

    private String text;
    private int duration;
    private int style;

    public SbackbarEntity(String text, int duration, int style) {
        this.text = text;
        this.duration = duration;
        this.style = style;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }
}
