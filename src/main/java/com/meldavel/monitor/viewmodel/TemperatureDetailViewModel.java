/*
 * Runs a temperature detail screen that has a chart page and a history-list page in a pager, both
 * showing records around one selected day. bindViewPager must run first, because it sets the
 * chart, list and message views that every later refresh draws into. currentDate and rangeType set
 * the window: refreshByRange picks a loader, the loader fills timeLabels and calls requestData,
 * and the response goes through handleRecords into recordList and points. refreshChart then pushes
 * that shared state into a fresh list adapter and the chart. A failed request goes to showError
 * instead, which shows a message panel and redraws.
 */
package com.meldavel.monitor.viewmodel;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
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
import com.meldavel.library.viewmodel.base.SnackbarViewContract;
import com.meldavel.monitor.R;
import com.meldavel.monitor.adapter.TemperatureDetailAdapter;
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

public class TemperatureDetailViewModel extends BaseLifecycleViewModel {
    /**
     * 定义变量
     */
    private final WeakReference<TemperatureDetailContract.View> viewRef;
    /**
     * Held weakly so the view model does not keep the screen alive; getView turns a cleared
     * reference into null.
     */
    private final WeakReference<SnackbarViewContract> snackbarViewRef;
    private final MonitorDeviceClient httpService;

    /**
     * These views are null until bindViewPager looks them up in the inflated pages.
     */
    private ChartView chartView;
    private NoScrollViewPager viewPager;
    private ListView listView;
    /**
     * The anchor day as a yyyy-MM-dd string, moved by the prev/next buttons and reset to today by
     * bindViewPager.
     */
    private String currentDate;
    private LinearLayout historyNullLayout;
    private TextView errorText;
    private ImageView errorImage;
    /**
     * X-axis labels: nine three-hour marks for the day range or MM-dd dates for the wider ranges,
     * plus the blank label that refreshChart appends.
     */
    ArrayList<String> timeLabels = new ArrayList<>();
    /**
     * Records shown in the history list; recordList feeds the list adapter and points feeds the
     * chart curve, and both are rebuilt by handleRecords.
     */
    ArrayList<RecordData> recordList = new ArrayList<>();
    ArrayList<Curve> curves = new ArrayList<>();
    ArrayList<Point> points = new ArrayList<>();
    /**
     * Spacing given to the chart per label; refreshChart also multiplies it by the label count to
     * get the chart width.
     */
    private int horizontalSpace = 50;
    // 1 = day, 2 = three days, 3 = fifteen days
    private int rangeType = 1;

    /**
     * 定义常量
     */
    public final ObservableField<String> dateField = new ObservableField<>();
    public final ObservableField<String> timeField = new ObservableField<>();
    public final ObservableField<String> temperatureField = new ObservableField<>();
    public final ObservableField<String> temperatureTipField = new ObservableField<>();
    /**
     * True while the chart page is shown and false on the history page, so the layout can style
     * the tabs.
     */
    public final ObservableField<Boolean> chartSelectedField = new ObservableField<>();
    /**
     * Range unit text, set to the day string here and replaced by selectRange.
     */
    public final ObservableField<String> dayField = new ObservableField<>();

    /**
     * Returns null when no view was given or it has been collected, so callers must check before
     * use.
     */
    private TemperatureDetailContract.View getView() {
        if (viewRef != null && viewRef.get() != null) {
            return viewRef.get();
        }
        return null;
    }

    /**
     * Touches no views, so it is safe to build before the pager exists; it starts on the chart tab
     * with the day title.
     */
    public TemperatureDetailViewModel(Context context, TemperatureDetailContract.View view, SnackbarViewContract snackbarView) {
        super(context);
        viewRef = new WeakReference<>(view);
        snackbarViewRef = new WeakReference<>(snackbarView);
        httpService = new MonitorDeviceClient();

        chartSelectedField.set(true);
        String title = getContext().getResources().getString(R.string.day);
        dayField.set(title);
    }

    /**
     * Page 0 is the chart and page 1 is the history list, matching the order bindViewPager
     * inflates them.
     */
    public void onChartTabClick(View view) {
        viewPager.setCurrentItem(0);
        chartSelectedField.set(true);
    }

    public void onHistoryTabClick(View view) {
        viewPager.setCurrentItem(1);
        chartSelectedField.set(false);
    }

