/*
 * Drives the blood pressure detail screen: a two-page pager with a line chart and a history list,
 * plus bound summary fields for the selected date. setupPager must run first, since it inflates
 * both pages and caches the views every later step writes to. Date moves, updateData and
 * selectTimeType change currentDate or timeType and then call refreshByType, which sets x-axis
 * labels for a day, week or month window and requests records. Success goes through
 * onRecordsLoaded, which fills the summary and four shared point lists, and failure goes through
 * onLoadError. Both end in refreshCurves, which redraws the chart from those lists.
 */
package com.meldavel.monitor.viewmodel;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ObservableField;

import com.meldavel.framework.AppFramework;
import com.meldavel.framework.util.ClickUtil;
import com.meldavel.framework.util.DateUtils;
import com.meldavel.framework.util.ToastUtil;
import com.meldavel.library.bean.Curve;
import com.meldavel.library.bean.Point;
import com.meldavel.library.bean.RecordData;
import com.meldavel.library.http.HttpErrorHandler;
import com.meldavel.framework.util.NameValidator;
import com.meldavel.library.view.ChartView;
import com.meldavel.library.view.NoScrollViewPager;
import com.meldavel.library.viewmodel.base.BaseLifecycleViewModel;
import com.meldavel.monitor.R;
import com.meldavel.monitor.adapter.BloodPressureDetailAdapter;
import com.meldavel.monitor.adapter.ViewListPagerAdapter;
import com.meldavel.monitor.http.MonitorDeviceClient;
import com.meldavel.okhttp.HttpObservable;
import com.meldavel.okhttp.HttpRequestException;
import com.meldavel.okhttp.TapFunction;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * @Description 血压详情界面的viewModel
 */
public class BloodPressureDetailViewModel extends BaseLifecycleViewModel {

    /**
     * Creates the monitor data requests; loadRecords asks it for the blood pressure records of a
     * date range.
     */
    private final MonitorDeviceClient httpApi;// 病例网络请求
    private ChartView chartView;
    private NoScrollViewPager viewPager;// 自定义的ViewPager（可静止滚动）
    private ListView historyListView;// 历史数据列表
    private LinearLayout emptyLayout;// 空数据layout
    private TextView errorText;// 请求出错后的出错的text
    private ImageView historyErrorImage;// 数据为null时候的image
    /**
     * Selected date as yyyy-MM-dd. It anchors every request window and decides which records feed
     * the summary fields.
     */
    private String currentDate;// 当前日期
    /**
     * Shared x-axis labels. setDayLabels or the week and month loaders replace them, and each
     * refreshCurves call appends one blank entry before the chart reads them.
     */
    ArrayList<String> xLabels = new ArrayList<>();// 折线图标签
    ArrayList<Curve> curves = new ArrayList<>();
    /**
     * The four point lists are cleared and refilled by onRecordsLoaded, then handed to new curves
     * by each refreshCurves call.
     */
    ArrayList<Point> systolicPoints = new ArrayList<>();// 收缩压
    ArrayList<Point> diastolicPoints = new ArrayList<>();// 舒张压
    ArrayList<Point> meanPoints = new ArrayList<>();// 平均压
    ArrayList<Point> pulsePoints = new ArrayList<>();// 脉搏
    /**
     * Horizontal space per x label. The chart width is this times the label count, e.g. 50 × 10 =
     * 500 in day mode (nine hour labels plus the blank one).
     */
    private int spacing = 50;
    /**
     * Records of the whole requested range, backing the history list adapter. showEmptyState
     * empties it on empty or failed loads.
     */
    ArrayList<RecordData> records = new ArrayList<>();//历史数据的集合
    /**
     * Selected range: 1 is day, 2 is week, 3 is month. refreshByType reads it to pick the loader,
     * and onRecordsLoaded reads it to pick the point label format.
     */
    private int timeType = 1;//时间类型
    /**
     * Held weakly, so this view model does not keep the view reachable; getView returns null once
     * the view is collected.
     */
    private final WeakReference<BloodPressureDetailContract.View> viewRef;

