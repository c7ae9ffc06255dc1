/*
 * Pages a fixed list of ready-made views in a ViewPager. Each page's key object is the view
 * itself, which is added to the pager when created and removed when destroyed, so isViewFromObject
 * is a plain identity check.
 */
package com.meldavel.gravidaedition.adapter;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
	private List<View> mPageViews;
	
	public ViewPagerAdapter(List<View> pageViews){
		this.mPageViews = pageViews;
	}

	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(mPageViews.get(position));
		return mPageViews.get(position);
	}

	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(mPageViews.get(position));
	}

	public int getCount() {
		// A null list gives zero pages.
		return mPageViews != null ? mPageViews.size() : 0;
	}

	public boolean isViewFromObject(View view, Object object) {

		return view == object;
	}

}