    /**
     * Moves to the previous date.
     *
     * @param view clicked view
     */
    public void onPrevClick(View view) {
        // Drops clicks that ClickUtil reports as too quick, so a double tap does not move two days
        // or start two requests.
        if (ClickUtil.isFastClick()) {
            return;
        }
        moveDateBack();
    }

    /**
     * Moves to the next date.
     *
     * @param view clicked view
     */
    public void onNextClick(View view) {
        if (ClickUtil.isFastClick()) {
            return;
        }
        moveDateForward();
    }

    /**
     * After showing the record, the date key is cleared, so a second call with the same bundle
     * finds an empty date and showRecord does nothing.
     */
    public void loadFromBundle(Bundle bundle) {
        String recordDate = bundle.getString("date");
        boolean isHistoryData = bundle.getBoolean("isHistoryData");
        String recordTime = bundle.getString("time");
        float recordTemperature = bundle.getFloat("temperature");
        showRecord(recordDate, recordTime, recordTemperature, isHistoryData);
        bundle.putString("date", null);
    }

    /**
     * An empty or null date ignores the whole record. For history data a temperature of 0 is shown
     * as "0.0" and leaves the tip unchanged, while a nonzero value such as 36.5 is shown with
     * String.valueOf as "36.5" and updates the tip.
     */
    private void showRecord(String recordDate, String recordTime, float recordTemperature, boolean isHistoryData) {
        if (!TextUtils.isEmpty(recordDate)) {
            currentDate = recordDate;
            dateField.set(currentDate);
            if (isHistoryData) {
                timeField.set(recordTime);
                if (recordTemperature == 0) {
                    temperatureField.set("0.0");
                } else {
                    temperatureField.set(String.valueOf(recordTemperature));
                    updateTip(recordTemperature);
                }
            }
            refreshByRange();
        }
    }

    /**
     * The ranges overlap, and the first branch that matches wins. For example, 37.35 is above 35.9
     * and below 37.4, so it reads as normal, while 37.4 falls to the low-heat branch and 41.05 to
     * the high-heat branch. A value matching no branch, such as NaN, gives an empty tip.
     */
    public void updateTip(float temperature) {
        String tipText;
        //体温提示
        if (temperature < 36F) {
            tipText = AppFramework.getApplication().getResources().getString(R.string.temperatures_flat);
        } else if (temperature > 35.9F && temperature < 37.4F) {
            tipText = AppFramework.getApplication().getResources().getString(R.string.temperatures_nomal);
        } else if (temperature > 37.3F && temperature < 38.1F) {
            tipText = AppFramework.getApplication().getResources().getString(R.string.temperatures_Low_heat);
        } else if (temperature > 38F && temperature < 39.1F) {
            tipText = AppFramework.getApplication().getResources().getString(R.string.temperatures_center_heat);
        } else if (temperature > 39F && temperature < 41.1F) {
            tipText = AppFramework.getApplication().getResources().getString(R.string.temperatures_height_heat);
        } else if (temperature > 41F) {
            tipText = AppFramework.getApplication().getResources().getString(R.string.temperatures_super_height_heat);
        } else {
            tipText = "";
        }
        temperatureTipField.set(tipText);
    }

    /**
     * Resets currentDate to today and draws the day labels with whatever points exist. It does not
     * start a request, so data appears only after a later refreshByRange.
     */
    public void bindViewPager(NoScrollViewPager mViewPager) {
        viewPager = mViewPager;
        currentDate = DateUtils.format(new Date(System.currentTimeMillis()),
                "yyyy-MM-dd");
        dateField.set(currentDate);

        //get layout
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        ArrayList<View> viewArray = new ArrayList<>();
        // The order matters: index 0 must be the chart and index 1 the list, as the tab handlers
        // and the lookups below assume.
        viewArray.add(layoutInflater.inflate(R.layout.vp_chart, null));//first page chart
        viewArray.add(layoutInflater.inflate(R.layout.vp_history_data, null));// second page list

        ViewListPagerAdapter viewListPagerAdapter = new ViewListPagerAdapter(viewArray);
        viewPager.setAdapter(viewListPagerAdapter);

        chartView = (ChartView) viewArray.get(0).findViewById(R.id.chart_view);
        TextView tvChaVpUnit = (TextView) viewArray.get(0).findViewById(R.id.tv_vp_unit);
        tvChaVpUnit.setText(getContext().getResources().getString(R.string.temperature_unit));
        listView = (ListView) viewArray.get(1).findViewById(R.id.list_view);
        historyNullLayout = (LinearLayout) viewArray.get(1).findViewById(R.id.llyt_history_null);
        errorText = (TextView) viewArray.get(1).findViewById(R.id.tv_history_error);
        errorImage = (ImageView) viewArray.get(1).findViewById(R.id.iv_history_error);

        fillDefaultTimeLabels();
        refreshChart();
    }