    public final ObservableField<String> systolic = new ObservableField<>();
    public final ObservableField<String> diastolic = new ObservableField<>();
    public final ObservableField<String> pulse = new ObservableField<>();
    public final ObservableField<String> dateText = new ObservableField<>();
    public final ObservableField<String> recordTime = new ObservableField<>();
    public final ObservableField<String> dayUnit = new ObservableField<>();
    public final ObservableField<String> pressureLevel = new ObservableField<>();
    public final ObservableField<String> pressureHint = new ObservableField<>();
    /**
     * True while the chart page is shown and false on the history page, as set by showChartPage
     * and showHistoryPage.
     */
    public final ObservableField<Boolean> isDayMode = new ObservableField<>();

    /**
     * Starts with the chart page flagged, the day unit text and zero readings, so bound views have
     * values before any request returns.
     */
    public BloodPressureDetailViewModel(Context context, BloodPressureDetailContract.View view) {
        super(context);
        this.viewRef = new WeakReference<>(view);
        this.httpApi = new MonitorDeviceClient();
        this.isDayMode.set(true);
        this.dayUnit.set(AppFramework.getApplication().getResources().getString(R.string.day));
        this.systolic.set("0");
        this.diastolic.set("0");
        this.pulse.set("0");
    }

    private BloodPressureDetailContract.View getView() {
        if (viewRef != null && viewRef.get() != null) {
            return viewRef.get();
        }
        return null;
    }

    /**
     * 设置ViewPager
     */
    public void setupPager(NoScrollViewPager viewPager) {
        this.viewPager = viewPager;
        // Today in the same yyyy-MM-dd form that DateUtils and the record filter in
        // onRecordsLoaded work with.
        currentDate = DateUtils.formatDate(new Date(System.currentTimeMillis()), "yyyy-MM-dd");
        dateText.set(currentDate);
        // 初始化加载chart和历史数据
        LayoutInflater inflater = LayoutInflater.from(getContext());
        ArrayList<View> pagerList = new ArrayList<>();
        // Page order matters: index 0 is the chart and index 1 the history list, matching
        // showChartPage and showHistoryPage.
        pagerList.add(inflater.inflate(R.layout.vp_chart, null));
        pagerList.add(inflater.inflate(R.layout.vp_history_data, null));
        viewPager.setAdapter(new ViewListPagerAdapter(pagerList));
        chartView = (ChartView) pagerList.get(0).findViewById(R.id.chart_view);
        ((TextView) pagerList.get(0).findViewById(R.id.tv_vp_unit)).setText(getContext().getResources().getString(R.string.device_pressure_unit));
        pagerList.get(0).findViewById(R.id.vp_chart_boold_pressure).setVisibility(View.VISIBLE);
        historyListView = (ListView) pagerList.get(1).findViewById(R.id.list_view);
        emptyLayout = (LinearLayout) pagerList.get(1).findViewById(R.id.llyt_history_null);
        errorText = (TextView) pagerList.get(1).findViewById(R.id.tv_history_error);
        historyErrorImage = (ImageView) pagerList.get(1).findViewById(R.id.iv_history_error);
        // The first draw uses day labels and the still-empty point lists; no request is made here.
        setDayLabels();
        refreshCurves();
    }

    /**
     * 更新数据
     *
     * @param newDate      日期
     * @param newTime      记录时间
     * @param newDiastolic 舒张压
     * @param newSystolic  收缩压
     * @param newPulse     脉搏
     * @param isChange     是否改变界面
     */
    public void updateData(String newDate, String newTime, int newDiastolic, int newSystolic, int newPulse, boolean isChange) {
        // An empty date leaves everything untouched. Otherwise the date always changes and the
        // data reloads; isChange only decides whether the passed reading replaces the summary
        // fields and status.
        if (!TextUtils.isEmpty(newDate)) {
            currentDate = newDate;
            dateText.set(currentDate);
            if (isChange) {
                systolic.set(String.valueOf(newSystolic));
                this.diastolic.set(String.valueOf(newDiastolic));
                pulse.set(String.valueOf(newPulse));
                recordTime.set(newTime);
                updatePressureStatus(newDiastolic, newSystolic);
            }
            refreshByType();
        }
    }

    /**
     * 日期前进的点击事件，同时进行数据加载
     */
    public void onPrevClick(View v) {
        // ClickUtil.isFastClick filters rapid repeated taps, so a burst of taps gives one date
        // move and one request.
        if (!ClickUtil.isFastClick()) {
            moveToPreviousDate();
        }
    }

    /**
     * 日期后退的点击事件，同时进行数据加载
     */
    public void onNextClick(View v) {
        if (!ClickUtil.isFastClick()) {
            moveToNextDate();
        }
    }

