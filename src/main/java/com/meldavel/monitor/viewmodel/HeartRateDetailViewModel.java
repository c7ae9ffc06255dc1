/*
 * Drives a heart-rate detail screen with three pager pages: a trend map, week or month statistics
 * charts, and a doctor-advice list, all bound to one HeartRateDetailModel of observable fields.
 * bindContent must run first, since it inflates the page bindings that every later call writes to.
 * Records come from HeartRateDetailHelper, which reports back through heartRateListener;
 * showRecord then fills the summary fields, hands the record to the helper for the trend map, and
 * fills the advice adapter. Statistics are fetched separately by loadStatistics through
 * MonitorDeviceClient, stored in statisticsData and drawn by updateStatistics for the period
 * chosen in periodType. Failures and empty results go through showEmpty, which picks text and an
 * icon from a status code for the page concerned.
 */
package com.meldavel.monitor.viewmodel;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.meldavel.framework.util.DateUtils;
import com.meldavel.framework.util.ToastUtil;
import com.meldavel.library.bean.HttpResultBean;
import com.meldavel.library.bean.MonitorDoctorAdviceData;
import com.meldavel.library.http.HttpErrorHandler;
import com.meldavel.library.util.BallSpinFadeLoaderIndicator;
import com.meldavel.library.util.HttpResultHelper;
import com.meldavel.library.view.MyRecyclerView;
import com.meldavel.library.view.dialog.LoadingDialogFragment;
import com.meldavel.library.viewmodel.base.BaseLifecycleViewModel;
import com.meldavel.monitor.R;
import com.meldavel.monitor.activity.HeartRateHorizontalActivity;
import com.meldavel.monitor.adapter.MonitorDetailPagerAdapter;
import com.meldavel.monitor.adapter.MonitorDoctorAdviceAdapter;
import com.meldavel.monitor.bean.HeartRateHistoryData;
import com.meldavel.monitor.bean.HeartRateRecordData;
import com.meldavel.monitor.bean.HeartRateStatisticsData;
import com.meldavel.monitor.bean.MonitorDetailChartItemBean;
import com.meldavel.monitor.bean.MonitorDetailPagerBean;
import com.meldavel.monitor.contract.IMonitorContract;
import com.meldavel.monitor.databinding.HeartRateDetailBinding;
import com.meldavel.monitor.databinding.HeartRateAdviceBinding;
import com.meldavel.monitor.databinding.HeartRateTabsBinding;
import com.meldavel.monitor.databinding.TrendLayoutBinding;
import com.meldavel.monitor.helper.HeartRateDetailHelper;
import com.meldavel.monitor.http.MonitorDeviceClient;
import com.meldavel.monitor.model.HeartRateDetailModel;
import com.meldavel.okhttp.HttpObservable;
import com.meldavel.okhttp.HttpRequestException;
import com.meldavel.okhttp.TapFunction;
import com.meldavel.user.UserStorage;
import com.google.android.material.tabs.TabLayout;

