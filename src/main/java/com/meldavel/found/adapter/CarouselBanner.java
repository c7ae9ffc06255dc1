/*
 * Builds a looping, auto-scrolling image carousel in a ViewPager, with a row of indicator dots and
 * a title line. For n items the pager holds n+2 image views: page 0 copies the last item and page
 * n+1 copies the first, so selectPage can jump without animation from a copy to its real page and
 * the loop looks endless. A Handler reposts autoScrollTask every 3000 ms while not paused. The
 * page-change listener stops that timer when the user starts dragging and restarts it when
 * scrolling settles. currentPosition is the page index shared by the task, the listener and
 * selectPage, and a click opens the detail screen for the item on the current page.
 */
package com.meldavel.found.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

import com.meldavel.found.R;
import com.meldavel.found.activity.ChildCareArticleDetailActivity;
import com.meldavel.found.bean.ChildcareCarousels;
import com.meldavel.framework.baseadapters.base.CommonViewHolder;
import com.meldavel.library.ServerConfig;
import com.meldavel.library.bean.ChildcareArticle;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告轮转图
 *
 */
public class CarouselBanner implements OnClickListener {

	private Context context;
	
	/**
	 * Starts at 1, the first real page, because page 0 is the wrap copy of the last item.
	 */
	private volatile int currentPosition = 1;
	/**
	 * When true, the auto-scroll task removes itself instead of reposting, and the listener leaves
	 * the timer alone; resume() clears it.
	 */
	private volatile boolean paused;
	
    private ViewPager viewPager;
    private LinearLayout pointsLayout;
	private final TextView titleView;
	
    /**
     * Holds n+2 views in page order; the pager adapter is given this same list.
     */
    private List<ImageView> imageViews;
    private List<ChildcareCarousels> carousels;
	private List<ImageView> pointViews;
    /**
     * Kept parallel to imageViews, so titles.get(page) is the title for that page, copies
     * included.
     */
    private List<String> titles;
	private OnPageChangeListener pageChangeListener = new OnPageChangeListener() {
    	
    	// Last page reported as selected; it is applied only once scrolling goes idle, so the jump
    	// away from a copy page happens after the swipe animation ends.
    	private int currentPage = 1;
		
		@Override
		public void onPageScrolled(int X, float Y, int dX) {
		}

		@Override
		public void onPageSelected(int position) {
			currentPage = position;
			titleView.setText(titles.get(position));
		}

		@Override
		public void onPageScrollStateChanged(int state) {

			// State 0 is idle and state 1 is dragging; any other state is ignored.
			if(state == 0) {
				selectPage(currentPage);
				if (!paused) scheduleAutoScroll();
			}else if(state == 1){
				if (!paused) cancelAutoScroll();
			}
		}
	};

    
	private Runnable autoScrollTask = new Runnable() {
		@Override
		public void run() {
			if (!paused){
				// For example, with 3 items (5 pages), from page 3 this asks for page 4, which is
				// the last page, so selectPage snaps straight to page 1.
				selectPage(currentPosition + 1);
				//重复循环整个任务
				handler.postDelayed(autoScrollTask, 3000);
			}else{
				handler.removeCallbacks(autoScrollTask);
			}
		}
	};
	
	
    /**
     * Used only to post and remove the auto-scroll runnable; a no-argument Handler binds to the
     * Looper of the thread that builds this object.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
        };
    };
    
    /**
     * carousels must not be empty, because setCarousels reads carousels.get(size - 1).
     * setCarousels must run before setupViewPager and setupPoints, since both read imageViews.
     */
    public CarouselBanner(Context context, CommonViewHolder commonViewHolder,
                          ArrayList<ChildcareCarousels> carousels) {
		this.context = context;
		this.viewPager = (ViewPager) commonViewHolder.getView(R.id.vp_childcare_articlelist_header);
		this.pointsLayout = (LinearLayout) commonViewHolder.getView(R.id.llyt_childcare_articlelist_header_points);
		this.titleView = (TextView) commonViewHolder.getView(R.id.tv_carousel_title);
		// The title row and the title view both route to onClick, as the image views do.
		commonViewHolder.getView(R.id.rrlyt_title).setOnClickListener(this); // 增加点击范围
		titleView.setOnClickListener(this);

		setCarousels(carousels);
        setupViewPager();
        setupPoints();
    }
    
