// Stand-in for ConvenientBanner 2.0.x (com.bigkoo.convenientbanner), which Maven Central does not
// serve: the banner's ViewPager, which knows the real page count so a looping banner can jump
// back from its first or last page.
package com.bigkoo.convenientbanner.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class CBLoopViewPager extends ViewPager {
    private boolean canLoop = true;
    private int realCount;

    public CBLoopViewPager(Context context) {
        super(context);
    }

    public void setRealCount(int realCount) {
        this.realCount = realCount;
    }

    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
    }

    public int getFristItem() {
        return canLoop ? realCount : 0;
    }

    public int getLastItem() {
        return realCount - 1;
    }
}
