/*
 * Shows a caller-supplied list of views as swipeable pages in an untitled dialog with a
 * transparent window, a circle indicator and an optional page transformer. Setters return the
 * dialog so calls can be chained before showIn. onCreateView reads the views and settings once, so
 * they must be set before the dialog is shown. A page listener tracks the current page and whether
 * a drag ended without a settle animation, and that case on the last page dismisses the dialog.
 */
package com.meldavel.library.view.stepdialog;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.meldavel.framework.view.dialog.BaseDialogFragment;
import com.meldavel.framework.view.dialog.DialogCancelHelper;
import com.meldavel.framework.view.dialog.DialogDismissHelper;
import com.meldavel.library.R;

import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator;

/**
 * 分步展示视图的对话框，在最后一页继续拖拽时关闭
 */
public class StepDialog extends BaseDialogFragment {
    /**
     * ViewPager
     */
    private ViewPager viewPager;
    /**
     * pager展示的视图集
     */
    private ArrayList<View> pageViews = new ArrayList<>();
    /**
     * 是否拖拽中
     */
    private boolean userDragging;
    /**
     * 当前页码
     */
    private int currentPage;

    /**
     * 设置pager展示的视图集
     */
    public StepDialog setPageViews(ArrayList<View> pageViews) {
        // Copies the given views into the dialog's own list and replaces any earlier set, so later
        // changes to the caller's list do not reach the pager.
        this.pageViews.clear();
        this.pageViews.addAll(pageViews);
        return this;
    }

    /**
     * 页面切换动画
     */
    private ViewPager.PageTransformer pageTransformer;

    /**
     * 页面切换动画
     */
    public StepDialog setPageTransformer(ViewPager.PageTransformer pageTransformer) {
        // Read only in onCreateView, so it takes effect only if set before the dialog is shown.
        this.pageTransformer = pageTransformer;
        return this;
    }

    /**
     * 显示
     */
    public StepDialog showIn(FragmentManager fragmentManager) {
        // Always uses the same tag, so dialogs shown this way in one FragmentManager share it.
        show(fragmentManager, "MyDialogFragment");
        return this;
    }

    /**
     * 点dialog遮罩取消显示
     */
    private boolean canceledOnTouchOutside = true;

    /**
     * 是否点dialog遮罩取消显示(外部设置)
     */
    public StepDialog setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        // Like the transformer, this is copied onto the dialog only in onCreateView.
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        return this;
    }

    /**
     * 创建视图
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //无标题
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        //透明背景
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // 是否能点dialog遮罩取消显示
        getDialog().setCanceledOnTouchOutside(canceledOnTouchOutside);
        //填充dialog视图
        View view = inflater.inflate(R.layout.fragment_step_dialog, container);
        //设置ViewPage
        viewPager = view.findViewById(R.id.step_dialog_viewpager);
        //设置指示器
        CircleIndicator indicator = view.findViewById(R.id.step_dialog_indicator);
        // The true argument makes ViewPager draw pages in reverse order, as that flag defines.
        viewPager.setPageTransformer(true, pageTransformer);
        //设置adapter
        viewPager.setAdapter(new StepPagerAdapter());
        indicator.setViewPager(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Remembered for the idle check below; it changes only when a new page is
                // selected, so it starts at 0.
                currentPage = position;
            }

            /**
             * 滚动状态变化
             */
            @Override
            public void onPageScrollStateChanged(int state) {
                // Any release that animates the pager passes through SETTLING, which clears the
                // flag before IDLE. Only a drag on the last page that goes straight from DRAGGING
                // to IDLE dismisses the dialog. With one page, currentPage 0 equals size - 1 = 0;
                // with no pages, size - 1 is -1 and never matches.
                switch (state) {
                    case ViewPager.SCROLL_STATE_DRAGGING://手指拖拽
                        userDragging = true;
                        break;
                    case ViewPager.SCROLL_STATE_IDLE:
                        if (currentPage == pageViews.size() - 1 && userDragging) {//手指拖拽离开
                            getDialog().dismiss();
                        }
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING://动画执行
                        userDragging = false;
                        break;
                }
            }
        });
        return view;
    }

    private onDismissListener dismissListener;

    private boolean dimRemoved;

    /**
     * dialog消失监听
     */
    public interface onDismissListener {
        void onDismiss();
    }

    /**
     * 消失监听
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        // Super runs first, then the listener, for any dismissal that reaches this method and not
        // only the last-page drag.
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both helpers are set as the dialog's listeners and then attached to the same dialog;
        // this needs getDialog() to be non-null here.
        DialogCancelHelper dialogCancelHelper = DialogCancelHelper.create(this);
        DialogDismissHelper dialogDismissHelper = DialogDismissHelper.create(this);
        getDialog().setOnCancelListener(dialogCancelHelper);
        getDialog().setOnDismissListener(dialogDismissHelper);
        dialogCancelHelper.attach(getDialog());
        dialogDismissHelper.attach(getDialog());
    }

    /**
     * 设置dialog遮罩消失
     */
    @Override
    public void onStart() {
        super.onStart();
        // dimAmount 0 stops the area behind the dialog from darkening, and the params are written
        // back with setAttributes so the window applies them.
        if (dimRemoved) {
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.dimAmount = 0.0f;
            window.setAttributes(params);
        }
    }

    /**
     * Reuses the same View objects, and each view is its own page key. A destroyed page stays in
     * pageViews, so it can be added again later.
     */
    class StepPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(View container, int position) {
            View itemView = pageViews.get(position);

            // A View can have only one parent, so a view held by another container is removed from
            // it first; a view already in this pager is returned as is.
            if (itemView.getParent() == null) {
                ((ViewPager) container).addView(itemView);
            } else {
                if (itemView.getParent() != container) {
                    // 视图已有其他父容器时先移除再添加
                    ((ViewGroup) itemView.getParent()).removeView(itemView);
                    ((ViewPager) container).addView(itemView);
                }
            }

            return itemView;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(pageViews.get(position));
        }
    }

    /**
     * 设置消失监听
     */
    public void setDismissListener(onDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }
}
