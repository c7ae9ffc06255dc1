/*
 * Drives the monitor home screen: it builds grid tiles from a string of single-character codes and
 * a two-row list, loads banner articles and recommended articles over HTTP, and routes taps to
 * device, consent, reminder and guide screens. The constructor points both adapters' click
 * listeners at one dispatcher keyed by view id, and loadMonitorData must run before the adapters
 * hold anything. Banner content lives in the shared articles list, which onArticlesUpdated pads
 * when empty and setupBanner hands to the banner and indicator. The monitorType field remembers
 * the last device tile tapped so openMonitorDevice can pass it on later.
 */
package com.meldavel.monitor.viewmodel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.meldavel.framework.util.ClickUtil;
import com.meldavel.library.bean.ChildcareArticle;
import com.meldavel.library.bean.state.BusinessType;
import com.meldavel.library.dataprovider.database.GravidaDao;
import com.meldavel.library.dataprovider.database.HomeRecommendArticleDao;
import com.meldavel.library.dataprovider.database.MonitorUserDao;
import com.meldavel.library.http.HttpErrorHandler;
import com.meldavel.library.util.GravidaOffsetUtils;
import com.meldavel.library.viewmodel.base.BaseLifecycleViewModel;
import com.meldavel.monitor.R;
import com.meldavel.monitor.activity.DoctorGuideActivity;
import com.meldavel.monitor.activity.MonitorBluetoothDeviceActivity;
import com.meldavel.monitor.activity.MonitorEditActivity;
import com.meldavel.monitor.activity.MonitorOrdinaryDeviceActivity;
import com.meldavel.monitor.adapter.ChildcareArticleAdapter;
import com.meldavel.monitor.adapter.MonitorMainAdapter;
import com.meldavel.monitor.contract.IMonitorContract;
import com.meldavel.monitor.helper.IMonitorMainListener;
import com.meldavel.monitor.http.MonitorDeviceClient;
import com.meldavel.monitor.model.MonitorMainGridModel;
import com.meldavel.monitor.model.MonitorMainItemModel;
import com.meldavel.monitor.model.MonitorMainModel;
import com.meldavel.monitor.view.ArticleCoverHolder;
import com.meldavel.monitor.view.BannerIndicatorView;
import com.meldavel.okhttp.HttpObservable;
import com.meldavel.okhttp.TapFunction;
import com.meldavel.user.MonitorConfig;
import com.meldavel.user.UserStorage;
import com.bigkoo.convenientbanner.ConvenientBanner;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * 监护主页ViewModel
 */
public class MonitorMainViewModel extends BaseLifecycleViewModel {

    private ConvenientBanner banner;
    private BannerIndicatorView indicatorView;

    // data
    private List<ChildcareArticle> articles = new ArrayList<>();
    private IMonitorContract.View view;
    private MonitorDeviceClient monitorHttp;
    private MonitorMainAdapter gridAdapter;
    private MonitorMainAdapter listAdapter;
    private ChildcareArticleAdapter articleAdapter;
    /**
     * Prenatal reminder row, kept as a field so refreshSubText can change its subtitle after
     * buildListItems has put it in the list adapter.
     */
    private MonitorMainItemModel itemModel;
    /**
     * Each character selects one grid tile, in order; null until loadMonitorData runs.
     */
    private String monitorCodes;
    /**
     * Stays -1 until a device tile other than fetal monitoring is tapped; openMonitorDevice
     * forwards whatever value it holds.
     */
    private int monitorType = -1;
    private IMonitorMainListener listener;

    public MonitorMainViewModel(Context context, ConvenientBanner banner, BannerIndicatorView indicatorView,
                                IMonitorContract.View view) {
        super(context);
        this.banner = banner;
        this.indicatorView = indicatorView;
        this.view = view;
        this.monitorHttp = new MonitorDeviceClient();
        this.gridAdapter = new MonitorMainAdapter(context);
        this.listAdapter = new MonitorMainAdapter(context);
        this.articleAdapter = new ChildcareArticleAdapter(context);
        // Both adapters send clicks to the same id-based dispatcher, so only a tile's view id
        // decides what a tap does.
        this.gridAdapter.setItemClickListener((v) -> onGridItemClick(v));
        this.listAdapter.setItemClickListener((v) -> onListItemClick(v));
        this.itemModel = new MonitorMainItemModel();
    }