    /**
     * requestFifteenDays
     */
    private void loadFifteenDays() {
        // Builds a window of about 15 days on each side of currentDate. afterDays starts as the
        // count DateUtils.daysBetween gives from currentDate to today. When that count is below
        // 15, the shortfall is added to preDays; for example, a count of 5 gives preDays 25 and
        // afterDays 5. When the count is 15 or more, afterDays becomes 15. If the parse fails, the
        // count stays 0, so preDays becomes 30.
        int preDays = 15;
        int afterDays = 0;
        Date curDate = new Date(System.currentTimeMillis());
        String today = DateUtils.format(curDate, "yyyy-MM-dd");
        try {
            afterDays = DateUtils.daysBetween(currentDate, today);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        int extraDays = 15 - afterDays;
        if (extraDays < 0 || extraDays == 0) {
            afterDays = 15;
        } else {
            preDays += extraDays;
        }
        String startDate = "";
        try {
            startDate = DateUtils.minusDays(currentDate, preDays);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String endDate = DateUtils.plusDays(currentDate, afterDays);
        List<String> mArys = null;
        try {
            mArys = DateUtils.getDatesBetween(startDate, endDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Each returned date is cut to characters 5 to 9, which assumes yyyy-MM-dd strings and
        // leaves MM-dd labels.
        timeLabels.clear();
        for (int i = 0; i < mArys.size(); i++) {
            String dateTemp = mArys.get(i).substring(5, 10);
            timeLabels.add(dateTemp);
        }
        // Passes the same counts that built the labels, so the requested range lines up with the
        // axis.
        requestData(preDays, afterDays);
    }

    /**
     * requestThreeDays
     */
    private void loadThreeDays() {
        // Same scheme as the fifteen-day loader with 3 in place of 15; for example, a count of 1
        // gives preDays 5 and afterDays 1.
        int preDays = 3;
        int afterDays = 0;
        Date curDate = new Date(System.currentTimeMillis());
        String today = DateUtils.format(curDate, "yyyy-MM-dd");
        try {
            afterDays = DateUtils.daysBetween(currentDate, today);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        int extraDays = 3 - afterDays;
        if (extraDays < 0 || extraDays == 0) {
            afterDays = 3;
        } else {
            preDays += extraDays;
        }
        String startDate = "";
        try {
            startDate = DateUtils.minusDays(currentDate, preDays);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String endDate = DateUtils.plusDays(currentDate, afterDays);
        List<String> mArys = null;
        try {
            mArys = DateUtils.getDatesBetween(startDate, endDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        timeLabels.clear();
        for (int i = 0; i < mArys.size(); i++) {
            String dateTemp = mArys.get(i).substring(5, 10);
            timeLabels.add(dateTemp);
        }
        requestData(preDays, afterDays);
    }

    /**
     * requestOneDay
     */
    private void loadDay() {
        // A zero offset on both sides requests currentDate alone, drawn against the fixed hour
        // labels.
        fillDefaultTimeLabels();
        requestData(0, 0);
    }

    /**
     * Nine labels from 00:00 to 24:00, three hours apart.
     */
    private void fillDefaultTimeLabels() {
        //init temp data
        timeLabels.clear();
        timeLabels.add("00:00");
        timeLabels.add("03:00");
        timeLabels.add("06:00");
        timeLabels.add("09:00");
        timeLabels.add("12:00");
        timeLabels.add("15:00");
        timeLabels.add("18:00");
        timeLabels.add("21:00");
        timeLabels.add("24:00");
    }

    /**
     * up
     */
    private void moveDateBack() {
        // If parsing fails, currentDate keeps its old value but the refresh still runs.
        try {
            currentDate = DateUtils.minusDays(currentDate, 1);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        dateField.set(currentDate);
        refreshByRange();
    }

    /**
     * next
     */
    private void moveDateForward() {
        // The next date is kept only when NameValidator.isValidDate accepts it; otherwise a toast
        // is shown and the date and data stay as they are.
        String nextNodeDate = DateUtils.plusDays(currentDate, 1);
        if (NameValidator.isValidDate(nextNodeDate)) {
            currentDate = nextNodeDate;
            dateField.set(currentDate);
            refreshByRange();
        } else {
            ToastUtil.show(getContext().getResources().getString(R.string.device_date_not_check));
        }
    }

    /**
     * 日周月选择: shows the unit and loads the range, 1 = day, 2 = three days, 3 = fifteen days.
     */
    public void selectRange(int type, String unit) {
        // The type is stored as given; a value outside 1 to 3 makes refreshByRange do nothing.
        rangeType = type;
        dayField.set(unit);
        refreshByRange();
    }

    /**
     * Then refresh
     */
    private void refreshByRange() {
        // There is no default branch, so any other rangeType value loads nothing.
        switch (rangeType) {
            case 3://fifteen
                loadFifteenDays();
                break;
            case 2://three
                loadThreeDays();
                break;
            case 1://day
                loadDay();
                break;
        }
    }

    /**
     * Turns the day offsets into start and end dates around currentDate and sends a fixed page
     * size of "3". If the view is gone or has no observer, no request is made. The disposable is
     * handed to the view's observer, and bindToLifecycle ties the stream to the lifecycle. Each
     * successful list passes through handleRecords, and a failure is turned into showError with
     * the request's HTTP state.
     */
    private void requestData(int prevDays, int nextDays) {
        String startDate = "";
        String endDate = "";
        String pageSize = String.valueOf(3);
        try {
            startDate = DateUtils.minusDays(currentDate, prevDays);
            endDate = DateUtils.plusDays(currentDate, nextDays);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (getView() != null && getView().getMonitorDataObserver() != null) {

            final HttpObservable weightRecordListObserver = getView().getMonitorDataObserver();

            httpService.getMonitorData(startDate, endDate, pageSize)
                    .doOnSubscribe((Consumer<Disposable>) disposable -> bindDisposable(weightRecordListObserver, disposable))
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .compose(bindToLifecycle())
                    .map(new TapFunction<List<RecordData>>() {
                        @Override
                        public void onValue(List<RecordData> recordList) {
                            handleRecords(recordList);
                        }
                    })
                    .onErrorResumeNext(new HttpErrorHandler<List<RecordData>>() {
                        @Override
                        public void call(Throwable throwable) {
                            HttpRequestException httpRequestException = (HttpRequestException) throwable;
                            showError(httpRequestException.getHttpState());
                        }
                    })
                    .subscribe(weightRecordListObserver);
        }
    }

    /**
     * Lets the view's observer hold the subscription so it can dispose it.
     */
    private static void bindDisposable(HttpObservable weightRecordListObserver, Disposable disposable) throws Exception {
        weightRecordListObserver.doOnSubscribe(disposable);
    }

    /**
     * First pass: keeps only records whose recordTime starts with currentDate, sorts them by
     * monitor record id, and shows the one with the highest id as the current reading. An empty
     * response or no same-day match shows a blank time and "0.0" and leaves the tip as it was.
     */
    private void handleRecords(List<RecordData> recordListTmp) {
        List<RecordData> list = new ArrayList<>();
        if (recordListTmp.size() > 0) {
            for (RecordData recordTmp : recordListTmp) {
                if (currentDate.equals(recordTmp.getRecordTime().substring(0, 10))) {
                    list.add(recordTmp);
                }
            }
            List<RecordData> lOriList = sortByRecordId(list);
            if (lOriList.size() > 0) {
                RecordData tmpData = lOriList.get(lOriList.size() - 1);
                timeField.set(tmpData.getRecordTime());
                String tObj = tmpData.getValue1();
                temperatureField.set(tObj);
                // The tip is updated only for a parsable value; unparsable text clears it, and
                // empty text leaves it unchanged.
                if (!TextUtils.isEmpty(tObj)) {
                    try {
                        updateTip(Float.parseFloat(tObj));
                    } catch (NumberFormatException e) {
                        temperatureTipField.set("");
                    }
                }
            } else {
                timeField.set("");
                temperatureField.set("0.0");
            }
        } else {
            timeField.set("");
            temperatureField.set("0.0");
        }

        // Second pass: every returned record, not only the same-day ones, goes to the list and the
        // chart.
        recordList.clear();
        points.clear();
        if (recordListTmp.size() > 0) {
            recordList.addAll(recordListTmp);
            //绘制图形data
            for (int i = 0; i < recordListTmp.size(); i++) {
                RecordData item = recordListTmp.get(i);
                String time = item.getRecordTime();
                // The day range labels points with HH:mm (characters 11 to 15) and the other
                // ranges with MM-dd HH:mm (characters 5 to 15), so recordTime must be at least 16
                // characters long.
                if (rangeType == 1) {
                    time = time.substring(11, 16);
                } else {
                    time = time.substring(5, 16);
                }
                float yNum;
                // unparsable values are drawn as 0
                yNum = 0;
                try {
                    yNum = Float.parseFloat(item.getValue1());
                } catch (Exception e) {

                }
                Point point = new Point(time, yNum, getContext().getResources().getColor(R.color.blue));
                points.add(point);
            }
            historyNullLayout.setVisibility(View.GONE);
        } else {
            // With no records the message panel shows the no-data text; showMessage also empties
            // recordList.
            Drawable image = AppCompatResources.getDrawable(AppFramework.getApplication(), R.drawable.ic_load_data_null);
            showMessage(getContext().getResources().getString(R.string.no_data), image);
        }
        refreshChart();
    }

    /**
     * Orders records by ascending monitor record id, so the newest id sorts last.
     */
    private static int compareRecords(RecordData record1, RecordData record2) {
        int time = record1.getMonitorRecordId() - record2.getMonitorRecordId();
        return time;
    }

    /**
     * Sorts the given list in place and returns that same list.
     */
    private List<RecordData> sortByRecordId(List<RecordData> units) {
        Collections.sort(units, (o1, o2) -> compareRecords(o1, o2));
        return units;
    }

    /**
     * An HTTP state of -1 means network failure and -2 means timeout; any other value gets the
     * general failure text. The redraw keeps the old points, so the chart still shows the last
     * curve while the list is emptied.
     */
    private void showError(int httpState) {
        String strError = "";
        Drawable image = null;
        if (httpState == -1) {
            strError = getContext().getResources().getString(R.string.common_network_fail);
            image = AppCompatResources.getDrawable(AppFramework.getApplication(), R.drawable.ic_network_fail);
        } else if (httpState == -2) {
            strError = getContext().getResources().getString(R.string.common_request_time_out);
            image = AppCompatResources.getDrawable(AppFramework.getApplication(), R.drawable.ic_load_time_out_or_fail);
        } else {
            strError = getContext().getResources().getString(R.string.common_request_fail);
            image = AppCompatResources.getDrawable(AppFramework.getApplication(), R.drawable.ic_load_time_out_or_fail);
        }
        showMessage(strError, image);
        refreshChart();
    }

    /**
     * Clears recordList but not points, so after refreshChart only the history list becomes empty.
     */
    private void showMessage(String strError, Drawable image) {
        errorText.setText(strError);
        errorImage.setImageDrawable(image);
        historyNullLayout.setVisibility(View.VISIBLE);
        ToastUtil.show(strError);
        recordList.clear();
    }

    /**
     * Builds a new list adapter each time and a single blue curve from points. It appends one
     * blank label, so the day range draws 10 labels, giving a width of 10 × 50 = 500. The y axis
     * runs from 34 to 43 in steps of 1, and the height is a third of the display height plus an
     * integer resource.
     */
    private void refreshChart() {
        TemperatureDetailAdapter adapter = new TemperatureDetailAdapter(getContext(), recordList);
        listView.setAdapter(adapter);

        Curve curve = new Curve();
        curve.setLineColor(getContext().getResources().getColor(R.color.blue));
        curve.setCoords(points);
        curves.clear();
        curves.add(curve);
        timeLabels.add("");
        chartView.setData(curves, timeLabels);
        chartView.setLeftMaxValue(43);
        chartView.setLeftMinValue(34);
        chartView.setLeftVertSpace(1);
        chartView.setHortQuantity(2); //横向2个点
        chartView.setVertQuantity(3); //左纵行数
        chartView.setHortSpace(horizontalSpace);
        chartView.setLineWidth(2);
        chartView.setLeftPointColor(Color.RED);

        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        display.getWidth();
        int height = display.getHeight();

        chartView.setWidthHeight(horizontalSpace * timeLabels.size(), height / 3 + getContext().getResources().getInteger(R.integer.weight_detail_chart_size));
        chartView.setCurvePointRadiuSize(6);
        chartView.setLeftAndRightPointRadiuSize(5);
        // initView and createGrid are posted to the chart's message queue, so they run after
        // resetGridView and the setters above have been applied.
        chartView.post(() -> initChart());
        chartView.resetGridView();
    }

    private void initChart() {
        chartView.initView();
        chartView.createGrid();
    }
}
