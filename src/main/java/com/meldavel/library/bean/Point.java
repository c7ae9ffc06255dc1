/*
 * Holds one chart point: a label, a float value and an int colour from the constructor, plus x and
 * y, which start at 0 and are set separately.
 */
package com.meldavel.library.bean;

/**
 * 曲线上的点: label and value, with its place (x, y) on the chart and its colour.
 */
public class Point {

    private String label;
    private float value;
    private int color;
    /**
     * These are the screen position, not data: value holds the data, and x and y stay 0 until a
     * caller works out where to draw the point.
     */
    private float x;
    private float y;

    public Point() {
    }

    public Point(String label, float value, int color) {
        this.label = label;
        this.value = value;
        this.color = color;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }
}
