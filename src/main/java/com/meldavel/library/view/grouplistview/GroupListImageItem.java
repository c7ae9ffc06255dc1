package com.meldavel.library.view.grouplistview;

import android.graphics.drawable.Drawable;

/**
 * Row with a label and a picture as its value (the head portrait), shown at the given size.
 */
public class GroupListImageItem extends GroupListItem {
    private final int imageSize;

    /**
     * @param imageSize width and height of the picture, in pixels
     */
    public GroupListImageItem(int imageSize) {
        super("", "");
        this.imageSize = imageSize;
    }

    public int getImageSize() {
        return imageSize;
    }

    public void setLabel(String label) {
        setTitle(label);
    }

    public void setDrawable(Drawable drawable) {
        setValueDrawable(drawable);
    }
}
