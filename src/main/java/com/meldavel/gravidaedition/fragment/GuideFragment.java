/*
 * Shows three swipeable guide pages with a row of dot indicators. Tapping skip, or the start
 * button on the last page, moves to the privacy policy screen and clears the first-use flag.
 * onActivityCreatedProxy runs initPages and then initDots, and both need the binding inflated in
 * onCreateView. initPages fills pages and hooks up the adapter and listener, and initDots sizes
 * its dot array from pages. Each page change restyles every dot so that only the current one is
 * highlighted, and scrolling passes the pixel offset to the custom pager.
 */
package com.meldavel.gravidaedition.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.meldavel.framework.view.MyViewPager;
import com.meldavel.gravidaedition.R;
import com.meldavel.gravidaedition.databinding.FragmentGuideBinding;
import com.meldavel.library.ui.base.PermissionCheckFragment;
import com.meldavel.user.UserStorage;

import java.util.ArrayList;

public class GuideFragment extends PermissionCheckFragment implements View.OnClickListener {

    private MyViewPager viewPager;
    private ViewGroup dotContainer;
    /**
     * Inflated once and kept. The adapter adds and removes these same views and never creates new
     * ones.
     */
    private ArrayList<View> pages;
    /**
     * One dot per page, with the index matching the page position. Null until initDots creates
     * dots.
     */
    private ImageView[] dots;
    private FragmentGuideBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_guide, container, false);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreatedProxy(Bundle savedInstanceState) {
        super.onActivityCreatedProxy(savedInstanceState);
        initPages(mActivity.getLayoutInflater());
        initDots();
    }

    @Override
    public void onInitial() {
        super.onInitial();
    }

    void initPages(LayoutInflater inflater) {
        pages = new ArrayList<>();
        // Inflated with a null parent, so each view is unattached until the pager adds it.
        pages.add(inflater.inflate(R.layout.guide_item_01, null));
        pages.add(inflater.inflate(R.layout.guide_item_02, null));

        View item03 = inflater.inflate(R.layout.guide_item_03, null);
        // Only the third page has a start button. onClick handles it together with the skip
        // button.
        item03.findViewById(R.id.rlyt_guide_startapp).setOnClickListener(this);
        pages.add(item03);

        viewPager = binding.guideViewPager;
        // The count is taken from the list, so the pager and the adapter report the same number of
        // pages.
        viewPager.setViewCount(pages.size());

        viewPager.setAdapter(new GuidePagerAdapter());
        PageChangeListener pagechangelisener = new PageChangeListener();
        viewPager.setOnPageChangeListener(pagechangelisener);

    }

    void initDots() {
        int dotNums = pages.size();
        // With no pages no dots are made and dots stays null, which onPageSelected checks for.
        if (dotNums > 0) {
            dots = new ImageView[dotNums];
            dotContainer = binding.guideIndicatorLayout;
            int dotSize = getResources().getDimensionPixelSize(R.dimen.guide_index_size);
            for (int i = 0; i < dotNums; i++) {
                ImageView img = new ImageView(mActivity);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dotSize, dotSize);
                // Half a dot of margin on each side. Example: dotSize 10 gives a margin of 5, so
                // neighbouring dots sit 10px apart.
                int margin = dotSize / 2;
                lp.setMargins(margin, 0, margin, 0);
                img.setLayoutParams(lp);
                updateDot(img, i == 0);// 将第一个置为选中状态
                dots[i] = img;
                dotContainer.addView(dots[i]);

            }
        }
        // Looked up through the activity rather than the binding, and wired even when no dots were
        // created.
        mActivity.findViewById(R.id.btn_guide_skip).setOnClickListener(this);
    }



    private void updateDot(ImageView dot, boolean isCur) {
        int paddingPx = getResources().getDimensionPixelSize(R.dimen.guide_index_oval_padding);
        // The selected dot gets no padding and the others get the padding dimension, so the
        // selected image fills more of the same box.
        int padding = isCur ? 0 : paddingPx;
        dot.setPadding(padding, padding, padding, padding);
        dot.setImageResource(
                isCur ? R.drawable.ic_guide_dot_press : R.drawable.ic_guide_dot_nor);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_guide_skip:
            case R.id.rlyt_guide_startapp:
                // Both buttons lead to the privacy policy and clear the first-use flag, so
                // StartPageFragment skips the guide on later launches.
                jumpFragment(PrivacyPolicyFragment.class);
                UserStorage.setFirstUse(false);
                break;
        }
    }

    // 指引页面Adapter
    class GuidePagerAdapter extends PagerAdapter {

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity works because instantiateItem returns the page view itself as the key.
            return view == object;
        }

        @Override
        public int getCount() {
            // Null before initPages runs, which reports zero pages.
            if (pages != null) {
                return pages.size();
            }
            return 0;
        }

        /**
         * Removes the stored view for that position. The view stays in pages so it can be added
         * again when the user swipes back.
         */
        @Override

        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(pages.get(position));
        }

        /**
         * Adds the stored view and returns it as the page key.
         */
        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(pages.get(position));

            return pages.get(position);
        }

    }

    // 指引页面改变监听器
    class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Only the pixel offset is forwarded to the custom pager; the position argument is
            // dropped.
            viewPager.setCurrentItemPos(positionOffsetPixels);
        }

        @Override
        public void onPageSelected(int position) {
            if (dots != null){
                int len = dots.length;
                for (int i = 0; i < len; i++) {
                    // Every dot is restyled on each change, so the dot at the selected position is
                    // the only highlighted one.
                    updateDot(dots[i], position == i);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

    }
}
