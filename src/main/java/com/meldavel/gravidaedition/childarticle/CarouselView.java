/*
 * Drives an endless, auto-advancing image carousel on a ViewPager taken from a list ViewHolder.
 * The constructor builds n+2 pages, with a copy at each end, starts the pager on page 1 and adds
 * one indicator dot per real item. start() then posts a task that advances one page every 3000 ms.
 * When a scroll settles, the page listener calls showPage, which snaps from a copy page to its
 * real page and moves the dot. Dragging cancels the pending task. currentPosition and stopped are
 * shared by the listener, the task and the public methods.
 */
package com.meldavel.gravidaedition.childarticle;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldavel.framework.baseadapters.base.ViewHolder;
import com.meldavel.gravidaedition.R;
import com.meldavel.gravidaedition.business.util.ServerConfig;
import com.meldavel.gravidaedition.entity.ChildcareCarousels;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class CarouselView implements View.OnClickListener {
  private Context context;
  private ViewPager viewPager;
  private LinearLayout pointsLayout;
  private List<ImageView> imageViews;
  private List<ImageView> pointViews;
  private List<String> titles;
  private List<ChildcareCarousels> carousels;
  /**
   * Pager index of the shown page, kept in 1..n for real pages; its dot is at currentPosition - 1.
   */
  private volatile int currentPosition = 1;
  private volatile boolean stopped;
  private final TextView titleView;

  private ViewPager.OnPageChangeListener  pageChangeListener = new ViewPager.OnPageChangeListener() {
    // Remembers the last selected page until scrolling goes idle, so the snap off a copy page
    // happens only after the animation has settled.
    private int mPosition = 1;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
      this.mPosition = position;
      // titles is indexed by pager position, copy pages included, so a copy page shows its
      // original's title.
      titleView.setText(titles.get(position));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
      if (state == ViewPager.SCROLL_STATE_IDLE) {
        // With 3 items the pages are 0..4; settling on page 4, the copy of the first, jumps to
        // page 1.
        showPage(mPosition);
        if (!stopped) {
          scheduleAutoScroll();
        }
      } else if (state == ViewPager.SCROLL_STATE_DRAGGING) {
        if (!stopped) {
          // Cancels the pending advance so it does not move the page under the user's finger; it
          // is posted again when the scroll goes idle.
          stopAutoScroll();
        }
      }
    }
  };
  private Runnable autoScrollTask = new Runnable() {
    @Override
    public void run() {
      if (!stopped) {
        showPage(currentPosition + 1);
        // Re-posts itself, so it keeps firing every 3000 ms while stopped is false.
        handler.postDelayed(autoScrollTask, 3000);
      } else {
        handler.removeCallbacks(autoScrollTask);
      }
    }
  };
  private Handler handler = new Handler() {

    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
    }
  };

  public CarouselView(Context context, ViewHolder viewHolder, ArrayList<ChildcareCarousels> list) {
    this.context = context;
    viewPager = (ViewPager) viewHolder.getView(R.id.vp_childcare_articlelist_header);
    pointsLayout = (LinearLayout) viewHolder.getView(R.id.llyt_childcare_articlelist_header_points);
    titleView = (TextView) viewHolder.getView(R.id.tv_carousel_title);
    View titleLayout = viewHolder.getView(R.id.rrlyt_title);
    titleLayout.setOnClickListener(this);
    titleView.setOnClickListener(this);
    loadCarousels(list);
    setupViewPager();
    initPoints();
  }

  // Builds the pages with an extra copy of the last item in front and of the first item at the end,
  // so that scrolling can wrap around endlessly.
  private void loadCarousels(ArrayList<ChildcareCarousels> list) {
    imageViews = new ArrayList<ImageView>();
    titles = new ArrayList<String>();
    carousels = list;
    // Page i shows list item i-1, page 0 shows item n-1 and page n+1 shows item 0; with 3 items
    // the pages show items 2,0,1,2,0. The list must not be empty, since page 0 reads index size-1.
    for (int i = 0; i < list.size() + 2; i++) {
      ImageView imageView = new ImageView(context);
      imageView.setOnClickListener(this);
      imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
      String coverUrl = "";
      String title = "";
      String cover;
      ChildcareCarousels carousel;
      if (i == 0) {
        carousel = list.get(list.size() - 1);
        cover = carousel.getCover();
        title = carousel.getTitle();
        if (!TextUtils.isEmpty(cover)) {
          // The URL is base + first 8 characters of the cover + "/" + cover, so a non-empty cover
          // needs at least 8 characters.
          String substring = cover.substring(0, 8);
          coverUrl = ServerConfig.INSTANCE.getImageBaseUrl() + substring + "/" + cover;
        }
      } else if (i == list.size() + 1) {
        carousel = list.get(0);
        cover = carousel.getCover();
        title = carousel.getTitle();
        if (!TextUtils.isEmpty(cover)) {
          String substring = cover.substring(0, 8);
          coverUrl = ServerConfig.INSTANCE.getImageBaseUrl() + substring + "/" + cover;
        }
      } else {
        carousel = list.get(i - 1);
        cover = carousel.getCover();
        title = carousel.getTitle();
        if (!TextUtils.isEmpty(cover)) {
          String substring = cover.substring(0, 8);
          coverUrl = ServerConfig.INSTANCE.getImageBaseUrl() + substring + "/" + cover;
        }
      }
      // An empty URL is passed as null, and the carousel's default drawable is supplied for the
      // image.
      Picasso.with(context).load(TextUtils.isEmpty(coverUrl) ? null : coverUrl).d().b().a(R.drawable.ic_childcare_article_carousel_def).b(R.drawable
          .ic_childcare_article_carousel_def).e().into(imageView);
      imageViews.add(imageView);
      titles.add(title);
    }
    // Page 1 is the first real item, so its title is shown first.
    titleView.setText(titles.get(currentPosition));
  }

  private void setupViewPager() {
    viewPager.setAdapter(new ImageAdapter(imageViews));
    // Starting on page 1 leaves the copy page 0 to the left, so the first swipe left can wrap.
    viewPager.setCurrentItem(currentPosition);
    viewPager.addOnPageChangeListener(pageChangeListener);
  }

  private void initPoints() {
    pointViews = new ArrayList<ImageView>();
    // One params object gives every dot 15x15 px with a 20 px right gap.
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, 15);
    params.rightMargin = 20;
    // size-2 is n, one dot per real item, not counting the copy pages.
    for (int i = 0; i < imageViews.size() - 2; i++) {
      ImageView pointView = new ImageView(context);
      pointView.setLayoutParams(params);
      pointView.setBackgroundResource(R.drawable.point_carousel_view_default);
      pointsLayout.addView(pointView);
      pointViews.add(pointView);
    }
    pointViews.get(currentPosition - 1).setBackgroundResource(R.drawable.point_carousel_view_current);
  }


  public void start() {
    stopped = false;
    scheduleAutoScroll();
  }

  private void scheduleAutoScroll() {
    // Removing first means repeated start or idle calls leave only one pending task.
    handler.removeCallbacks(autoScrollTask);
    handler.postDelayed(autoScrollTask, 3000);
  }

  private void stopAutoScroll() {
    handler.removeCallbacks(autoScrollTask);
  }

  // Jumps without animation from the padding pages to the real first or last page.
  private void showPage(int nextPage) {
    // old is kept so its dot can be reset after currentPosition changes.
    int old = currentPosition;
    if (nextPage == 0) {
      currentPosition = imageViews.size() - 2;
      // nextPage 0 maps to page n, the real last item; with 3 items, page 0 becomes page 3.
      viewPager.setCurrentItem(currentPosition, false);
    } else if (nextPage == imageViews.size() - 1) {
      currentPosition = 1;
      viewPager.setCurrentItem(currentPosition, false);
    } else {
      currentPosition = nextPage;
      // Any page from 1 to n is shown with animation.
      viewPager.setCurrentItem(currentPosition);
    }
    pointViews.get(old - 1).setBackgroundResource(R.drawable.point_carousel_view_default);
    pointViews.get(currentPosition - 1).setBackgroundResource(R.drawable.point_carousel_view_current);
  }

  /**
   * The adapter holds this same list object, so clearing it also drops the adapter's count to
   * zero.
   */
  public void release() {
    handler.removeCallbacks(autoScrollTask);
    imageViews.clear();
  }

  /**
   * Shared by every page image, the title and its container, so a click on any of them opens the
   * item the pager shows now, not one tied to the clicked view.
   */
  @Override
  public void onClick(View v) {
    // Maps the shown page back to its list item; the copy pages at 0 and n+1 wrap to n-1 and 0.
    ChildcareCarousels carousel = carousels.get((viewPager.getCurrentItem() - 1 + carousels.size()) % carousels.size());
    Intent intent = new Intent(context, ChildCareArticleDetailActivity.class);
    intent.putExtra("articleId", carousel.getArticleId());
    intent.putExtra("articleTitle", carousel.getTitle());
    intent.putExtra("articleCover", carousel.getCover());
    context.startActivity(intent);
  }

  /**
   * Each page is a fixed ImageView from the list, and instantiateItem returns that view, which is
   * why isViewFromObject compares by identity.
   */
  static public class ImageAdapter extends PagerAdapter {
    public List<ImageView> imgs;

    public ImageAdapter(List<ImageView> imgs) {
      this.imgs = imgs;
    }

    @Override
    public int getCount() {
      return imgs.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
      return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      container.addView(imgs.get(position));
      return imgs.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
      // The same view instance is reused, so it must be removed here before it can be added again.
      container.removeView(imgs.get(position));
    }
  }

}
