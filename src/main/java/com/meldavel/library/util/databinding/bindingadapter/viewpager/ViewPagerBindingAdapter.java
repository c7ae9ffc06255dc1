/*
 * Forwards ViewPager page events to three optional SafeConsumer commands. The anonymous listener
 * remembers the latest scroll state from onPageScrollStateChanged and attaches it to each scroll
 * event as a PageScrollInfo, so scroll consumers see offset and state together.
 */
package com.meldavel.library.util.databinding.bindingadapter.viewpager;

import androidx.databinding.BindingAdapter;
import androidx.viewpager.widget.ViewPager;

import com.meldavel.framework.binding.command.SafeConsumer;

public class ViewPagerBindingAdapter {
    /**
     * 绑定  页面滑动，页面选择，页面状态改变
     */
    @BindingAdapter(value = {"onPageScrolledCommand", "onPageSelectedCommand", "onPageScrollStateChangedCommand"}, requireAll = false)
    public static void bindPageChangeCommands(ViewPager view, final SafeConsumer<PageScrollInfo> onPageScrolledCommand, final SafeConsumer<Integer> onPageSelectedCommand, final SafeConsumer<Integer> onPageScrollStateChangedCommand) {
        // The listener is added, not swapped in, so binding the same pager again stacks listeners.
        view.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // This is 0, ViewPager.SCROLL_STATE_IDLE, until the first state change arrives; each
            // listener keeps its own copy.
            private int state;
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (onPageScrolledCommand != null) {
                    onPageScrolledCommand.accept(new PageScrollInfo(position, positionOffset, positionOffsetPixels, state));
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (onPageSelectedCommand != null) {
                    onPageSelectedCommand.accept(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // The state is stored before notifying, so later onPageScrolled calls carry it.
                this.state = state;
                if (onPageScrollStateChangedCommand != null) {
                    onPageScrollStateChangedCommand.accept(state);
                }
            }
        });
    }

    /**
     * Holds the arguments of one onPageScrolled callback plus the last known scroll state.
     */
    public static class PageScrollInfo {
        /**
         * The field is a float, so the int page index from the callback is widened when stored.
         */
        public float position;              //当前页position
        public float offset;                //当前页改变偏移量[0-1]
        public int offsetPixels;            //当前页移动的像素
        public int state;                   //当前页移动状态

        public PageScrollInfo(float position, float offset, int offsetPixels, int state) {
            this.offset = offset;
            this.position = position;
            this.offsetPixels = offsetPixels;
            this.state = state;
        }
    }
}
