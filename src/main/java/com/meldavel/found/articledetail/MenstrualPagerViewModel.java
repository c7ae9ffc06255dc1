/*
 * Switches a NoScrollViewPager between pages 0 and 1 from two click handlers. setPager must run
 * before either click, and no context is passed to the base class.
 */
package com.meldavel.found.articledetail;

import android.view.View;

import com.meldavel.library.view.NoScrollViewPager;
import com.meldavel.library.viewmodel.base.BaseLifecycleViewModel;

public class MenstrualPagerViewModel extends BaseLifecycleViewModel {
    private NoScrollViewPager pager;

    public MenstrualPagerViewModel() {
        super(null);
    }

    public void setPager(NoScrollViewPager pager) {
        this.pager = pager;
    }

    public void onPrevClick(View view) {
        pager.setCurrentItem(0);
    }

    public void onNextClick(View view) {
        pager.setCurrentItem(1);
    }
}