    private void onGridItemClick(View v) {
        onMonitorItemClick(v.getId());
    }

    private void onListItemClick(View v) {
        onMonitorItemClick(v.getId());
    }

    public void loadMonitorData() {
        monitorCodes = MonitorConfig.getMonitorCodes();
        if (TextUtils.isEmpty(monitorCodes)) {
            // With this fallback, the characters 1 to 7 give seven device tiles, and the trailing
            // 0 falls to the default branch of createGridModel, so a More tile comes last.
            monitorCodes = "12345670";
        }

        // buildGridItems reads monitorCodes, so this must follow the assignment above;
        // buildListItems also resets the reminder subtitle to its default, so refreshSubText has
        // to be called after this to show a countdown.
        gridAdapter.setItems(buildGridItems());
        listAdapter.setItems(buildListItems());
    }

    /**
     * Only changes the shared reminder model, and does nothing if it has not been created.
     */
    public void refreshSubText() {
        if (itemModel == null) {
            return;
        }

        // Offsets below 0 keep the default text, 0 gives "today", 1 gives "tomorrow", 60 and above
        // give "far off", and 2 to 59 give a countdown. For example, 5 yields "距离您下一次产检还有5天".
        int offsetDay = GravidaOffsetUtils.getOffsetDay();
        if (offsetDay < 0) {
            itemModel.setViewSubText("您的产检贴心小帮手");
        } else if (offsetDay == 0) {
            itemModel.setViewSubText("今天要产检哦，了解注意事项");
        } else if (offsetDay == 1) {
            itemModel.setViewSubText("明天要产检哦，了解注意事项");
        } else if (offsetDay >= 60) {
            itemModel.setViewSubText("您的下次产检时间还很遥远哦");
        } else {
            itemModel.setViewSubText(String.format("距离您下一次产检还有%s天", String.valueOf(offsetDay)));
        }
    }

    public void setListener(IMonitorMainListener listener) {
        this.listener = listener;
    }

    /**
     * Fetches the home page article list for the banner. Both success and error call
     * refreshCompleted, so the listener learns the refresh ended either way, and both rebuild the
     * banner.
     */
    public void loadBannerImages() {
        HttpObservable monitorMainImages = view.getMonitorMainImages();
        monitorHttp.getHomePageList()
                .doOnSubscribe((Consumer<Disposable>) (disposable) -> {
                    // Hands the subscription to the view's HttpObservable, which is also the final
                    // subscriber below.
                    monitorMainImages.doOnSubscribe(disposable);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .map(new TapFunction<List<ChildcareArticle>>() {
                    @Override
                    public void onValue(List<ChildcareArticle> data) {
                        if (listener != null) {
                            listener.refreshCompleted();
                        }

                        // Replaces the contents in place, so the banner and the page listener keep
                        // reading the same list instance.
                        articles.clear();
                        articles.addAll(data);
                        onArticlesUpdated();
                    }
                })
                .onErrorResumeNext(new HttpErrorHandler<List<ChildcareArticle>>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (listener != null) {
                            listener.refreshCompleted();
                        }
                        // On error the previous articles stay; if there are none,
                        // onArticlesUpdated pads the list with placeholders.
                        onArticlesUpdated();
                    }
                }).subscribe(monitorMainImages);
    }

