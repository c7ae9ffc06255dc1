package com.meldavel.framework.view.wheelview.adapter;

import android.content.Context;

/**
 * Turns a wheel item into the text the wheel shows: the item's toString().
 */
public class ArrayWheelAdapter<T> {
    private final Context mContext;

    public ArrayWheelAdapter(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public String getText(T item) {
        return item == null ? "" : item.toString();
    }
}
