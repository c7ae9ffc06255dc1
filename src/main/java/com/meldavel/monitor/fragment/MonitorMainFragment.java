/*
 * Builds the monitor home screen: a pull-to-refresh layout around a collapsing app bar that holds
 * a banner and an advert area, a four-column grid, an item list and a recommended-article list.
 * MonitorMainViewModel supplies the adapters and does the loading. The fragment wires the views to
 * it and asks it for monitor data, banner images and articles at start, on resume and on refresh.
 * The atTop flag is written by the app bar offset listener and read by the refresh handler, so
 * pulling works only when the bar is fully expanded. An EventBus subscription, held from
 * onCreateView to onDestroy, refreshes sub-texts, and a one-time guide overlay points at a grid
 * icon when the page becomes visible.
 */
package com.meldavel.monitor.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.meldavel.framework.view.guideView.Component;
import com.meldavel.framework.view.guideView.GuideBuilder;
import com.meldavel.framework.view.guideView.GuideController;
import com.meldavel.library.bean.ChildcareArticle;
import com.meldavel.library.bean.eventbus.MonitorMainEvent;
import com.meldavel.library.ui.base.PermissionCheckFragment;
import com.meldavel.library.view.MyRecyclerViewHeader;
import com.meldavel.library.view.TopBar;
import com.meldavel.library.view.dialog.AlertDialogFragment;
import com.meldavel.monitor.R;
import com.meldavel.monitor.adapter.MonitorMainAdapter;
import com.meldavel.monitor.contract.IMonitorContract;
import com.meldavel.monitor.view.BannerIndicatorView;
import com.meldavel.monitor.viewmodel.MonitorMainViewModel;
import com.meldavel.okhttp.HttpObservable;
import com.meldavel.user.UserStorage;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.blankj.utilcode.util.SizeUtils;
import com.google.android.material.appbar.AppBarLayout;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/monitor/monitor_main_fragment")
public class MonitorMainFragment extends PermissionCheckFragment implements IMonitorContract.View {
    private PtrClassicFrameLayout refreshLayout;
    private AppBarLayout appBar;
    private ConvenientBanner banner;
    private BannerIndicatorView bannerIndicator;
    private RecyclerView gridRecyclerView;
    private RecyclerView itemRecyclerView;
    private RelativeLayout advertLayout;

    private MonitorMainViewModel viewModel;
    private AlertDialogFragment perfectInfoDialog;
    /**
     * True only while the app bar is fully expanded; pull-to-refresh is refused otherwise.
     */
    private boolean atTop = false;

