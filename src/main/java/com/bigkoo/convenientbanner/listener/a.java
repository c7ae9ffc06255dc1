/*
 * A page-change listener that swaps indicator images when a page is selected. It forwards all
 * three callbacks to an optional delegate set through a(...).
 */
package com.bigkoo.convenientbanner.listener;

import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

public class a implements ViewPager.OnPageChangeListener {
    private ViewPager.OnPageChangeListener c;
    private ArrayList<ImageView> a;
    private int[] b;

    public a(ArrayList<ImageView> indicators, int[] indicatorResIds) {
        this.a = indicators;
        this.b = indicatorResIds;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (c != null) {
            c.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (c != null) {
            c.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The selected indicator gets b[1] and every other one gets b[0]. So b needs at least two
        // entries, and position must be a valid index into the indicator list.
        for (int i = 0; i < a.size(); i++) {//设置图片
            a.get(position).setImageResource(b[1]);
            if (position != i) {
                a.get(i).setImageResource(b[0]);
            }
        }
        if (c != null) {
            c.onPageSelected(position);
        }
    }

    public void a(ViewPager.OnPageChangeListener delegate) {
        this.c = delegate;
    }

}
