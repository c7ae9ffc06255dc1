/*
 * Mutable pair of float x and y coordinates, both 0 until their setters run.
 */
package com.meldavel.library.bean;

/**
 * 圆点坐标.
 */
public class CirclePoint {

    private float x;
    private float y;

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
