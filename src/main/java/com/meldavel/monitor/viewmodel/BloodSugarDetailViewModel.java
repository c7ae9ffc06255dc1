/*
 * Drives a blood-sugar detail screen with two pager pages: a chart of readings and a history list.
 * bindViewPager must run first, because it inflates both pages, stores the chart, list and
 * empty-state views, sets the selected date to today and draws an empty day chart; every later
 * refresh uses those views. Date steps, setSelectedDate and selectRange all go through
 * refreshData, which builds the x-axis labels for the day, week or month span and calls
 * loadRecords to fetch records. A successful response fills seven point lists and the selected
 * day's summary fields, then refreshChart rebuilds the curves and the list; a failed one shows an
 * error and redraws.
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
import com.meldavel.monitor.adapter.BloodSugarDetailAdapter;
import com.meldavel.monitor.adapter.ViewListPagerAdapter;
import com.meldavel.monitor.http.MonitorDeviceClient;
import com.meldavel.okhttp.HttpObservable;
import com.meldavel.okhttp.HttpRequestException;
import com.meldavel.okhttp.TapFunction;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class BloodSugarDetailViewModel extends BaseLifecycleViewModel {

    /**
     * Sent as a string ("1") for the type argument of the monitor-data request in loadRecords.
     */
    private static final int DATA_TYPE_HISTORY = 1;

    /**
     * Values of rangeType that refreshData switches on to choose the day, week or month loader.
     */
    private static final int RANGE_DAY = 1;
    private static final int RANGE_WEEK = 2;
    private static final int RANGE_MONTH = 3;

    /**
     * Codes read from RecordData.getValue1(); each picks both the chart curve a reading joins and
     * the summary field it fills.
     */
    private static final int POINT_TYPE_BEFORE_BREAKFAST = 1;
    private static final int POINT_TYPE_AFTER_BREAKFAST = 2;
    private static final int POINT_TYPE_BEFORE_LUNCH = 3;
    private static final int POINT_TYPE_AFTER_LUNCH = 4;
    private static final int POINT_TYPE_BEFORE_DINNER = 5;
    private static final int POINT_TYPE_AFTER_DINNER = 6;
    private static final int POINT_TYPE_TEMPERATURE = 7;

    /**
     * Fixed bounds of the chart's left axis, so readings are drawn on a 0 to 16 scale.
     */
    private static final int LEFT_MAX_SUGAR = 16;
    private static final int LEFT_MIN_SUGAR = 0;
    /**
     * Pixel spacing per x-axis label; the chart width is the label count times this.
     */
    private static final int BASE_HORIZONTAL_SPACE = 50;

    private ImageView historyErrorImage;
    private TextView historyErrorText;
    private NoScrollViewPager viewPager;
    private LinearLayout historyEmptyLayout;
    private ChartView chartView;
    private ListView historyListView;
    private final MonitorDeviceClient service;
    /**
     * Held weakly so this view model does not keep the screen's view alive; getView returns null
     * once it is gone.
     */
    private final WeakReference<BloodSugarDetailContract.View> viewRef;
    /**
     * Kept as yyyy-MM-dd text; the date helpers and updateSummaryValues compare and parse it in
     * that form.
     */
    private String selectedDate;
    private int horizontalSpace = BASE_HORIZONTAL_SPACE;
    private int rangeType = RANGE_DAY;
    private boolean drawLine = false;

    /**
     * Shared with the history list adapter created in refreshChart, so clearing it empties the
     * list on the next redraw.
     */
    ArrayList<RecordData> records = new ArrayList<>();
    /**
     * Rebuilt by each loader before the request; refreshChart appends one blank entry, so the axis
     * has one more slot than the loader made.
     */
    ArrayList<String> xLabels = new ArrayList<>();
    ArrayList<Curve> curves = new ArrayList<>();
    ArrayList<Point> breakfastBeforePoints = new ArrayList<>();
    ArrayList<Point> breakfastAfterPoints = new ArrayList<>();
    ArrayList<Point> lunchBeforePoints = new ArrayList<>();
    ArrayList<Point> lunchAfterPoints = new ArrayList<>();
    ArrayList<Point> dinnerBeforePoints = new ArrayList<>();
    ArrayList<Point> dinnerAfterPoints = new ArrayList<>();
    ArrayList<Point> temperaturePoints = new ArrayList<>();

    public final ObservableField<String> dateText = new ObservableField<>();
    public final ObservableField<String> rangeUnit = new ObservableField<>();
    public final ObservableField<Boolean> dayChecked = new ObservableField<>();
    public final ObservableField<String> breakfastValue = new ObservableField<>();
    /**
     * Holds the after-breakfast reading (point type 2), as updateSummaryValues shows.
     */
    public final ObservableField<String> zeroValue = new ObservableField<>();
    public final ObservableField<String> lunchBeforeValue = new ObservableField<>();
    public final ObservableField<String> lunchAfterValue = new ObservableField<>();
    public final ObservableField<String> dinnerBeforeValue = new ObservableField<>();
    public final ObservableField<String> dinnerAfterValue = new ObservableField<>();
    public final ObservableField<String> temperatureValue = new ObservableField<>();

    /**
     * Starts on the chart tab with the day unit and every summary at "0"; nothing is loaded until
     * bindViewPager runs.
     */
    public BloodSugarDetailViewModel(Context context, BloodSugarDetailContract.View view) {
        super(context);
        viewRef = new WeakReference<>(view);
        service = new MonitorDeviceClient();
        dayChecked.set(true);
        rangeUnit.set(AppFramework.getApplication().getResources().getString(R.string.day));
        breakfastValue.set("0");
        zeroValue.set("0");
        lunchBeforeValue.set("0");
        lunchAfterValue.set("0");
        dinnerBeforeValue.set("0");
        dinnerAfterValue.set("0");
        temperatureValue.set("0");
    }

    /**
     * Callers check for null before use, since the weakly held view may have been released.
     */
    private BloodSugarDetailContract.View getView() {
        if (viewRef == null || viewRef.get() == null) {
            return null;
        }
        return viewRef.get();
    }

    /**
     * Page 0 is the chart; dayChecked tracks which tab is selected.
     */
    public void onChartTabClick(View view) {
        viewPager.setCurrentItem(0);
        dayChecked.set(true);
    }

    public void onHistoryTabClick(View view) {
        viewPager.setCurrentItem(1);
        dayChecked.set(false);
    }

    public void onBackClick(View view) {
        // Taps that isFastClick reports as too quick are ignored, so one burst of taps moves the
        // date only once.
        if (!ClickUtil.isFastClick()) {
            stepDateBackward();
        }
    }

    public void onForwardClick(View view) {
        if (!ClickUtil.isFastClick()) {
            stepDateForward();
        }
    }

    /**
     * An empty date is ignored and the current selection and data stay as they were.
     */
    public void setSelectedDate(String monitorDate, boolean isToday) {
        if (!TextUtils.isEmpty(monitorDate)) {
            selectedDate = monitorDate;
            dateText.set(selectedDate);
            refreshData();
        }
    }

    public void bindViewPager(NoScrollViewPager viewPager) {
        this.viewPager = viewPager;
        // Resets the selection to today each time the pager is bound.
        selectedDate = DateUtils.formatDate(new Date(System.currentTimeMillis()), "yyyy-MM-dd");
        dateText.set(selectedDate);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        ArrayList<View> views = new ArrayList<>();
        views.add(inflater.inflate(R.layout.vp_chart, null));
        views.add(inflater.inflate(R.layout.vp_history_data, null));
        ViewListPagerAdapter viewPagerAdapter = new ViewListPagerAdapter(views);
        viewPager.setAdapter(viewPagerAdapter);
        // The chart is on page 0 and the history list, empty layout, error text and image are on
        // page 1; these fields must be set before any refreshChart or showErrorMessage call.
        chartView = (ChartView) views.get(0).findViewById(R.id.chart_view);
        views.get(0).findViewById(R.id.vp_chart_boold_sugar).setVisibility(View.VISIBLE);
        historyListView = (ListView) views.get(1).findViewById(R.id.list_view);
        historyEmptyLayout = views.get(1).findViewById(R.id.llyt_history_null);
        historyErrorText = views.get(1).findViewById(R.id.tv_history_error);
        historyErrorImage = views.get(1).findViewById(R.id.iv_history_error);
        TextView textView = views.get(0).findViewById(R.id.tv_vp_unit);
        textView.setText(getContext().getResources().getString(R.string.device_sugar_detail_map_unit));
        // Draws the first chart with day labels and no points, before any request is made.
        initDayLabels();
        refreshChart();
    }

    private void loadMonthData() {
        String today = DateUtils.formatDate(new Date(System.currentTimeMillis()), "yyyy-MM-dd");
        int lastDayToselect;
        try {
            // Gap in days between the selected date and today, used to decide how far the range
            // may reach past the selected date; a parse failure treats it as 0.
            lastDayToselect = DateUtils.getDaysBetween(selectedDate, today);
        } catch (ParseException e) {
            e.printStackTrace();
            lastDayToselect = 0;
        }
        // A 30-day range around the selected date, shifted back so it never ends after today
        int dayStepBeforSelect = 15;
        // Worked cases: gap 5 gives remainingDays 10, so 25 days before and 5 after; gap 15 gives
        // 15 and 15; a gap over 15 also gives 15 and 15; gap 0 gives 30 before and 0 after.
        int remainingDays = 15 - lastDayToselect;
        if (remainingDays >= 0) {
            if (remainingDays == 0) {
                lastDayToselect = 15;
            } else {
                dayStepBeforSelect = 15 + remainingDays;
            }
        } else {
            lastDayToselect = 15;
        }

        String start = "";
        try {
            start = DateUtils.getDateBefore(selectedDate, dayStepBeforSelect);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String end = DateUtils.getDateAfter(selectedDate, lastDayToselect);
        List<String> dateList = null;
        try {
            dateList = DateUtils.getDatesBetween(start, end);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        xLabels.clear();
        for (int i = 0; i < dateList.size(); i++) {
           // Characters 5 to 10 of a yyyy-MM-dd date are the MM-dd part, used as the x label.
           String label = dateList.get(i).substring(5, 10);
            xLabels.add(label);
        }
        // The same before and after counts are passed on, so the request covers exactly the
        // labelled dates.
        loadRecords(dayStepBeforSelect, lastDayToselect);
    }

    private void loadWeekData() {
        String today = DateUtils.formatDate(new Date(System.currentTimeMillis()), "yyyy-MM-dd");
        int lastDayToselect;
        try {
            lastDayToselect = DateUtils.getDaysBetween(selectedDate, today);
        } catch (ParseException e) {
            e.printStackTrace();
            lastDayToselect = 0;
        }
        // A 6-day range around the selected date, shifted back so it never ends after today
        int dayStepBeforSelect = 3;
        // Worked cases: gap 1 gives remainingDays 2, so 5 days before and 1 after; a gap of 3 or
        // more gives 3 and 3.
        int remainingDays = 3 - lastDayToselect;
        if (remainingDays >= 0) {
            if (remainingDays == 0) {
                lastDayToselect = 3;
            } else {
                dayStepBeforSelect = 3 + remainingDays;
            }
        } else {
            lastDayToselect = 3;
        }

        String start = "";
        try {
            start = DateUtils.getDateBefore(selectedDate, dayStepBeforSelect);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String end = DateUtils.getDateAfter(selectedDate, lastDayToselect);
        List<String> dateList = null;
        try {
            dateList = DateUtils.getDatesBetween(start, end);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        xLabels.clear();
        for (int i = 0; i < dateList.size(); i++) {
            String label = dateList.get(i).substring(5, 10);
            xLabels.add(label);
        }
        loadRecords(dayStepBeforSelect, lastDayToselect);
    }

    /**
     * A zero span on both sides makes the request cover only the selected date, labelled by hour
     * ticks instead of dates.
     */
    private void loadDayData() {
        initDayLabels();
        loadRecords(0, 0);
    }

    /**
     * Nine ticks three hours apart, from 00:00 to 24:00, for the day view.
     */
    private void initDayLabels() {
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

    private void stepDateBackward() {
        try {
            // If parsing fails the date stays the same, but the screen still refreshes for it.
            selectedDate = DateUtils.getDateBefore(selectedDate, 1);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        dateText.set(selectedDate);
        refreshData();
    }

    private void stepDateForward() {
        String newDate = DateUtils.getDateAfter(selectedDate, 1);
        // When isValidDate rejects the next day, a toast is shown and the selected date and data
        // stay unchanged.
        if (NameValidator.isValidDate(newDate)) {
            selectedDate = newDate;
            dateText.set(selectedDate);
            refreshData();
        } else {
            ToastUtil.show(getContext().getResources().getString(R.string.device_date_not_check));
        }
    }

    /**
     * 日周月选择: shows the unit and loads the range, RANGE_DAY, RANGE_WEEK or RANGE_MONTH.
     */
    public void selectRange(int type, String unit) {
        // A type other than the three RANGE constants matches no case in refreshData, so nothing
        // reloads.
        rangeType = type;
        rangeUnit.set(unit);
        refreshData();
    }

    private void refreshData() {
        // Each loader sets xLabels and then starts the request; the chart is redrawn only when the
        // response or error arrives.
        switch (rangeType) {
            case RANGE_DAY:
                loadDayData();
                return;
            case RANGE_WEEK:
                loadWeekData();
                return;
            case RANGE_MONTH:
                loadMonthData();
        }
    }

    private void refreshChart() {
        // A new adapter over the shared records list is set on each redraw, so the history list
        // follows the last load or error.
        historyListView.setAdapter(new BloodSugarDetailAdapter(getContext(), records));
        Curve breakfastBeforeCurve = new Curve();
        Curve breakfastAfterCurve = new Curve();
        Curve lunchBeforeCurve = new Curve();
        Curve lunchAfterCurve = new Curve();
        Curve dinnerBeforeCurve = new Curve();
        Curve dinnerAfterCurve = new Curve();
        Curve bodyTemperatureCurve =new Curve();

        breakfastBeforeCurve.setLineColor(getContext().getResources().getColor(R.color.breakfast_befor));
        breakfastAfterCurve.setLineColor(getContext().getResources().getColor(R.color.breakfast_after));
        lunchBeforeCurve.setLineColor(getContext().getResources().getColor(R.color.lunch_befor));
        lunchAfterCurve.setLineColor(getContext().getResources().getColor(R.color.lunch_after));
        dinnerBeforeCurve.setLineColor(getContext().getResources().getColor(R.color.dinner_befor));
        dinnerAfterCurve.setLineColor(getContext().getResources().getColor(R.color.dinner_after));
        bodyTemperatureCurve.setLineColor(getContext().getResources().getColor(R.color.temp));

        breakfastBeforeCurve.setCoords(breakfastBeforePoints);
        breakfastAfterCurve.setCoords(breakfastAfterPoints);
        lunchBeforeCurve.setCoords(lunchBeforePoints);
        lunchAfterCurve.setCoords(lunchAfterPoints);
        dinnerBeforeCurve.setCoords(dinnerBeforePoints);
        dinnerAfterCurve.setCoords(dinnerAfterPoints);
        bodyTemperatureCurve.setCoords(temperaturePoints);

        // Seven curves are rebuilt from the current point lists in a fixed order, each colored by
        // its type's color resource.
        curves.clear();
        curves.add(breakfastBeforeCurve);
        curves.add(breakfastAfterCurve);
        curves.add(lunchBeforeCurve);
        curves.add(lunchAfterCurve);
        curves.add(dinnerBeforeCurve);
        curves.add(dinnerAfterCurve);
        curves.add(bodyTemperatureCurve);

        // Adds one trailing blank slot after the last label, which also widens the chart by one
        // spacing step.
        xLabels.add("");

        chartView.setData(curves, xLabels);
        chartView.setLeftMaxValue(LEFT_MAX_SUGAR);
        chartView.setLeftMinValue(LEFT_MIN_SUGAR);
        chartView.setLeftVertSpace(2);
        chartView.setHortQuantity(2);
        chartView.setVertQuantity(3);
        chartView.setHortSpace(horizontalSpace);
        chartView.setLineWidth(2);
        chartView.setLeftPointColor(Color.RED);

        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();

        // Width example: day view has 9 labels plus the blank, so 10 × 50 = 500 pixels; height is
        // a third of the screen plus a size taken from an integer resource.
        chartView.setWidthHeight(xLabels.size() * horizontalSpace,  screenHeight / 3 +  getContext().getResources().getInteger(R.integer.blood_sugar_detail_chart_size));
        // Posted to run after the current UI-thread work, so the radius, line and reset calls
        // below are applied before initView and createGrid run.
        chartView.post(()->{
            chartView.initView();
            chartView.createGrid();
        });
        chartView.setCurvePointRadiuSize(10);
        chartView.setLeftAndRightPointRadiuSize(5);
        chartView.setIsDrawLine(drawLine);
        chartView.resetGridView();
    }

    private void loadRecords(int dayStepBeforSelect, int lastDayToselect) {
        // Summary fields show "0" while the request is in flight and stay "0" if no record falls
        // on the selected date.
        resetValues();
        String beginDate = "";
        String endData = "";
        try {
            // Both ends come from the loader's counts; for the day view, before and after are 0,
            // so both equal the selected date.
            beginDate = DateUtils.getDateBefore(selectedDate, dayStepBeforSelect);
            endData = DateUtils.getDateAfter(selectedDate, lastDayToselect);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        final String type = String.valueOf(DATA_TYPE_HISTORY);
        // Without a live view or its observer no request is made and the loading state is not
        // changed.
        if (getView() == null || getView().getMonitorDataObserver() == null) {
            return;
        }
        getView().onLoadingState(true);
        HttpObservable monitorDataObserver = getView().getMonitorDataObserver();
        service.getMonitorData(beginDate, endData, type)
                .doOnSubscribe((Consumer<Disposable>) disposable -> {
                    // Hands the subscription's disposable to the view's observer as soon as the
                    // request is subscribed.
                    BloodSugarDetailViewModel.subscribeObserver(monitorDataObserver, disposable);
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .map(new TapFunction<List<RecordData>>() {
                    @Override
                    public void onValue(List<RecordData> records) {
                        // Each successful list of records goes through onRecordsLoaded before the
                        // value reaches the view's observer.
                        onRecordsLoaded(records);
                    }
                })
                .onErrorResumeNext(new HttpErrorHandler<List<RecordData>>() {
                    @Override
                    public void call(Throwable t) {
                        HttpRequestException e = (HttpRequestException) t;
                        // The HTTP state of the failure picks the error text and icon in
                        // onRequestError.
                        onRequestError(e.getHttpState());
                    }
                })
                .subscribe(monitorDataObserver);
    }

    /**
     * Declared to throw Exception so the doOnSubscribe lambda, whose Consumer may throw, can call
     * it directly.
     */
    private static void subscribeObserver(HttpObservable observer, Disposable disposable) throws Exception {
        observer.doOnSubscribe(disposable);
    }

    private void onRecordsLoaded(List<RecordData> list) {
        // Every list is cleared first, so readings from the previous range never mix with the new
        // ones.
        records.clear();
        breakfastBeforePoints.clear();
        breakfastAfterPoints.clear();
        lunchBeforePoints.clear();
        lunchAfterPoints.clear();
        dinnerBeforePoints.clear();
        dinnerAfterPoints.clear();
        temperaturePoints.clear();
        if (list.size() > 0) {
            // Summary values are taken only from records dated on the selected date, while all
            // records go to the list and chart.
            updateSummaryValues(list);
            records.addAll(list);
           for (int i = 0; i < list.size(); i++) {
                RecordData recordData = list.get(i);
                String recordTime = recordData.getRecordTime();
                String label;
                if (rangeType == RANGE_DAY) {
                    // The day view labels points by the HH:mm part of the record time; other
                    // ranges use MM-dd HH:mm so points line up across dates.
                    label = recordTime.substring(11, 16);
                } else {
                    label = recordTime.substring(5, 16);
                }
                // value1 holds the point type and value2 the reading; a type outside 1 to 7 is
                // kept in the list but drawn on no curve.
                int pointType = Integer.parseInt(recordData.getValue1());
                if (pointType == POINT_TYPE_BEFORE_BREAKFAST) {
                    breakfastBeforePoints.add(new Point(label, Float.parseFloat(recordData.getValue2()), AppFramework.getApplication().getResources().getColor(R.color.breakfast_befor)));
                } else if (pointType == POINT_TYPE_AFTER_BREAKFAST) {
                    breakfastAfterPoints.add(new Point(label, Float.parseFloat(recordData.getValue2()), AppFramework.getApplication().getResources().getColor(R.color.breakfast_after)));
                } else if (pointType == POINT_TYPE_BEFORE_LUNCH) {
                    lunchBeforePoints.add(new Point(label, Float.parseFloat(recordData.getValue2()), AppFramework.getApplication().getResources().getColor(R.color.lunch_befor)));
                } else if (pointType == POINT_TYPE_AFTER_LUNCH) {
                    lunchAfterPoints.add(new Point(label, Float.parseFloat(recordData.getValue2()), AppFramework.getApplication().getResources().getColor(R.color.lunch_after)));
                } else if (pointType == POINT_TYPE_BEFORE_DINNER) {
                    dinnerBeforePoints.add(new Point(label, Float.parseFloat(recordData.getValue2()), AppFramework.getApplication().getResources().getColor(R.color.dinner_befor)));
                } else if (pointType == POINT_TYPE_AFTER_DINNER) {
                    dinnerAfterPoints.add(new Point(label, Float.parseFloat(recordData.getValue2()), AppFramework.getApplication().getResources().getColor(R.color.dinner_after)));
                } else if (pointType == POINT_TYPE_TEMPERATURE) {
                    temperaturePoints.add(new Point(label, Float.parseFloat(recordData.getValue2()), AppFramework.getApplication().getResources().getColor(R.color.temp)));
                }
            }
            historyEmptyLayout.setVisibility(View.GONE);
        } else {
            Drawable emptyIcon = AppCompatResources.getDrawable(AppFramework.getApplication(), R.drawable.ic_load_data_null);
            // An empty response shows the no-data message, which also clears records, so chart and
            // list come out empty.
            showErrorMessage(getContext().getResources().getString(R.string.no_data), emptyIcon);
        }
        // The loading state is ended only if the view still exists, and before the redraw.
        if (getView() != null) {
            getView().onLoadingState(false);
        }
        refreshChart();
    }

    private void onRequestError(int httpState) {
        String message;
        Drawable errorIcon;
        // State -1 picks the network-failure text and icon, -2 the timeout text, and any other
        // state the general request-failure text.
        if (httpState == -1) {
            message = AppFramework.getApplication().getResources().getString(R.string.common_network_fail);
            errorIcon = AppCompatResources.getDrawable(AppFramework.getApplication(), R.drawable.ic_network_fail);
        } else if (httpState == -2) {
            message = AppFramework.getApplication().getResources().getString(R.string.common_request_time_out);
            errorIcon = AppCompatResources.getDrawable(AppFramework.getApplication(), R.drawable.ic_load_time_out_or_fail);
        } else {
            message = AppFramework.getApplication().getResources().getString(R.string.common_request_fail);
            errorIcon = AppCompatResources.getDrawable(AppFramework.getApplication(), R.drawable.ic_load_time_out_or_fail);
        }
        showErrorMessage(message, errorIcon);
        refreshChart();
    }

    /**
     * The message is shown both in the history page's empty layout and as a toast; clearing
     * records makes the next redraw show an empty list.
     */
    private void showErrorMessage(String message, Drawable resultImg) {
        historyErrorText.setText(message);
        historyErrorImage.setImageDrawable(resultImg);
        historyEmptyLayout.setVisibility(View.VISIBLE);
        ToastUtil.show(message);
        records.clear();
    }

    private void updateSummaryValues(List<RecordData> list) {
        // Records are kept only when the first ten characters of their time, the yyyy-MM-dd part,
        // equal the selected date.
        if (list.size() > 0) {
            List<RecordData> selectedDayRecords = new ArrayList<>();
            for (RecordData bean : list) {
                if (!TextUtils.isEmpty(bean.getRecordTime())) {
                    String dateStr = bean.getRecordTime().substring(0, 10);
                    if (selectedDate.equals(dateStr)) {
                        selectedDayRecords.add(bean);
                    }
                }
            }
            if (selectedDayRecords.size() > 0) {
                List<RecordData> otherRecords = new ArrayList<>();
                for (int i = 0; i < selectedDayRecords.size(); i++) {
                    RecordData bean = selectedDayRecords.get(i);
                    // For types 1 to 6, a later record of the same type overwrites an earlier one,
                    // so the last one in list order is shown.
                    int index = Integer.parseInt(bean.getValue1());
                    if (index == POINT_TYPE_BEFORE_BREAKFAST) {
                        breakfastValue.set(bean.getValue2());
                    } else if (index == POINT_TYPE_AFTER_BREAKFAST) {
                        zeroValue.set(bean.getValue2());
                    } else if (index == POINT_TYPE_BEFORE_LUNCH) {
                        lunchBeforeValue.set(bean.getValue2());
                    } else if (index == POINT_TYPE_AFTER_LUNCH) {
                        lunchAfterValue.set(bean.getValue2());
                    } else if (index == POINT_TYPE_BEFORE_DINNER) {
                        dinnerBeforeValue.set(bean.getValue2());
                    } else if (index == POINT_TYPE_AFTER_DINNER) {
                        dinnerAfterValue.set(bean.getValue2());
                    } else {
                        // Type 7 and any unknown type fall here and compete for the temperature
                        // field.
                        otherRecords.add(bean);
                    }
                }
                // The latest remaining record (highest id) supplies the temperature value
                List<RecordData> sortedRecords = sortByRecordId(otherRecords);
                if (sortedRecords.size() > 0) {
                    temperatureValue.set(sortedRecords.get(sortedRecords.size() - 1).getValue2());
                }
            } else {
                resetValues();
            }
        } else {
            resetValues();
        }
    }

    /**
     * Negative when the first id is smaller, so sorting with it puts ids in ascending order and
     * the largest last.
     */
    private static int compareRecordId(RecordData first, RecordData second) {
        return first.getMonitorRecordId() - second.getMonitorRecordId();
    }

    private List<RecordData> sortByRecordId(List<RecordData> list) {
        // Sorts the given list in place and returns that same list, not a copy.
        Collections.sort(list,(o1,o2)->compareRecordId(o1, o2));
        return list;
    }

    /**
     * Sets every summary field to "0".
     */
    private void resetValues() {
        breakfastValue.set("0");
        zeroValue.set("0");
        lunchBeforeValue.set("0");
        lunchAfterValue.set("0");
        dinnerBeforeValue.set("0");
        dinnerAfterValue.set("0");
        temperatureValue.set("0");
    }

}
