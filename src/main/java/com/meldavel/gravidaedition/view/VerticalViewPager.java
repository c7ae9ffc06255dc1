/*
 * Turns the horizontal ViewPager into a vertical one. The page transformer cancels each page's
 * horizontal offset and moves the page vertically instead. Touch events have their x and y
 * swapped, so the base class's horizontal swipe logic reacts to vertical finger movement.
 */
package com.meldavel.gravidaedition.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 垂直滚动的viewpager
 */
public class VerticalViewPager extends ViewPager {
    public VerticalViewPager(Context context) {
        super(context);
        init();
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    private void init() {
        setPageTransformer(true, new VerticalPageTransformer());
        //取消ViewPager的越界滚动效果
        setOverScrollMode(OVER_SCROLL_NEVER);
    }


    /**
     * Position 0 is the page on screen and ±1 its neighbours; pages beyond that range are hidden.
     */
    private class VerticalPageTransformer implements PageTransformer {

        @Override
        public void transformPage(View page, float position) {
            if (position < -1) {
                page.setAlpha(0);
            } else if (position <= 1) {
                page.setAlpha(1);

                //抵消默认的横向位移
                page.setTranslationX(page.getWidth() * -position);

                //平滑的从初始位置移动到下一个位置（高度*1）
                // position的范围（-1,0,1）
                // 设置translation位移
                page.setTranslationY(page.getHeight() * position);
            } else {
                page.setAlpha(0);
            }
        }
    }


    /**
     * 将触碰事件，由横向滚动转换为竖向
     */
    private MotionEvent swapXY(MotionEvent motionEvent) {
        // Each coordinate is rescaled onto the other axis: in a 400 x 800 view, a touch at (100,
        // 400) becomes (200, 200). The event is changed in place.
        float width = getWidth();
        float height = getHeight();
        float swappedX = (motionEvent.getY() / height) * width;
        float swappedY = (motionEvent.getX() / width) * height;
        motionEvent.setLocation(swappedX, swappedY);
        return motionEvent;

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        MotionEvent intercepted=swapXY(ev);
        boolean touch = super.onInterceptTouchEvent(intercepted);
        // Swaps back so that children still get the original coordinates if the event goes on to
        // them.
        swapXY(ev);
        return touch;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(swapXY(ev));
    }
}
