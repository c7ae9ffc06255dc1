/*
 * Lets data-binding layouts bind an int to android:src, which is passed to setImageResource and so
 * is taken as a drawable resource id.
 */
package com.meldavel.library.util.databinding.bindingadapter.imageview;

import android.widget.ImageView;

import androidx.databinding.BindingAdapter;

public class ImageViewBindingAdapter {
    /**
     * 图片资源
     */
    @BindingAdapter(value = {"android:src"})
    public static void setImageResource(ImageView imageView, int resourceId) {
        imageView.setImageResource(resourceId);
    }
}