    public void moveToPreviousDate() {
        // If the date cannot be parsed, currentDate stays as it was and the same window is
        // reloaded.
        try {
            currentDate = DateUtils.getBeforeDate(currentDate, 1);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        dateText.set(currentDate);
        refreshByType();
    }

    public void moveToNextDate() {
        String nextDateStr = DateUtils.getAfterDate(currentDate, 1);
        // NameValidator.isValidDate decides whether the next day may be shown. When it refuses,
        // the date stays and only a toast appears.
        if (NameValidator.isValidDate(nextDateStr)) {
            currentDate = nextDateStr;
            dateText.set(currentDate);
            refreshByType();
        } else {
            ToastUtil.showToast(getContext().getResources().getString(R.string.device_date_not_check));
        }
    }

    /**
     * 日周月选择: shows the unit and loads the range, 1 = day, 2 = week, 3 = month.
     */
    public void selectTimeType(int type, String unit) {
        timeType = type;
        dayUnit.set(unit);
        refreshByType();
    }

    public void refreshByType() {
        // Any type other than 1, 2 or 3 loads nothing.
        switch (timeType) {
            case 1:
                // 日
                loadDayData();
                break;
            case 2:
                // 周
                loadWeekData();
                break;
            case 3:
                // 月
                loadMonthData();
                break;
            default:
                break;
        }
    }

    /**
     * 显示折线图页面
     */
    public void showChartPage(View v) {
        viewPager.setCurrentItem(0);
        isDayMode.set(true);
    }

    /**
     * 显示历史数据页面
     */
    public void showHistoryPage(View v) {
        viewPager.setCurrentItem(1);
        isDayMode.set(false);
    }

    /**
     * 加载月数据
     */
    private void loadMonthData() {
        // 设置x轴坐标
        String currentDateString = DateUtils.formatDate(new Date(System.currentTimeMillis()), "yyyy-MM-dd");
        String startDateString = "";
        String endDateString = "";
        int diffs = 0;
        try {
            // diffs is the day count DateUtils.getDaysBetween gives from currentDate to today. It
            // stays 0 if parsing fails.
            diffs = DateUtils.getDaysBetween(currentDate, currentDateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // 距离不足15天时向前补足天数
        int beforeDays = 15;
        int remainDays = 15 - diffs;
        if (remainDays > 0) {
            beforeDays = 15 + remainDays;
        } else {
            diffs = 15;
        }
        try {
            startDateString = DateUtils.getBeforeDate(currentDate, beforeDays);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        endDateString = DateUtils.getAfterDate(currentDate, diffs);
        List<String> timeList = null;
        try {
            // Each label keeps characters 5 to 10 of a yyyy-MM-dd date, the MM-dd part.
            timeList = DateUtils.getDateList(startDateString, endDateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // 设置x轴坐标
        xLabels.clear();
        for (int i = 0; i < timeList.size(); i++) {
            String now = timeList.get(i).substring(5, 10);
            xLabels.add(now);
        }
        // The request reuses the same offsets, so the fetched range matches the labelled range.
        loadRecords(beforeDays, diffs);
    }

    /**
     * 加载周数据
     */
    private void loadWeekData() {
        // 设置x轴坐标
        String currentDateString = DateUtils.formatDate(new Date(System.currentTimeMillis()), "yyyy-MM-dd");
        String startDateString = "";
        String endDateString = "";
        int diffs = 0;
        try {
            diffs = DateUtils.getDaysBetween(currentDate, currentDateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // 距离不足3天时向前补足天数
        int beforeDays = 3;
        int remainDays = 3 - diffs;
        if (remainDays > 0) {
            beforeDays = 3 + remainDays;
        } else {
            diffs = 3;
        }
        try {
            startDateString = DateUtils.getBeforeDate(currentDate, beforeDays);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        endDateString = DateUtils.getAfterDate(currentDate, diffs);
        List<String> timeList = null;
        try {
            timeList = DateUtils.getDateList(startDateString, endDateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        xLabels.clear();
        for (int i = 0; i < timeList.size(); i++) {
            String now = timeList.get(i).substring(5, 10);
            xLabels.add(now);
        }
        loadRecords(beforeDays, diffs);
    }

    /**
     * 加载日数据
     */
    private void loadDayData() {
        // Day mode uses fixed three-hour labels and a zero-length window, so only currentDate
        // itself is requested.
        setDayLabels();
        loadRecords(0, 0);
    }

    /**
     * 设置日参数
     */
    private void setDayLabels() {
        // Nine labels from 00:00 to 24:00; refreshCurves then adds a tenth blank one.
        xLabels.clear();
        xLabels.add("00:00");
        xLabels.add("03:00");
        xLabels.add("06:00");
        xLabels.add("09:00");
        xLabels.add("12:00");
        xLabels.add("15:00");
        xLabels.add("18:00");
        xLabels.add("21:00");
        xLabels.add("24:00");
    }

    /**
     * 初始化折线图
     */
    private void refreshCurves() {
        // 历史数据相关
        historyListView.setAdapter(new BloodPressureDetailAdapter(getContext(), records));
        // 收缩压
        Curve systolicCurve = new Curve();
        // Each curve gets a fixed color matching the Point colors set in onRecordsLoaded: yellow
        // systolic, blue diastolic, green mean, red pulse.
        systolicCurve.setLineColor(getContext().getResources().getColor(R.color.yellow));
        systolicCurve.setCoords(systolicPoints);
        // 舒张压
        Curve diastolicCurve = new Curve();
        diastolicCurve.setLineColor(getContext().getResources().getColor(R.color.blue));
        diastolicCurve.setCoords(diastolicPoints);
        // 平均压
        Curve meanCurve = new Curve();
        meanCurve.setLineColor(getContext().getResources().getColor(R.color.green));
        meanCurve.setCoords(meanPoints);
        // 脉搏
        Curve pulseCurve = new Curve();
        pulseCurve.setLineColor(getContext().getResources().getColor(R.color.red));
        pulseCurve.setCoords(pulsePoints);
        // 将获取到的点画进去
        curves.clear();
        curves.add(systolicCurve);
        curves.add(diastolicCurve);
        curves.add(meanCurve);
        curves.add(pulseCurve);
        // 设置x轴坐标
        xLabels.add("");
        // 画取到的数据
        chartView.setData(curves, xLabels);
        // A fixed left axis from 0 to 240 puts pressure and pulse values on one scale.
        chartView.setLeftMaxValue(240);
        chartView.setLeftMinValue(0);
        chartView.setLeftVertSpace(30);
        chartView.setHortQuantity(3);
        chartView.setVertQuantity(3);
        chartView.setHortSpace(spacing);
        chartView.setLineWidth(2);
        chartView.setLeftPointColor(Color.RED);
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        // Width is spacing times the label count, including the blank label, so longer ranges give
        // a wider chart. Height is a third of the display height.
        chartView.setWidthHeight(spacing * xLabels.size(), height / 3); // 自定义横坐标距离和chart的宽度
        // initView and createGrid are queued through post rather than called directly, so the
        // drawing happens on the UI thread in a later message.
        chartView.post(this::drawChart);
        chartView.setCurvePointRadiuSize(6);
        chartView.setLeftAndRightPointRadiuSize(5);
        chartView.resetGridView();
    }

    private void drawChart() {
        chartView.initView();
        chartView.createGrid();
    }

    /**
     * 请求后台的数据
     */
    private void loadRecords(int start, int end) {
        // The range runs from start days before to end days after currentDate, so (0, 0) asks for
        // currentDate alone.
        String startDateString = "";
        String endDateString = "";
        try {
            startDateString = DateUtils.getBeforeDate(currentDate, start);
            endDateString = DateUtils.getAfterDate(currentDate, end);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String measureType = String.valueOf(0);// 0代表血压
        // No request is made once the view is gone or gives no observer, so the loading state is
        // raised only for a real request.
        if ((getView() == null) || (getView().getMonitorDataObserver()) == null){
            return;
        }
        getView().onLoadingState(true);
        final HttpObservable<List<RecordData>> requestRecordsObservable = getView().getMonitorDataObserver();
        // The chain registers its disposable with the view's observer and binds to this model's
        // lifecycle. It then passes successful lists to onRecordsLoaded, routes errors by HTTP
        // state to onLoadError, and finally subscribes the view's observer.
        httpApi.getMonitorData(startDateString, endDateString, measureType)
                .doOnSubscribe(disposable -> bindSubscription(requestRecordsObservable, disposable))
                .subscribeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .map(new TapFunction<List<RecordData>>() {
                    @Override
                    public void onValue(List<RecordData> records) {
                        onRecordsLoaded(records);
                    }
                })
                .onErrorResumeNext(new HttpErrorHandler<List<RecordData>>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors are cast to HttpRequestException to read the state code that
                        // onLoadError maps to a message and image.
                        HttpRequestException requestErrorCause = (HttpRequestException) throwable;
                        int httpState = requestErrorCause.getHttpState();
                        onLoadError(httpState);
                    }
                })
                .subscribe(requestRecordsObservable);
    }

    /**
     * Passes the request's Disposable to the given HttpObservable through its doOnSubscribe.
     */
    private static void bindSubscription(HttpObservable observable, Disposable disposable) throws Exception {
        observable.doOnSubscribe(disposable);
    }

    /**
     * 获取后台数据的方法
     */
    private void onRecordsLoaded(List<RecordData> lists) {
        // Only records whose first ten characters equal currentDate feed the summary; all records
        // in the response still go to the chart and the list below.
        List<RecordData> tempList = new ArrayList<>();
        //测量结果
        if (lists.size() > 0) {
            for (RecordData pb : lists) {
                String timeString = pb.getRecordTime();
                String time = timeString.substring(0, 10);
                if (currentDate.equals(time)) {
                    tempList.add(pb);
                }
            }
            // After the ascending sort by monitorRecordId, index 0 is the day's lowest id. Its
            // value1 splits on "/" into systolic then diastolic, e.g. "120/80" with value2 "72"
            // shows 120, 80 and 72.
            if (sortByRecordId(tempList).size() > 0) {
                RecordData pbe = tempList.get(0);
                recordTime.set(pbe.getRecordTime());
                String[] arrays = pbe.getValue1().split("/");
                int newSystolic = Integer.parseInt(arrays[0]);// 收缩压
                int newDiastolic = Integer.parseInt(arrays[1]);// 舒张压
                int newArverageSystolic = (2 * newDiastolic + newSystolic) / 3;// 平均压
                int newPulse = Integer.parseInt(pbe.getValue2());// 脉搏
                systolic.set(String.valueOf(newSystolic));
                diastolic.set(String.valueOf(newDiastolic));
                pulse.set(String.valueOf(newPulse));
                updatePressureStatus(newDiastolic, newSystolic);
            } else {
                // When no record matches the date, the summary resets to zeros and a blank status.
                clearSummary();
            }
        } else {
            clearSummary();
        }
        // 历史数据相关
        records.clear();// 清空历史数据
        systolicPoints.clear();// 收缩压
        diastolicPoints.clear();// 舒张压
        meanPoints.clear();// 平均压
        pulsePoints.clear();// 脉搏
        if (lists.size() > 0) {// 请求到的数据不为空
            records.addAll(lists);
            for (int i = 0; i < lists.size(); i++) {// 把拿到的数据画到chart上
                RecordData pbe = lists.get(i);
                String tempDateString = pbe.getRecordTime();
                String date = "";
                // Point labels are HH:mm in day mode and MM-dd HH:mm otherwise, cut from a
                // yyyy-MM-dd HH:mm record time. Ranges longer than a day keep the date part to
                // tell points apart.
                if (timeType == 1) {
                    date = tempDateString.substring(11, 16);
                } else {
                    date = tempDateString.substring(5, 16);
                }
                String[] arrays = pbe.getValue1().split("/");
                // 收缩压
                systolicPoints.add(new Point(date, Float.parseFloat(arrays[0]), AppFramework.getApplication().getResources().getColor(R.color.yellow)));
                // 舒张压
                diastolicPoints.add(new Point(date, Float.parseFloat(arrays[1]), AppFramework.getApplication().getResources().getColor(R.color.blue)));
                // 平均压 = (收缩压 + 2*舒张压)/3
                float average = (Float.parseFloat(arrays[0]) + 2 * Float.parseFloat(arrays[1])) / 3;
                // The mean uses float math, e.g. 120/80 gives (120 + 2 × 80) / 3 = 93.33.
                meanPoints.add(new Point(date, average, AppFramework.getApplication().getResources().getColor(R.color.green)));
                // 脉搏
                pulsePoints.add(new Point(date, Float.parseFloat(pbe.getValue2()), AppFramework.getApplication().getResources().getColor(R.color.red)));
            }
            emptyLayout.setVisibility(View.GONE);
        } else {// 代表今天的数据为空
            Drawable drawable = AppCompatResources.getDrawable(AppFramework.getApplication(), R.drawable.ic_load_data_null);
            // Empty data reuses the error layout with the no-data text and image; that call also
            // shows a toast and clears records.
            showEmptyState(getContext().getResources().getString(R.string.no_data), drawable);
        }
        // Always redraws, so the adapter and curves reflect the lists just rebuilt.
        refreshCurves();
    }

    /**
     * Ascending order by monitorRecordId: the result is negative when lhs has the smaller id.
     */
    private static int compareRecordIds(RecordData lhs, RecordData rhs) {
        return lhs.getMonitorRecordId() - rhs.getMonitorRecordId();
    }

    /**
     * 当同一天有多个数据时，按monitorRecordId进行升序排序
     */
    private List<RecordData> sortByRecordId(List<RecordData> lists) {
        // Sorts the given list in place and returns that same list, so the caller's list is
        // reordered too.
        Collections.sort(lists, (lhs, rhs) -> {
            return compareRecordIds(lhs, rhs);
        });
        return lists;
    }

    /**
     * Resets the summary to its idle values: blank time, level and hint, and the same zero
     * readings the constructor sets.
     */
    private void clearSummary() {
        recordTime.set("");
        systolic.set("0");
        diastolic.set("0");
        pulse.set("0");
        pressureLevel.set("");
        pressureHint.set("");
    }

    /**
     * 更新header信息
     *
     * @param newDiastolic 舒张压
     * @param newSystolic  收缩压
     */
    public void updatePressureStatus(final int newDiastolic, final int newSystolic) {
        String pressureStatus = "";
        String pressureHintText = "";
        // Normal needs diastolic 60 to 90 and systolic 90 to 140, bounds included. Otherwise the
        // level comes from systolic alone (below 90 or above 140, else blank) and the hint from
        // diastolic alone (above 90 or below 60, else blank). So 150/85 sets only the level and
        // 120/95 only the hint.
        if (((newDiastolic > 59) && (newDiastolic < 91)) && ((newSystolic > 89) && (newSystolic < 141))) {
            pressureStatus = getContext().getResources().getString(R.string.device_pressure_normal);
        } else {
            if (newSystolic < 90) {
                pressureStatus = getContext().getResources().getString(R.string.device_pressure_stolic_low);
            } else if (newSystolic > 140) {
                pressureStatus = getContext().getResources().getString(R.string.device_pressure_siastolic_height);
            }
            if (newDiastolic > 90) {
                pressureHintText = getContext().getResources().getString(R.string.device_pressure_systolic_height);
            } else if (newDiastolic < 60) {
                pressureHintText = getContext().getResources().getString(R.string.device_pressure_diastolic_low);
            }
        }
        pressureLevel.set(pressureStatus);
        pressureHint.set(pressureHintText);
    }

    private void onLoadError(int httpResponseState) {
        // Need to show an empty page and display error message
        String emptyMessage = "";
        Drawable errorImage = null;
        // States -1 and -2 each get their own message and image; any other state gets the generic
        // failure pair.
        if (httpResponseState == -1) {// 网络异常
            emptyMessage = getContext().getResources().getString(R.string.common_network_fail);
            errorImage = AppCompatResources.getDrawable(getContext(), R.drawable.ic_network_fail);
        } else if (httpResponseState == -2) {// 超时异常
            emptyMessage = getContext().getResources().getString(R.string.common_request_time_out);
            errorImage = AppCompatResources.getDrawable(getContext(), R.drawable.ic_load_time_out_or_fail);
        } else {// 本次请求出错了，请选择其他项进行查看。
            emptyMessage = getContext().getResources().getString(R.string.common_request_fail);
            errorImage = AppCompatResources.getDrawable(getContext(), R.drawable.ic_load_time_out_or_fail);
        }
        showEmptyState(emptyMessage, errorImage);
        // showEmptyState has just cleared records, so the redraw binds the list to an empty
        // adapter, while the chart redraws from the point lists as they stand.
        refreshCurves();
    }

    /**
     * 空数据的图片
     */
    private void showEmptyState(String emptyMessage, Drawable drawable) {
        // Shows the message both on the history page and as a toast, then empties records. Callers
        // redraw afterwards to rebind the list.
        errorText.setText(emptyMessage);
        historyErrorImage.setImageDrawable(drawable);
        emptyLayout.setVisibility(View.VISIBLE);
        ToastUtil.showToast(emptyMessage);
        records.clear();// 清空历史数据
    }
}