    /**
     * Routes the info dialog's button clicks to onPerfectInfoDialogResult.
     */
    private AlertDialogFragment.DialogClickListener dialogClickListener = (tag, isNegative, which)
            -> onPerfectInfoDialogResult(tag, isNegative, which);
    private RecyclerView recommendRecyclerView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_monitor_main, container, false);
        //find views
        initViews(rootView);
        initRefreshAndList();
        // Guarded because onCreateView can run more than once for the same fragment instance, and
        // EventBus throws when a subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return rootView;
    }

    private void initViews(View rootView) {
        refreshLayout = rootView.findViewById(R.id.fl_refresh_layout);
        appBar = rootView.findViewById(R.id.ab_app_bar);
        banner = rootView.findViewById(R.id.banner_view);
        bannerIndicator = rootView.findViewById(R.id.banner_indicator);
        advertLayout = rootView.findViewById(R.id.rl_advert);
        gridRecyclerView = rootView.findViewById(R.id.rv_grid_view);
        itemRecyclerView = rootView.findViewById(R.id.rv_item_view);
        recommendRecyclerView = rootView.findViewById(R.id.rv_home_recommend);
        gridRecyclerView.setNestedScrollingEnabled(false);
        itemRecyclerView.setNestedScrollingEnabled(false);

        // The view model receives the banner views and this fragment as its view contract; it must
        // exist before initRefreshAndList reads its adapters.
        viewModel = new MonitorMainViewModel(getActivity(), banner, bannerIndicator, this);
        MyRecyclerViewHeader header = new MyRecyclerViewHeader(getContext());
        refreshLayout.addPtrUIHandler(header);
        refreshLayout.setHeaderView(header);
        viewModel.loadMonitorData();

        if (Build.VERSION.SDK_INT >= 26) {
            // 关闭默认焦点高亮
            gridRecyclerView.setDefaultFocusHighlightEnabled(false);
            itemRecyclerView.setDefaultFocusHighlightEnabled(false);
        }

        TopBar topBar = rootView.findViewById(R.id.tb_monitor_main);
        topBar.setOnTopBarClickListener(new TopBar.OnTopBarClickListener() {
            @Override
            public void onLeftClick(View view) {
                //do nothing
            }

            @Override
            public void onRightClick(View view) {
                ARouter.getInstance()
                        .build("/monitor/diagnose_activity")
                        .withTransition(R.anim.activity_in_left, R.anim.activity_exit_left)
                        .navigation();
            }
        });
        rootView.findViewById(R.id.tv_monitor_main_select_article_more)
                .setOnClickListener(view -> onSelectArticleMoreClick(view));

        // Created once per view build; showDialog and dismissDialog reuse this instance, and its
        // tag "alert-perfect_info_dialog" is the one onPerfectInfoDialogResult matches.
        perfectInfoDialog = AlertDialogFragment.newInstance(getResources().getString(R.string.dialog_remind),
                "使用本功能，需先完善个人信息哦.",
                getResources().getString(R.string.go_perfect),
                getResources().getString(R.string.cancel),
                false, false);
        perfectInfoDialog.setDialogClickListener(dialogClickListener);
    }


    private void onSelectArticleMoreClick(View view) {
        ARouter.getInstance()
                .build("/found/childcare_article_activity")
                .navigation((Activity) getContext(), 999, null);
    }

    /**
     * 关联RecyclerView，数据源等
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void initRefreshAndList() {
        // The listener closes the refresh header; it is registered before the first loads below
        // are started.
        viewModel.setListener(() -> refreshLayout.refreshComplete());
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull reloads only banner images and articles; monitor data is reloaded in
                // onResume instead.
                viewModel.loadBannerImages();
                viewModel.loadArticles();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Returning false here blocks the pull, so refresh works only with the app bar
                // fully expanded.
                return atTop;
            }
        });

        refreshLayout.setLastUpdateTimeRelateObject(this);
        // Pull resistance is 1.7 and the refresh threshold is 1.2 times the header height. The
        // close durations are in milliseconds, and with pull-to-refresh off the refresh starts on
        // release.
        refreshLayout.setResistance(1.7f);
        refreshLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        refreshLayout.setDurationToClose(200);
        refreshLayout.setDurationToCloseHeader(1000);
        refreshLayout.setPullToRefresh(false);
        refreshLayout.setKeepHeaderWhenRefresh(true);

        appBar.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, offset) -> onAppBarOffsetChanged(appBarLayout, offset));
        gridRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        // Both adapters are set again in onResume from the same view model getters.
        gridRecyclerView.setAdapter(viewModel.getGridAdapter());
        itemRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        itemRecyclerView.setAdapter(viewModel.getListAdapter());
        /*设置首页推荐适配器*/
        recommendRecyclerView.setAdapter(viewModel.getArticleAdapter());

        viewModel.onArticlesUpdated();
        // 加载广告图片
        viewModel.loadBannerImages();
        viewModel.loadArticles();
    }

    private void onAppBarOffsetChanged(AppBarLayout appBarLayout, int offset) {
        // Fades the advert area as the bar collapses. Example: a range of 200 and an offset of
        // -100 give alpha 0.5 and atTop false. An offset of -180 gives 0.1, which is raised to the
        // 0.2 floor. An offset of 0 gives 1.0 and atTop true.
        int totalHeight = appBarLayout.getTotalScrollRange();
        float alpha = 1 - Math.abs(offset * 1.0f / totalHeight);
        if (alpha == 1.0f) {
            atTop = true;
        } else {
            atTop = false;
        }
        if (alpha < 0.2) {
            alpha = 0.2f;
        }
        advertLayout.setAlpha(alpha);
    }

    /**
     * 用户可见时显示向导
     *
     * @param isVisibleToUser 是否可见
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Null until onCreateView has run, because the hint can arrive before the view exists.
            if (gridRecyclerView == null) {
                return;
            }
            MonitorMainAdapter adapter = (MonitorMainAdapter) gridRecyclerView.getAdapter();
            // Posted so the guide is built after pending layout work on the grid, when the icon
            // view can report its size to the guide offsets.
            gridRecyclerView.post(() -> showGuideForAdapter(adapter));
        }
    }

    private void showGuideForAdapter(MonitorMainAdapter adapter) {
        View view = adapter.getGridIconView();
        showGuide(view);
    }

    public void reloadData() {
        if (viewModel != null) {
            viewModel.refreshSubText();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(MonitorMainEvent<Bundle> event) {
        // Only event id 0 is handled; other ids are ignored.
        if (0 == event.getId()) {
            reloadData();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        if (viewModel != null) {
            // Re-attaches the adapters and reloads monitor data and sub-texts on each resume;
            // viewModel is null until initViews has run.
            gridRecyclerView.setAdapter(viewModel.getGridAdapter());
            itemRecyclerView.setAdapter(viewModel.getListAdapter());
            viewModel.loadMonitorData();
            viewModel.refreshSubText();
        }
        if (banner != null) {
            // The banner auto-turns every 3000 ms while resumed and stops in onStop.
            banner.startTurning(3000);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (banner != null) {
            banner.stopTurning();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDialogDone(String tag, boolean cancelled, int msgResId) {
        super.onDialogDone(tag, cancelled, msgResId);
    }

    private void onPerfectInfoDialogResult(String tag, boolean isNegative, int which) {
        if (tag.equals("alert-perfect_info_dialog")) {
            // A which of -1 opens the device flow through the view model; any other button only
            // dismisses the dialog. Clicks from dialogs with other tags are ignored.
            if (which == -1) {
                viewModel.openMonitorDevice();
            } else {
                dismissDialog();
            }
        }
    }

    @Override
    public HttpObservable<List<ChildcareArticle>> getMonitorMainImages() {
        return new HttpObservable<>();
    }

    @Override
    public HttpObservable<List<ChildcareArticle>> getHomeRecommendList() {
        return new HttpObservable<>();
    }

    @Override
    public void showDialog() {
        // Shown in the child fragment manager under the tag that the click handler checks.
        perfectInfoDialog.show(getChildFragmentManager(), "alert-perfect_info_dialog");
    }

    @Override
    public void dismissDialog() {
        // Allows state loss, so dismissal also works after the state has been saved.
        perfectInfoDialog.dismissAllowingStateLoss();
    }

    public void showGuide(View view) {
        // The stored flag gates the guide, and onDismiss below clears it, so the guide appears at
        // most once until the flag is set again.
        if (!UserStorage.isShowMonitorGuide()) {
            return;
        }

        if (view != null) {
            GuideBuilder builder = new GuideBuilder();
            // Uses alpha 150 and a highlight padding of 6 dp, converted to pixels, around the
            // target view.
            builder.setTargetView(view)
                    .setAlpha(150)
                    .setHighlightStyle(1)
                    .setHighlightPadding(SizeUtils.dp2px(6f));
            builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
                @Override
                public void onShown() {
                }

                @Override
                public void onDismiss() {
                    UserStorage.setShowMonitorGuide(false);
                }
            });

            MonitorGuideComponent component = new MonitorGuideComponent();
            builder.addComponent(component);
            GuideController guideController = builder.createGuide();
            // attach must run before show, because the component's offsets read the anchor view's
            // size.
            component.attach(guideController, view);
            guideController.show(getActivity());
        }
    }

    /**
     * Places the guide layout relative to the highlighted view, using the anchor view's size.
     */
    public static class MonitorGuideComponent implements Component {

        private View anchorView;
        private GuideController guideController;

        //设置要显示自定义布局
        @Override
        public View getView(LayoutInflater inflater) {
            return inflater.inflate(R.layout.layout_monitor_guide, null);
        }

        //设置自定义布局在高亮区域的哪个方位
        @Override
        public int getAnchor() {
            return 4;
        }

        //设置自定义布局的脚部中心与高亮控件的哪个方位对齐
        @Override
        public int getFitPosition() {
            return 16;
        }

        @Override
        public int getXOffset() {
            // Half the anchor width in dp. Example: a 120 px wide view at density 2 is 60 dp,
            // which gives 30.
            return SizeUtils.px2dp(anchorView.getWidth()) / 2;
        }

        //设置x、y轴方向即上下左右的偏移量以调整自定义布局的位置
        @Override
        public int getYOffset() {
            // Lifts the layout by the anchor height in dp plus 32. Example: an 80 px view at
            // density 2 gives -40 - 32 = -72.
            return -SizeUtils.px2dp(anchorView.getHeight()) - 32;
        }

        public void attach(GuideController guideController, View view) {
            this.guideController = guideController;
            this.anchorView = view;
        }
    }
}