import in.srain.cube.views.ptr.PtrFrameLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HeartRateDetailViewModel extends BaseLifecycleViewModel {

    private HeartRateDetailBinding contentBinding;
    private TrendLayoutBinding trendBinding;
    private HeartRateTabsBinding statisticsBinding;
    private HeartRateAdviceBinding adviceBinding;
    private FragmentManager fragmentManager;
    /**
     * Last statistics response. Null means nothing was loaded or every value was zero, and in both
     * cases updateStatistics shows the statistics page's empty view.
     */
    private HeartRateStatisticsData statisticsData;
    /**
     * Page indices passed to showEmpty; they follow the page order built in buildPagerItems
     * (trend, statistics, advice).
     */
    private final int TAB_TREND = 0;
    private final int TAB_CHART = 1;
    private final int TAB_ADVICE = 2;
    /**
     * 1 selects the week statistics and any other value the month statistics; tabSelectedListener
     * sets 1 for tab 0 and 2 for tab 1.
     */
    private int periodType = 1;

    /**
     * Receives the helper's result after a record load; both paths end the advice list's
     * pull-to-refresh started in initViews.
     */
    private HeartRateDetailHelper.IHeartRateListener heartRateListener = new HeartRateDetailHelper.IHeartRateListener() {
        @Override
        public void requestSuccess(HeartRateRecordData data) {
            // No record: clear the summary fields and show the status-2 empty state on the trend
            // and advice pages.
            if (data == null) {
                resetPlaceholders();
                showEmpty(TAB_TREND, 2);
                showEmpty(TAB_ADVICE, 2);

            } else {
                trendBinding.emptyView.hidden();
                showRecord(data);
            }
            adviceBinding.adviceList.stopRefresh(true);
        }

        @Override
        public void requestFail(Throwable throwable) {
            resetPlaceholders();
            // The helper must report failures as HttpRequestException; its HTTP state chooses the
            // empty-view text and icon.
            HttpRequestException exception = (HttpRequestException) throwable;
            showEmpty(TAB_TREND, exception.getHttpState());
            showEmpty(TAB_ADVICE, exception.getHttpState());
            adviceBinding.adviceList.stopRefresh(true);
        }
    };

    /**
     * Switching between the week tab (position 0) and month tab (position 1) redraws the
     * statistics from the stored data without a new request; any other position keeps the current
     * period but still redraws.
     */
    private TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            if (tab.getPosition() == 0) {
                periodType = 1;
            } else if (tab.getPosition() == 1) {
                periodType = 2;
            }
            updateStatistics();
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };


    /**
     * Observable fields shared by the trend, statistics and advice layouts, so one set() updates
     * whichever page shows that field.
     */
    private HeartRateDetailModel model = new HeartRateDetailModel();
    private HeartRateDetailHelper helper;
    private MonitorDeviceClient heartRateApi;
    /**
     * The data and statistics providers are held weakly; loadStatistics checks statisticsRef
     * before each use, while the constructor reads dataRef at once.
     */
    private WeakReference<IMonitorContract.IHeartRateData> dataRef;
    private WeakReference<IMonitorContract.IHeartRateStatistics> statisticsRef;

    /**
     * Pattern used to parse record start and stop times, for the trend start date and the
     * duration.
     */
    private SimpleDateFormat dateFormat;
    /**
     * Two fixed decimals, so a calorie value of 2550 hundredths, divided by 100 to 25.5, is shown
     * as "25.50".
     */
    private DecimalFormat decimalFormat;
    private MonitorDoctorAdviceAdapter adviceAdapter;
    private DisplayMetrics displayMetrics;

    /**
     * Shown while statistics load and dismissed on both success and failure.
     */
    private LoadingDialogFragment loadingDialog;

    @SuppressLint("SimpleDateFormat")
    public HeartRateDetailViewModel(Context context, IMonitorContract.IHeartRateData data, IMonitorContract.IHeartRateStatistics statistics, FragmentManager fragmentManager) {
        super(context);
        this.fragmentManager = fragmentManager;
        heartRateApi = new MonitorDeviceClient();
        dataRef = new WeakReference<>(data);
        statisticsRef = new WeakReference<>(statistics);
        helper = new HeartRateDetailHelper(context, this, dataRef.get().getHeartRateData(), fragmentManager);

        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        decimalFormat = new DecimalFormat("0.00");

        adviceAdapter = new MonitorDoctorAdviceAdapter(context);

        displayMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        loadingDialog = LoadingDialogFragment.createWithSize(
                new BallSpinFadeLoaderIndicator()
                , ""
                , context.getResources().getColor(R.color.alert_loading_dialog_color)
                , context.getResources().getDimensionPixelSize(R.dimen.device_loading_size), true);
    }

    /**
     * Must be called before refresh, restoreState or setHistoryData. The helper listener is
     * attached last so that any helper callback finds the page bindings already inflated.
     */
    public void bindContent(HeartRateDetailBinding contentBinding) {
        this.contentBinding = contentBinding;
        model.setOnClickListener(this::onClick);
        resetPlaceholders();
        initViews();
        helper.setListener(heartRateListener);
    }

    /**
     * A non-upward refresh resets the query type to "0" before loading; both directions then
     * reload statistics too.
     */
    public void refresh(boolean isUp) {
        if (!isUp) {
            helper.setQueryType("0");
        }
        // Clearing the record makes a following trend failure show the empty view, because
        // showEmpty only toasts while a record is held.
        helper.setRecordData((HeartRateRecordData) null);
        helper.loadMoreRecords(isUp);
        loadStatistics();
    }

    /**
     * Reads back the extras that onClick puts into the landscape-activity intent; defaults are an
     * empty date and heart-rate mode. The date set here is overwritten by showRecord when the
     * record has data, and a null record leaves the fields unchanged.
     */
    public void restoreState(Bundle bundle) {
        if (bundle != null) {
            String heartDate = bundle.getString("heartDate", "");
            boolean heartChecked = bundle.getBoolean("heartChecked", true);
            HeartRateRecordData heartData = (HeartRateRecordData) bundle.getSerializable("heartData");

            model.date.set(heartDate);
            showRecord(heartData);
            helper.setHeartRateMode(heartChecked);
            // Heart mode passes the icons as (next, prev) and breath mode as (prev, next), the
            // same order onClick uses.
            if (heartChecked) {
                helper.updateTabIcons(trendBinding.nextButton, trendBinding.prevButton);
            } else {
                helper.updateTabIcons(trendBinding.prevButton, trendBinding.nextButton);
            }
            helper.updateTrendMap();
        }
    }

    /**
     * Wraps a history entry and its advice into a record and shows it; null advice keeps the
     * advice page as it was, since showRecord returns before touching it.
     */
    public void setHistoryData(HeartRateHistoryData historyData, List<MonitorDoctorAdviceData> adviceData) {
        HeartRateRecordData record = new HeartRateRecordData();
        record.setData(historyData);
        record.setDoctorAdvice(adviceData);
        showRecord(record);
    }

    /**
     * Inflates the three pages with no parent so the pager adapter can attach their roots itself.
     */
    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        trendBinding = DataBindingUtil.inflate(inflater, R.layout.layout_heart_rate_trend_map, null, false);
        statisticsBinding = DataBindingUtil.inflate(inflater, R.layout.layout_heart_rate_statistics_map, null, false);
        adviceBinding = DataBindingUtil.inflate(inflater, R.layout.layout_heart_rate_doctor_advice, null, false);


        adviceBinding.adviceList.setLayoutManager(new LinearLayoutManager(getContext()));
        adviceBinding.adviceList.setAdapter(adviceAdapter);
        adviceBinding.adviceList.setLoadMoreMode(-1);
        // Pulling the advice list to refresh reloads records with loadMoreRecords(false);
        // heartRateListener stops the refresh when the load ends.
        adviceBinding.adviceList.setOnMyRecyclerViewListener(new MyRecyclerView.DefaultOnMyRecyclerViewListener() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                super.onRefreshBegin(frame);
                helper.loadMoreRecords(false);
            }
        });
        adviceBinding.adviceList.disableWhenHorizontalMove(true);

        statisticsBinding.tabLayout.addOnTabSelectedListener(tabSelectedListener);


        trendBinding.setHeartRateDetail(model);
        statisticsBinding.setHeartRateModel(model);
        adviceBinding.setHeartRateModel(model);

        // All three empty views share onClick, which tells them apart by view id to retry the
        // right load.
        trendBinding.emptyView.setOnEmptyViewClickListener(this::onClick);
        statisticsBinding.emptyView.setOnEmptyViewClickListener(this::onClick);
        adviceBinding.emptyView.setOnEmptyViewClickListener(this::onClick);


        // On the first bind statisticsData is still null, so this shows the statistics page's
        // empty view until loadStatistics fills it.
        updateStatistics();


        contentBinding.viewPager.setAdapter(new MonitorDetailPagerAdapter(buildPagerItems()));
        contentBinding.tabLayout.setupWithViewPager(contentBinding.viewPager);
        setupTabDividers();


        // The helper needs the trend map view before it can draw it.
        helper.setTrendMap(trendBinding.trendMap);
        helper.updateTrendMap();
    }


    /**
     * Shows "--" in every summary field while keeping the start, end and duration label prefixes.
     */
    private void resetPlaceholders() {
        model.meanHeartRate.set("--");
        model.meanBreathRate.set("--");
        model.calorieConsume.set("--");
        model.date.set("--");
        model.startTime.set(String.format("开始: %s", "--"));
        model.endTime.set(String.format("结束: %s", "--"));
        model.longTime.set(String.format("时长: %s", "--"));
    }

    /**
     * Titles and views are added in the order the TAB_ constants expect.
     */
    private List<MonitorDetailPagerBean> buildPagerItems() {
        List<MonitorDetailPagerBean> items = new ArrayList<>();

        items.add(new MonitorDetailPagerBean("趋势图", trendBinding.getRoot()));
        items.add(new MonitorDetailPagerBean("统计", statisticsBinding.getRoot()));
        items.add(new MonitorDetailPagerBean("医生建议", adviceBinding.getRoot()));

        return items;
    }

    /**
     * 更新统计图
     */
    private void updateStatistics() {
        // Each statistics list must hold at least three entries: index 0 heart rate, 1 breath
        // rate, 2 calories.
        if (statisticsData != null) {
            List<HeartRateStatisticsData.Statistics> statistics;
            if (periodType == 1) {
                statistics = statisticsData.getWeekStatistics();

                model.pieTestCount.set(statisticsData.getWeekMonitorCount());
            } else {
                statistics = statisticsData.getMonthStatistics();

                model.pieTestCount.set(statisticsData.getMonthMonitorCount());
            }

            //心率正常个数
            int heartNormal = statistics.get(0).getNormalCount();
            //心率偏高个数
            int heartHigh = statistics.get(0).getHighCount();
            //心率偏低个数
            int heartLow = statistics.get(0).getLowCount();
            //呼吸率正常个数
            int breathNormal = statistics.get(1).getNormalCount();
            //呼吸率偏高个数
            int breathHigh = statistics.get(1).getHighCount();
            //呼吸率偏低个数
            int breathLow = statistics.get(1).getLowCount();

            //心率平均值
            int heartAverage = statistics.get(0).getMeanValue();
            //心率最大值
            int heartMax = statistics.get(0).getMaxValue();
            //心率最小值
            int heartMin = statistics.get(0).getMinValue();
            //呼吸率平均值
            int breathAverage = statistics.get(1).getMeanValue();
            //呼吸率最大值
            int breathMax = statistics.get(1).getMaxValue();
            //呼吸率最小值
            int breathMin = statistics.get(1).getMinValue();
            //卡路里平均值
            int calorieAverage = statistics.get(2).getMeanValue();
            //卡路里最大值
            int calorieMax = statistics.get(2).getMaxValue();
            //卡路里最小值
            int calorieMin = statistics.get(2).getMinValue();

            // Draws if either the week or the month list has any non-zero value, so a selected
            // period with all zeros is drawn as zeros when the other period has data. When both
            // are all zero, statisticsData is cleared and the method calls itself once, taking the
            // null branch to show the empty view.
            if (hasStatisticsData(statisticsData.getWeekStatistics())
                    || hasStatisticsData(statisticsData.getMonthStatistics())) {

                //心率正常个数
                model.heartNormalCount.set(String.format("心率正常 %s次", String.valueOf(heartNormal)));
                //心率偏高个数
                model.heartHighCount.set(String.format("心率偏高 %s次", String.valueOf(heartHigh)));
                //心率偏低个数
                model.heartLowCount.set(String.format("心率偏低 %s次", String.valueOf(heartLow)));

                //呼吸频率正常个数
                model.breathNormalCount.set(String.format("呼吸率正常 %s次", String.valueOf(breathNormal)));
                //呼吸频率偏高个数
                model.breathHighCount.set(String.format("呼吸率偏高 %s次", String.valueOf(breathHigh)));
                //呼吸频率偏低个数
                model.breathLowCount.set(String.format("呼吸率偏低 %s次", String.valueOf(breathLow)));

                //饼状图数据集合
                List<MonitorDetailChartItemBean> pieItems = new ArrayList<>();
                // Pie slices run low, high, normal for heart rate and then for breath rate, each
                // with its own colour resource.
                pieItems.add(new MonitorDetailChartItemBean("心率偏低", heartLow, R.color.yellow));
                pieItems.add(new MonitorDetailChartItemBean("心率偏高", heartHigh, R.color.purple));
                pieItems.add(new MonitorDetailChartItemBean("心率正常", heartNormal, R.color.green));
                pieItems.add(new MonitorDetailChartItemBean("呼吸率偏低", breathLow, R.color.systolic_low));
                pieItems.add(new MonitorDetailChartItemBean("呼吸率偏高", breathHigh, R.color.systolic_high));
                pieItems.add(new MonitorDetailChartItemBean("呼吸率正常", breathNormal, R.color.systolic_normal));

                model.pieChartItems.set(pieItems);

                //心率平均值
                model.meanHeart.set(String.format("心率平均值:%s", heartAverage));
                //呼吸频率平均值
                model.meanBreath.set(String.format("呼吸率平均值:%s", breathAverage));
                //卡路里平均值
                model.meanCalorie.set(String.format("卡路里平均值:%s", formatCalorie((float) calorieAverage / 100)));


                //柱状图数据集合
                List<MonitorDetailChartItemBean> diastolicBarItems = new ArrayList<>();
                // diastolicBarItems holds heart-rate max and min and goes to heartBarChartItems,
                // systolicBarItems holds breath rate for breathBarChartItems, and
                // pulseRateBarItems holds calories for calorieBarChartItems.
                List<MonitorDetailChartItemBean> systolicBarItems = new ArrayList<>();
                List<MonitorDetailChartItemBean> pulseRateBarItems = new ArrayList<>();

                diastolicBarItems.add(new MonitorDetailChartItemBean("最大", heartMax, R.color.colorDiastolicAverageMax));
                diastolicBarItems.add(new MonitorDetailChartItemBean("最小", heartMin, R.color.colorDiastolicAverageMin));
                systolicBarItems.add(new MonitorDetailChartItemBean("最大", breathMax, R.color.colorSystolicAverageMax));
                systolicBarItems.add(new MonitorDetailChartItemBean("最小", breathMin, R.color.colorSystolicAverageMin));
                // The calorie bars get the unrounded value; the bar chart labels it with two
                // decimals, as the text shows it.
                pulseRateBarItems.add(new MonitorDetailChartItemBean("最大", (float) calorieMax / 100, R.color.colorPulseRateAverageMax));
                pulseRateBarItems.add(new MonitorDetailChartItemBean("最小", (float) calorieMin / 100, R.color.colorPulseRateAverageMin));

                model.heartBarChartItems.set(diastolicBarItems);
                model.breathBarChartItems.set(systolicBarItems);
                model.calorieBarChartItems.set(pulseRateBarItems);
            } else {
                statisticsData = null;
                updateStatistics();
            }
        } else {
            showEmpty(TAB_CHART, 2);
        }
    }

    /**
     * Returns false only when all fifteen values read from the first three entries are zero, for
     * example a list whose three entries are all zero; one non-zero count or value makes it true.
     */
    private boolean hasStatisticsData(List<HeartRateStatisticsData.Statistics> listStatistics) {
        //心率正常个数
        int heartNormal = listStatistics.get(0).getNormalCount();
        //心率偏高个数
        int heartHigh = listStatistics.get(0).getHighCount();
        //心率偏低个数
        int heartLow = listStatistics.get(0).getLowCount();
        //呼吸率正常个数
        int breathNormal = listStatistics.get(1).getNormalCount();
        //呼吸率偏高个数
        int breathHigh = listStatistics.get(1).getHighCount();
        //呼吸率偏低个数
        int breathLow = listStatistics.get(1).getLowCount();

        //心率平均值
        int heartAverage = listStatistics.get(0).getMeanValue();
        //心率最大值
        int heartMax = listStatistics.get(0).getMaxValue();
        //心率最小值
        int heartMin = listStatistics.get(0).getMinValue();
        //呼吸率平均值
        int breathAverage = listStatistics.get(1).getMeanValue();
        //呼吸率最大值
        int breathMax = listStatistics.get(1).getMaxValue();
        //呼吸率最小值
        int breathMin = listStatistics.get(1).getMinValue();
        //卡路里平均值
        int calorieAverage = listStatistics.get(2).getMeanValue();
        //卡路里最大值
        int calorieMax = listStatistics.get(2).getMaxValue();
        //卡路里最小值
        int calorieMin = listStatistics.get(2).getMinValue();

        return !(heartNormal == 0 && heartHigh == 0 && heartLow == 0
                && breathNormal == 0 && breathHigh == 0 && breathLow == 0
                && heartAverage == 0 && heartMax == 0 && heartMin == 0
                && breathAverage == 0 && breathMax == 0 && breathMin == 0
                && calorieAverage == 0 && calorieMax == 0 && calorieMin == 0);

    }

    /**
     * Takes the TabLayout's first child as the LinearLayout of tabs and draws the divider drawable
     * only between tabs.
     */
    @TargetApi(11)
    private void setupTabDividers() {
        LinearLayout tabLinearLayout = (LinearLayout) contentBinding.tabLayout.getChildAt(0);
        tabLinearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        tabLinearLayout.setDividerDrawable(
                ContextCompat.getDrawable(getContext(), R.drawable.bg_monitor_detail_tab_divider));
    }

    /**
     * 展示记录
     */
    private void showRecord(HeartRateRecordData data) {
        // A null record or one without data changes nothing, not even the placeholders. The record
        // id becomes the helper's next query type.
        if (data != null && data.getData() != null) {
            helper.setQueryType(String.valueOf(data.getData().getMonitorRecordId()));
            // Integer midpoint of max and min, not a true mean: max 85 and min 60 give 145 / 2 =
            // 72.
            int meanHeartRate = (data.getData().getMaxHeartRate() + data.getData().getMinHeartRate()) / 2;
            int meanBreathRate = (data.getData().getMaxBreathRate() + data.getData().getMinBreathRate()) / 2;

            model.meanHeartRate.set(String.format("%sbpm", String.valueOf(meanHeartRate)));
            model.meanBreathRate.set(String.format("%sbpm", String.valueOf(meanBreathRate)));

            // Calories arrive in hundredths: 1234 becomes 12.34 and is shown as "12.34cal".
            float calorie = (float) (data.getData().getCalorieConsume()) / 100;
            model.calorieConsume.set(String.format("%scal", formatCalorie(calorie)));

            model.startTime.set(String.format("开始: %s", data.getData().getStartRecordTime()));
            model.endTime.set(String.format("结束: %s", data.getData().getStopRecordTime()));
            model.longTime.set(String.format("时长: %s"
                    , DateUtils.formatDuration(calcDurationSeconds(data.getData().getStartRecordTime()
                            , data.getData().getStopRecordTime()))));
            model.date.set(data.getData().getAddTime());

            // Record, file name and start date are set before loadTrendData so the trend load uses
            // this record; if the start time fails to parse, the stack trace is printed and the
            // start date is not updated.
            helper.setRecordData(data);
            helper.setFileName(data.getData().getFileName());
            try {
                helper.setStartDate(dateFormat.parse(data.getData().getStartRecordTime()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            helper.loadTrendData();

            // Null advice leaves the advice list and its empty view untouched; an empty list shows
            // the status-2 empty state instead.
            if (data.getDoctorAdvice() == null) {
                return;
            }
            // 更新医生建议
            List<MonitorDoctorAdviceData> adviceData = data.getDoctorAdvice();
            if (adviceData != null && adviceData.size() > 0) {
                adviceBinding.emptyView.hidden();
                markAdviceDateVisibility(adviceData);
                adviceAdapter.setAdvices(adviceData);
            } else {
                showEmpty(TAB_ADVICE, 2);
            }

        }
    }

    private String formatCalorie(float calorie) {
        return decimalFormat.format(calorie);
    }


    /**
     * Shows the time only on the first of consecutive advice items with the same hour and minute.
     * An addTime ending in "09:15:30" gives the key "09:15", and a next item also at 09:15 hides
     * its time. Only adjacent items are compared. addTime must have a space followed by a
     * colon-separated time, or split indexing fails.
     */
    private void markAdviceDateVisibility(List<MonitorDoctorAdviceData> adviceData) {
        String oldDate = "";
        for (MonitorDoctorAdviceData data : adviceData) {
            String date = data.getAddTime().split(" ")[1];
            date = date.split(":")[0] + ":" + date.split(":")[1];
            if (oldDate.equals(date)) {
                data.setDateVisible(false);
            } else {
                data.setDateVisible(true);
            }
            oldDate = date;
        }
    }

    /**
     * On the trend page a held record stays on screen and the message only appears as a toast;
     * without one the empty view appears. The advice check is a separate if, but which holds one
     * value, so only one page is changed per call.
     */
    private void showEmpty(int which, int status) {
        HttpResultBean bean = HttpResultHelper.createResultBean(getContext(), status, false);

        if (which == TAB_TREND) {
            if (helper.getRecordData() != null) {
                // 趋势图存在的情况下
                ToastUtil.show(bean.getResultText());
            } else {
                model.trendEmptyIcon.set(bean.getResultDrawable());
                trendBinding.emptyView.show(0, bean.getResultText());
            }
        } else if (which == TAB_CHART) {
            model.chartEmptyIcon.set(bean.getResultDrawable());
            statisticsBinding.emptyView.show(0, bean.getResultText());
        }

        if (which == TAB_ADVICE) {
            model.emptyIcon.set(bean.getResultDrawable());
            adviceBinding.emptyView.show(0, bean.getResultText());
        }
    }

    /**
     * Seconds between two "yyyy-MM-dd HH:mm:ss" times: 08:00:00 to 08:30:00 on the same day gives
     * 1800000 ms / 1000 = 1800. A parse failure of either time gives 0, and an end before the
     * start gives a negative value.
     */
    private long calcDurationSeconds(String startTime, String endTime) {
        Date startDate = null;
        Date endDate = null;
        try {
            startDate = dateFormat.parse(startTime);
            endDate = dateFormat.parse(endTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return startDate == null || endDate == null ? 0 : (endDate.getTime() - startDate.getTime()) / 1000;
    }

    /**
     * Does nothing once the statistics provider is gone. Otherwise it shows the loading dialog and
     * requests statistics for the stored gravida and user ids, and the provider's observer
     * receives the result.
     */
    private void loadStatistics() {

        if (statisticsRef != null && statisticsRef.get() != null) {
            loadingDialog.showWithMessage(fragmentManager, "", "请稍候...");

            HttpObservable observable = statisticsRef.get().getHeartRateStatistics();

            heartRateApi.getHeartRateStatistics(
                    String.valueOf(UserStorage.getGravidaId()),
                    String.valueOf(UserStorage.getUserId()))
                    .doOnSubscribe((Consumer<Disposable>) disposable -> {
                        attachDisposable(observable, disposable);
                    })
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .compose(bindToLifecycle())
                    .map(new TapFunction<HeartRateStatisticsData>() {
                        @Override
                        public void onValue(HeartRateStatisticsData data) {
                            loadingDialog.dismissAllowingStateLoss();
                            statisticsBinding.emptyView.hidden();
                            statisticsData = data;
                            updateStatistics();
                        }

                    })
                    .onErrorResumeNext(new HttpErrorHandler<HeartRateStatisticsData>() {
                        @Override
                        public void call(Throwable ex) {
                            loadingDialog.dismissAllowingStateLoss();
                            HttpRequestException exception = (HttpRequestException) ex;
                            showEmpty(TAB_CHART, exception.getHttpState());
                        }
                    }).subscribe(observable);
        }
    }

    /**
     * Declared to throw Exception because it runs inside an RxJava Consumer, whose accept may
     * throw.
     */
    private static void attachDisposable(HttpObservable observer, Disposable disposable) throws Exception {
        observer.doOnSubscribe(disposable);
    }

    /**
     * Date arrows page through records; the range icons switch the trend map between heart and
     * breath rate; the landscape button passes the date, mode and record to
     * HeartRateHorizontalActivity, which needs the context to be an Activity. The trend and advice
     * empty views restart from query type "0", and the chart empty view reloads statistics.
     */
    private void onClick(View view) {
        if (view.getId() == R.id.iv_date_left) {
            helper.loadRecords();
        } else if (view.getId() == R.id.iv_date_right) {
            helper.loadMoreRecords(true);
        } else if (view.getId() == R.id.iv_heart_rate_range) {
            helper.setHeartRateMode(true);
            helper.updateTabIcons(trendBinding.nextButton, trendBinding.prevButton);
            helper.updateTrendMap();
        } else if (view.getId() == R.id.iv_breath_rate_range) {
            helper.setHeartRateMode(false);
            helper.updateTabIcons(trendBinding.prevButton, trendBinding.nextButton);
            helper.updateTrendMap();
        } else if (view.getId() == R.id.iv_trend_horizontal) {
            Intent intent = new Intent(getContext(), HeartRateHorizontalActivity.class);
            intent.putExtra("heartDate", model.date.get());
            intent.putExtra("heartChecked", helper.isHeartRateMode());
            intent.putExtra("heartData", helper.getRecordData());
            ((Activity) getContext()).startActivityForResult(intent, 1400);
        } else if (view.getId() == R.id.empty_view_trend) {
            helper.setQueryType("0");
            helper.loadMoreRecords(true);
        } else if (view.getId() == R.id.empty_view_chart) {
            loadStatistics();
        } else if (view.getId() == R.id.empty_view_advice) {
            helper.setQueryType("0");
            helper.loadMoreRecords(false);
        }
    }

    /**
     * Exposes the shared observable model to the screen that binds it.
     */
    public HeartRateDetailModel getModel() {
        return model;
    }
}