    /**
     * Fetches recommended articles. A non-empty response is shown and saved to the local cache. An
     * empty response or an error falls back to the cached articles, and if the cache is empty too
     * the adapter is left as it was.
     */
    public void loadArticles() {
        HttpObservable monitorMainImages = view.getMonitorMainImages();
        monitorHttp.getHomeRecommendList()
                .doOnSubscribe((Consumer<Disposable>) (disposable) -> {
                    monitorMainImages.doOnSubscribe(disposable);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .map(new TapFunction<List<ChildcareArticle>>() {
                    @Override
                    public void onValue(List<ChildcareArticle> data) {

                        HomeRecommendArticleDao homeRecommendArticleDao = new HomeRecommendArticleDao();

                        // An empty or null response never overwrites the cache, so the last good
                        // list survives.
                        if (data != null && data.size() > 0) {
                            articleAdapter.setArticles(data);
                            homeRecommendArticleDao.saveArticles(data);
                        } else {
                            List<ChildcareArticle> localArticles = homeRecommendArticleDao.getArticles();

                            if (localArticles != null && localArticles.size() > 0) {
                                articleAdapter.setArticles(localArticles);
                            }
                        }
                    }
                })
                .onErrorResumeNext(new HttpErrorHandler<List<ChildcareArticle>>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The error path uses the same cache fallback as an empty response.
                        HomeRecommendArticleDao homeRecommendArticleDao = new HomeRecommendArticleDao();
                        List<ChildcareArticle> localArticles = homeRecommendArticleDao.getArticles();

                        if (localArticles != null && localArticles.size() > 0) {
                            articleAdapter.setArticles(localArticles);
                        }
                    }
                }).subscribe(monitorMainImages);
    }

