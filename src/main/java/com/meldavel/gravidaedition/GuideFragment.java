/*
 * Shows a three-page intro. onActivityCreatedProxy inflates the pages into mPageViews, hands them
 * to a ViewPager adapter and change listener, then builds one dot per page. The adapter serves
 * views straight from mPageViews, and the change listener moves the highlighted dot to the
 * selected page and reports scroll pixels to MyViewPager. Both the skip button and the last page's
 * start button run the same exit logic. On first use, that logic jumps to the monitor or login
 * page by login state and clears the first-use flag; otherwise it goes back.
 */
package com.meldavel.gravidaedition;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meldavel.framework.view.MyViewPager;

import java.util.ArrayList;

/**
 * 导航页面
 *
 */
public class GuideFragment extends FragmentPageBase implements View.OnClickListener {

    private ViewGroup mMainHolder;

    private ArrayList<View> mPageViews;

    private MyViewPager mMvpPages;
    private ImageView[] mIvDots;
    private ViewGroup mLlytDots;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with a null parent, so the layout's root params are not applied; the view is
        // kept so later code can find the pager and dots inside it.
        mMainHolder = (ViewGroup) inflater.inflate(R.layout.fragment_guide, null);
        return mMainHolder;
    }

    @Override
    public void onActivityCreatedProxy(Bundle savedInstanceState) {

        super.onActivityCreatedProxy(savedInstanceState);

        LayoutInflater inflater = mActivity.getLayoutInflater();

        initPages(inflater);
        initDots();
    }

    @Override
    public void onInitial() {

        super.onInitial();

    }

    /**
     * The order of the pages here is the swipe order; only the third page gets a start button
     * listener.
     */
    void initPages(LayoutInflater inflater) {

        mPageViews = new ArrayList<View>();
        View page_one = inflater.inflate(R.layout.guide_item_01, null);
        mPageViews.add(page_one);
        
        View page_two = inflater.inflate(R.layout.guide_item_02, null);
        mPageViews.add(page_two);
        
        View page_three = inflater.inflate(R.layout.guide_item_03, null);
		page_three.findViewById(R.id.btn_guide_startapp).setOnClickListener(this);
        mPageViews.add(page_three);

        mMvpPages = (MyViewPager) mMainHolder.findViewById(R.id.mvp_guide_pages);
        // MyViewPager is told the page count before the adapter is set.
        mMvpPages.setViewCount(mPageViews.size());
        mMvpPages.setAdapter(new GuidePageAdapter());
        mMvpPages.setOnPageChangeListener(new GuidePageChangeListener());
    }

    /**
     * Page views are built once and kept in mPageViews; destroyItem only detaches them, so swiping
     * back reattaches the same instance.
     */
    class GuidePageAdapter extends PagerAdapter {
        @Override
        public void destroyItem(View container, int position, Object object) {

            ((ViewPager) container).removeView(mPageViews.get(position));
        }

        @Override
        public Object instantiateItem(View container, int position) {

            ((ViewPager) container).addView(mPageViews.get(position));
            return mPageViews.get(position);
        }

        @Override
        public int getCount() {

            // Returns 0 before initPages has run.
            return mPageViews != null ? mPageViews.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so an identity comparison
            // is enough.
            return view == object;
        }
    }

    void initDots() {

        int size = mPageViews.size();

        // With no pages, no dots are built and mIvDots stays null, which onPageSelected checks
        // for.
        if (size > 0) {
            mIvDots = new ImageView[size];
            mLlytDots = (ViewGroup) mMainHolder.findViewById(R.id.llyt_guide_dots);

            for (int i = 0; i < size; i++) {

                ImageView imageView = new ImageView(mActivity);
                // Each dot is 10 by 10 with side margins of 10; LayoutParams take these values as
                // raw pixels.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(10, 10);
                params.setMargins(10, 0, 10, 0);
                imageView.setLayoutParams(params);
                mIvDots[i] = imageView;
                // Dot 0 starts highlighted to match the pager's first page.
                mIvDots[i].setBackgroundResource(i == 0 ? R.drawable.ic_guide_dot_press : R.drawable.ic_guide_dot_nor);
                mLlytDots.addView(mIvDots[i]);
            }
        }

        // The skip button is looked up through the activity rather than through mMainHolder.
        mActivity.findViewById(R.id.btn_guide_skip).setOnClickListener(this);
    }

    class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            // Only the pixel offset is passed on; the position argument is not forwarded.
            mMvpPages.setCurrentItemPos(positionOffsetPixels);
        }

        @Override
        public void onPageSelected(int position) {

            if (mIvDots != null) {
                int length = mIvDots.length;

                for (int i = 0; i < length; i++) {
                    // Only the selected dot uses the pressed drawable; for example, selecting page
                    // 2 highlights index 2 and resets indexes 0 and 1.
                    mIvDots[i].setBackgroundResource(position == i ? R.drawable.ic_guide_dot_press : R.drawable.ic_guide_dot_nor);
                }
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_guide_skip:
            case R.id.btn_guide_startapp:
				// On first use, the target page depends on login state, and the flag is cleared so
				// later exits from this page just go back.
				if (MyApplication.getInstance().getFirstUse()) {
					
					if (MyApplication.getInstance().getLoginState()) {
						
						jumpFragment(MonitorFragment.class);
					} else {
						
						jumpFragment(LoginFragment.class);
					}
					
					MyApplication.getInstance().setFirstUse(false);
				} else {
					
					// When it is not the first use, the guide returns to the previous page.
					backFragment();
				}
                break;
        }
    }
}
