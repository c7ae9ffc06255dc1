/*
 * Base type for list items whose getViewType value is set by subclasses or same-package code, such
 * as TITLE or GRID.
 */
package com.meldavel.found.bean;

public class FoundMainBean {
    public static final int VIEW_TYPE_TITLE = 1;
    public static final int VIEW_TYPE_GRID = 2;

    protected int viewType;

    public int getViewType() {
        return viewType;
    }

}