    /**
     * An empty list gets three null entries, so the banner still shows three pages. openArticle
     * ignores taps on these null pages.
     */
    public void onArticlesUpdated() {
        if (articles.size() == 0) {
            articles.add(null);
            articles.add(null);
            articles.add(null);
        }

        // Rebuilds the banner on every update, so the indicator count always follows the current
        // list size, placeholders included.
        setupBanner();
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            if (MonitorMainViewModel.this.articles != null) {
                // The modulo keeps the dot index between 0 and size minus 1 even if the looping
                // banner reports a larger page number; for example, with 3 articles, page 4
                // selects dot 1.
                indicatorView.selectIndex(position % MonitorMainViewModel.this.articles.size());
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    private void setupBanner() {
        // The banner's own page dots are hidden because indicatorView draws them. The banner gets
        // the shared list, and looping is turned on.
        this.banner.setPages(ArticleCoverHolder::new, this.articles)
                .setPointViewVisible(false)
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setOnPageChangeListener(this.pageChangeListener)
                .setOnItemClickListener((position -> openArticle(position)))
                .setCanLoop(true);

        // The count includes null placeholders, so three empty pages show three dots.
        indicatorView.setIndicatorsSize(this.articles.size());
    }

    /**
     * Taps on placeholder pages do nothing; a real article is passed as a serializable extra and
     * started for a result with request code 999.
     */
    private void openArticle(int position) {
        if (articles.get(position) != null) {
            ARouter.getInstance()
                    .build("/found/childcare_article_detail_activity")
                    .withSerializable("article", articles.get(position))
                    .navigation((Activity) getContext(), 999, null);
        }
    }

    /**
     * Makes one tile per character, keeping duplicates. For example, "135" gives fetal monitoring,
     * blood pressure and weight tiles. monitorCodes must already be set by loadMonitorData.
     */
    public List<MonitorMainModel> buildGridItems() {
        List<MonitorMainModel> monitors = new ArrayList<>();

        for (int i = 0; i < this.monitorCodes.length(); i++) {
            MonitorMainGridModel model = createGridModel(String.valueOf(this.monitorCodes.charAt(i)));
            monitors.add(model);
        }

        return monitors;
    }

    /**
     * Reuses and overwrites the itemModel field on each call rather than making a new reminder
     * row; only the doctor guide row is new each time.
     */
    public List<MonitorMainModel> buildListItems() {
        List<MonitorMainModel> monitors = new ArrayList<>();

        itemModel.setBtnId(R.id.monitor_view_pro_ins_remind);
        itemModel.setViewIcon(R.drawable.icon_pro_ins_remind);
        itemModel.setViewText("产检提醒");
        itemModel.setViewSubText("您的产检贴心小帮手");
        itemModel.setBtnText("查看");

        MonitorMainItemModel doctorGuideModel = new MonitorMainItemModel();
        doctorGuideModel.setBtnId(R.id.monitor_view_doctor_guide);
        doctorGuideModel.setViewIcon(R.drawable.icon_monitor_doctor_guide);
        doctorGuideModel.setViewText("医生指导");
        doctorGuideModel.setViewSubText("多参监护为您提供科学的指导");
        doctorGuideModel.setBtnText("查看");

        monitors.add(this.itemModel);
        monitors.add(doctorGuideModel);

        return monitors;
    }

    public MonitorMainAdapter getGridAdapter() {
        return gridAdapter;
    }

    public MonitorMainAdapter getListAdapter() {
        return listAdapter;
    }

    public ChildcareArticleAdapter getArticleAdapter() {
        return articleAdapter;
    }

    /**
     * Any code other than 1 to 9, such as 0 or a letter, produces the More tile, which opens
     * MonitorEditActivity when tapped.
     */
    private MonitorMainGridModel createGridModel(String monitorCode) {
        MonitorMainGridModel model = new MonitorMainGridModel();
        switch (monitorCode) {
            case "1":
                model.setViewId(R.id.monitor_view_fetus_monitor);
                model.setViewIcon(R.drawable.icon_monitor_fetus_monitor);
                model.setViewText("胎监");
                break;
            case "2":
                model.setViewId(R.id.monitor_view_blood_glucose);
                model.setViewIcon(R.drawable.icon_monitor_blood_glucose);
                model.setViewText("血糖");
                break;
            case "3":
                model.setViewId(R.id.monitor_view_blood_pressure);
                model.setViewIcon(R.drawable.icon_monitor_blood_pressure);
                model.setViewText("血压");
                break;
            case "4":
                model.setViewId(R.id.monitor_view_blood_oxygen);
                model.setViewIcon(R.drawable.icon_monitor_blood_oxygen);
                model.setViewText("血氧");
                break;
            case "5":
                model.setViewId(R.id.monitor_view_weight);
                model.setViewIcon(R.drawable.icon_monitor_weight);
                model.setViewText("体重");
                break;
            case "6":
                model.setViewId(R.id.monitor_view_temperature);
                model.setViewIcon(R.drawable.icon_monitor_temperature);
                model.setViewText("体温");
                break;
            case "7":
                model.setViewId(R.id.monitor_view_heart_rate);
                model.setViewIcon(R.drawable.icon_monitor_heart_rate);
                model.setViewText("心率");
                break;
            case "8":
                model.setViewId(R.id.monitor_view_gene);
                model.setViewIcon(R.drawable.icon_monitor_gene);
                model.setViewText("基因");
                break;
            case "9":
                model.setViewId(R.id.monitor_view_sleep);
                model.setViewIcon(R.drawable.icon_monitor_sleep);
                model.setViewText("睡眠");
                break;
            default:
                model.setViewId(R.id.monitor_view_more);
                model.setViewIcon(R.drawable.icon_monitor_more);
                model.setViewText("更多");
        }
        return model;
    }

    /**
     * Fetal monitoring checks consent. Blood glucose, blood pressure, weight, temperature and
     * heart rate need a bound user, or else the dialog is shown. Blood oxygen, gene and sleep open
     * the ordinary device screen directly. The rest navigate to fixed screens.
     */
    private void onMonitorItemClick(int viewId) {

        // 忽略过快的重复点击
        if (!ClickUtil.isFastDoubleClick()) {

            // 胎监的处理
            if (viewId == R.id.monitor_view_fetus_monitor) {
                // The consent state is compared as the string "1"; a null or empty state counts as
                // not consented unless the business type is online.
                String consentState = GravidaDao.getCurrentGravida().getInformedConsentState();
                if (BusinessType.isOnline() || (!TextUtils.isEmpty(consentState) && consentState.equals("1"))) {
                    ARouter.getInstance().build("/fetal_monitor/main_activity").navigation();
                } else {
                    // 知情同意书
                    ARouter.getInstance().build("/monitor/informed_consent_activity")
                            .withTransition(R.anim.activity_transition_anim_fade_enter, R.anim.activity_transition_anim_fade_exit)
                            .navigation((Activity) getContext(), 999, null);
                }
            }
            // 血糖
            else if (viewId == R.id.monitor_view_blood_glucose) {
                // monitorType is set before the bound check, so it holds the tapped type even when
                // only the dialog is shown.
                monitorType = 1;
                if (isDeviceBound()) {
                    openBluetoothDevice(1);
                } else {
                    view.showDialog();
                }
            }
            // 血压
            else if (viewId == R.id.monitor_view_blood_pressure) {
                monitorType = 0;
                if (isDeviceBound()) {
                    openBluetoothDevice(0);
                } else {
                    view.showDialog();
                }
            }
            // 血氧
            else if (viewId == R.id.monitor_view_blood_oxygen) {
                monitorType = 4;
                openOrdinaryDevice(4);
            }
            // 体重
            else if (viewId == R.id.monitor_view_weight) {
                monitorType = 2;
                if (isDeviceBound()) {
                    openBluetoothDevice(2);
                } else {
                    view.showDialog();
                }
            }
            // 体温
            else if (viewId == R.id.monitor_view_temperature) {
                monitorType = 3;
                if (isDeviceBound()) {
                    // Unlike the other bound-checked types, temperature opens the ordinary device
                    // screen rather than the Bluetooth one.
                    openOrdinaryDevice(3);
                } else {
                    view.showDialog();
                }
            }
            // 心率
            else if (viewId == R.id.monitor_view_heart_rate) {
                monitorType = 7;
                if (isDeviceBound()) {
                    openBluetoothDevice(7);
                } else {
                    view.showDialog();
                }
            }
            // 基因
            else if (viewId == R.id.monitor_view_gene) {
                monitorType = 6;
                openOrdinaryDevice(6);
            }
            // 睡眠
            else if (viewId == R.id.monitor_view_sleep) {
                monitorType = 5;
                openOrdinaryDevice(5);
            }
            // 更多
            else if (viewId == R.id.monitor_view_more) {
                getContext().startActivity(new Intent(getContext(), MonitorEditActivity.class));

            }
            // 产检提醒
            else if (viewId == R.id.monitor_view_pro_ins_remind) {
                // Uses request code 111, unlike the 999 used by the other started-for-result
                // screens.
                ARouter.getInstance().build("/prenatal_monitor/schedule_activity").navigation((Activity) getContext(), 111);
            }
            // 监护提醒
            else if (viewId == R.id.monitor_view_monitor_remind) {
                ARouter.getInstance().build("/library/not_open_activity")
                        .withString("pageTitle", "监护提醒")
                        .navigation((Activity) getContext(), 999, null);
            }
            // 医生指导
            else if (viewId == R.id.monitor_view_doctor_guide) {
                getContext().startActivity(new Intent(getContext(), DoctorGuideActivity.class));
            }

        }
    }

    /**
     * Also stores the type, so openMonitorDevice sees the same value; the screen reads it from the
     * "type" extra.
     */
    private void openOrdinaryDevice(int monitorType) {
        this.monitorType = monitorType;
        Intent intent = new Intent(getContext(), MonitorOrdinaryDeviceActivity.class);
        intent.putExtra("type", monitorType);
        getContext().startActivity(intent);
    }

    private void openBluetoothDevice(int monitorType) {
        this.monitorType = monitorType;
        Intent intent = new Intent(getContext(), MonitorBluetoothDeviceActivity.class);
        intent.putExtra("type", monitorType);
        getContext().startActivity(intent);
    }

    /**
     * A user counts as bound when the monitor user table reports its own user for the current
     * gravida id.
     */
    private Boolean isDeviceBound() {
        MonitorUserDao monitorUserDao = new MonitorUserDao();
        Boolean isBound = monitorUserDao.hasOwnUser(UserStorage.getGravidaId());
        if (isBound) {
            return true;
        }
        return false;
    }

    /**
     * Sends -1 as "type" and puts the remembered tile type in a separate "monitorType" extra; if
     * no device tile has been tapped yet, both are -1.
     */
    public void openMonitorDevice() {
        Intent intent = new Intent(getContext(), MonitorOrdinaryDeviceActivity.class);
        intent.putExtra("type", -1);
        intent.putExtra("monitorType", monitorType);
        getContext().startActivity(intent);
    }
}
