/*
 * ViewPager subclass with no added behaviour; the two constructors only forward to the ViewPager
 * constructors of the same signature.
 */
package com.meldavel.library.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager of the record and article tabs.
 */
public class SuperViewPager extends ViewPager {

    public SuperViewPager(Context context) {
        super(context);
    }

    public SuperViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
