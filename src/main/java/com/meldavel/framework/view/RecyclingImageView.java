/*
 * Keeps RecyclingDrawable instances informed of whether this ImageView shows them. Every drawable
 * change marks the new drawable as displayed and the old one as not, searching into LayerDrawable
 * layers. Detaching from the window clears the image, so the last drawable is released too.
 */
package com.meldavel.framework.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RecyclingImageView extends ImageView {

    public RecyclingImageView(Context context) {
        super(context);
    }

    public RecyclingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Routes through the override below, so the current drawable is reported as no longer
        // displayed.
        setImageDrawable(null);

        super.onDetachedFromWindow();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        final Drawable previousDrawable = getDrawable();

        super.setImageDrawable(drawable);

        // Marks the new drawable before the previous one is marked as no longer displayed.
        notifyDrawable(drawable, true);

        notifyDrawable(previousDrawable, false);
    }

    private static void notifyDrawable(Drawable drawable, final boolean isDisplayed) {
        if (drawable instanceof RecyclingDrawable) {
            ((RecyclingDrawable) drawable).setIsDisplayed(isDisplayed);
        } else if (drawable instanceof LayerDrawable) {
            LayerDrawable layerDrawable = (LayerDrawable) drawable;
            // Layers are visited recursively, so nested layer drawables are reached. Other
            // drawable types are ignored.
            for (int i = 0, z = layerDrawable.getNumberOfLayers(); i < z; i++) {
                notifyDrawable(layerDrawable.getDrawable(i), isDisplayed);
            }
        }
    }
}