    private void setCarousels(ArrayList<ChildcareCarousels> carousels) {
    	
         imageViews = new ArrayList<>();
         titles = new ArrayList<>();
         
         this.carousels = carousels;
        //初始化图片和标题
        for(int i = 0; i < carousels.size() + 2; i++) {
        	
            ImageView view = new ImageView(context);
            view.setOnClickListener(this);
			view.setScaleType(ScaleType.CENTER_CROP);
			String url = "";
            String title;
			ChildcareCarousels carousel;
			String cover;
            // With 3 items: i=0 shows item 2, i=1..3 show items 0..2, and i=4 shows item 0 again.
            if (i == 0) {
                carousel = carousels.get(carousels.size() - 1);
                cover = carousel.getCover();
                title = carousel.getTitle();
                if (!TextUtils.isEmpty(cover)) {
					// The image path is the base URL, then the first 8 characters of the cover as
					// a directory, then the full cover name, so a non-empty cover needs at least 8
					// characters.
					String lastDir = cover.substring(0, 8);
					url = ServerConfig.ServerUrls.getImageBaseUrl() + lastDir + "/" + cover;
                }
            } else if (i == carousels.size() + 1) {
                carousel = carousels.get(0);
                cover = carousel.getCover();
                title = carousel.getTitle();
                if (!TextUtils.isEmpty(cover)) {
					String lastDir = cover.substring(0, 8);
					url = ServerConfig.ServerUrls.getImageBaseUrl() + lastDir + "/" + cover;
                }
            } else {
                carousel = carousels.get(i - 1);
                cover = carousel.getCover();
                title = carousel.getTitle();
                if (!TextUtils.isEmpty(cover)) {
					String lastDir = cover.substring(0, 8);
					url = ServerConfig.ServerUrls.getImageBaseUrl() + lastDir + "/" + cover;
                }
            }
			// The same default drawable is used as the placeholder and on load error.
			RequestOptions options = new RequestOptions()
					.dontAnimate()
					.placeholder(R.drawable.ic_childcare_article_carousel_def)
					.error(R.drawable.ic_childcare_article_carousel_def)
					.centerCrop()
					.dontAnimate();
			Glide.with(context).load(url).apply(options).into(view);
			imageViews.add(view);
            titles.add(title);
        }
        titleView.setText(titles.get(currentPosition));
    }
    private void setupViewPager() {
        viewPager.setAdapter(new CarouselPagerAdapter(imageViews));
        viewPager.setCurrentItem(currentPosition);
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    /**
     * Adds one dot per real item (size minus the two copies). All dots share one LayoutParams of
     * 15 by 15 px with a 20 px right margin.
     */
    private void setupPoints() {
        //初始化索引小点
        pointViews = new ArrayList<>();

		int width, height, leftMargin;
		width = height = 15;
		leftMargin = 20;

        LayoutParams layoutParams = new LayoutParams(width, height);
        layoutParams.rightMargin = leftMargin;
        for(int i = 0; i < imageViews.size() -2; i++) {
            ImageView view = new ImageView(context);
			view.setLayoutParams(layoutParams);
            view.setBackgroundResource(R.drawable.point_carousel_view_default);
            pointsLayout.addView(view);
            pointViews.add(view);
        }

        // Dot index is page index minus 1, because page 1 is the first real item.
        pointViews.get(currentPosition - 1).setBackgroundResource(R.drawable.point_carousel_view_current);
    }
    
    public void resume() {
		paused = false;
		scheduleAutoScroll();
	}

	/**
	 * Removing first keeps at most one pending post, so repeated calls never stack timers.
	 */
	private void scheduleAutoScroll() {
		// 每3秒钟执行run方法一次
		handler.removeCallbacks(autoScrollTask);
		handler.postDelayed(autoScrollTask, 3000);
	}

	private void cancelAutoScroll() {
		handler.removeCallbacks(autoScrollTask);
	}
    
    private void selectPage(int position) {
		int oldPosition = currentPosition;

		// Page 0 maps to size-2 (the last real page), and the last page maps to page 1. Both jumps
		// are made without animation because the two pages show the same image.
		if (position == 0) { // 向左滑到“第一个”时，切换到倒数“第二个”
			currentPosition = imageViews.size() - 2;
			viewPager.setCurrentItem(currentPosition, false);
		} else if (position == (imageViews.size() - 1)) { // 向右滑到“第二个第一时”，切换到“第一个”
			currentPosition = 1;
			viewPager.setCurrentItem(currentPosition, false);
		} else {
			currentPosition = position;
			viewPager.setCurrentItem(currentPosition);
		}

		// Example with 3 items: oldPosition 3 and position 4 give currentPosition 1, so dot 2 is
		// reset and dot 0 is marked.
		pointViews.get(oldPosition - 1).setBackgroundResource(R.drawable.point_carousel_view_default);
		pointViews.get(currentPosition - 1).setBackgroundResource(R.drawable.point_carousel_view_current);
	}
    
    /**
     * 移除可能会内存泄露的东西
     */
    public void release() {
    	// Stops the timer and empties the view list; the adapter holds the same list, so its count
    	// also drops to zero.
    	handler.removeCallbacks(autoScrollTask);
		imageViews.clear();
    }
    
    
    /**
     * Pages are the given views themselves. Each view is added to the container when instantiated
     * and removed when destroyed, and isViewFromObject matches by identity.
     */
    public static class CarouselPagerAdapter extends PagerAdapter {

        public List<ImageView> views;

        public CarouselPagerAdapter(List<ImageView> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            //绑定ViewPager和ImageView
            container.addView(views.get(position));
            return views.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            //解除ViewPager和ImageView的绑定
            container.removeView(views.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return object == view;
        }
    }

	/**
	 * Copies the item's id, title, cover and summary into a new ChildcareArticle and passes it to
	 * the detail activity under the extra "article".
	 */
	@Override
	public void onClick(View v) {
		// Page k shows carousel k-1; the copy pages at 0 and n+1 wrap to n-1 and 0.
		int pos = (viewPager.getCurrentItem() - 1 + carousels.size()) % carousels.size();
		ChildcareCarousels carousel = carousels.get(pos);

		Intent intent = new Intent(context, ChildCareArticleDetailActivity.class);
		ChildcareArticle article = new ChildcareArticle();
		article.setArticleId(carousel.getArticleId());
		article.setTitle(carousel.getTitle());
		article.setCover(carousel.getCover());
		article.setSummary(carousel.getSummary());
		intent.putExtra("article", article);
		context.startActivity(intent);
	}
}
