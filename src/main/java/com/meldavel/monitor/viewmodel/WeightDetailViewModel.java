/*
 * Drives a weight detail screen for one selected day, held in date as yyyy-MM-dd. The screen has a
 * chart page and a history-list page inside a NoScrollViewPager, plus summary text in the
 * observable fields. bindViewPager must run first: it sets date to today and looks up the chart,
 * list and empty-state views that later methods use without null checks. Day arrows, selectRange
 * and loadArguments change date or rangeType and call reloadByRange, which fills xLabels and
 * requests data by day offsets around date. showRecords or showRequestError then end in
 * refreshChart, which rebuilds list and chart from the shared xLabels, records and points.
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
import com.meldavel.monitor.adapter.ViewListPagerAdapter;
import com.meldavel.monitor.adapter.WeightDetailAdapter;
import com.meldavel.monitor.http.MonitorDeviceClient;
import com.meldavel.okhttp.HttpObservable;
import com.meldavel.okhttp.HttpRequestException;
import com.meldavel.okhttp.TapFunction;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 体重详情的ViewModel
 */
public class WeightDetailViewModel extends BaseLifecycleViewModel {
    /**
     * Held weakly so this ViewModel does not keep the view alive; getView returns null once it is
     * gone, and requestMonitorData then sends nothing.
     */
    private final WeakReference<WeightDetailContract.View>   viewRef;
    private final WeakReference<SnackbarViewContract>        snackbarRef;
    private final MonitorDeviceClient                            apiService;

    /**
     * Anchor for every range: request offsets are counted from it, and showRecords keeps for the
     * summary only records whose time starts with it.
     */
    private String                             date;  //yyyy-MM-dd
    /**
     * These views stay null until bindViewPager assigns them, so the tab clicks and every display
     * path need that call first.
     */
    private ChartView                          chartView;
    private NoScrollViewPager                  viewPager;
    private ListView                           listView;
    private LinearLayout                       emptyLayout;
    private TextView                           errorText;
    private ImageView                          errorImage;

    /**
     * X-axis labels, refilled by fillDayTimeLabels or the range loaders; refreshChart appends one
     * empty label on every call, so each refill clears the list first.
     */
    ArrayList<String> xLabels = new ArrayList<String>();
    /**
     * Rows for the history list; replaced by each response and cleared by showEmptyMessage.
     */
    ArrayList<RecordData> records = new ArrayList<>();
    ArrayList<Curve> curves = new ArrayList<Curve>();
    /**
     * One chart point per record of the last response; emptied on empty or failed responses.
     */
    ArrayList<Point> points = new ArrayList<Point>();

    /**
     * Gap between x labels passed to setHortSpace; the chart width is xLabels.size() times this,
     * e.g. 9 hour labels plus the trailing blank give 10 × 50 = 500.
     */
    private int                                horizontalSpace   = 50;  //水平刻度间距
    private int                                rangeType         = 1;           //1:按天, 2:3天, 3:15天

    public final ObservableField<String>       dateField         = new ObservableField<>();
    public final ObservableField<String>       timeField         = new ObservableField<>();
    public final ObservableField<String>       weightField       = new ObservableField<>();
    public final ObservableField<String>       bmiField          = new ObservableField<>();
    public final ObservableField<String>       changeField       = new ObservableField<>();
    public final ObservableField<Boolean>      chartTabSelected  = new ObservableField<>();
    public final ObservableField<String>       dayTitleField     = new ObservableField<>();

    /**
     * Only sets up the initial tab and range title; date and the views are set later by
     * bindViewPager.
     */
    public WeightDetailViewModel(Context context, WeightDetailContract.View view, SnackbarViewContract snackbarViewContract) {
        super(context);

        this.viewRef = new WeakReference<WeightDetailContract.View>(view);
        this.snackbarRef = new WeakReference<SnackbarViewContract>(snackbarViewContract);
        this.apiService = new MonitorDeviceClient();

        chartTabSelected.set(true); //将图表Tab设置为选中
        dayTitleField.set(getContext().getResources().getString(R.string.day));  //设置按天搜索


    }

    /**
     * Returns null when no view was given or it has already been collected.
     */
    private WeightDetailContract.View getView() {
        if (viewRef != null && null != viewRef.get()) {
            return viewRef.get();
        }
        return null;
    }

    /**
     * 图标Tab的点击事件
     */
    public void onChartTabClick(View view){
        // Page 0 is the chart page, matching the order the views are added in bindViewPager.
        viewPager.setCurrentItem(0);
        chartTabSelected.set(true);
    }

    /**
     * 历史数据Tab的点击事件
     */
    public void onHistoryTabClick(View view){
        // Page 1 is the history list; chartTabSelected false marks the history tab as the selected
        // one.
        viewPager.setCurrentItem(1);
        chartTabSelected.set(false);
    }

    /**
     * 上一天的点击事件
     */
    public void onPreviousDayClick(View view){
        // A tap that ClickUtil.isFastClick flags is dropped, so quick repeated taps do not step
        // through several days.
        if (ClickUtil.isFastClick())  return;

        goToPreviousDay();
    }

    /**
     * 下一天的点击事件
     */
    public void onNextDayClick(View view){
        if (ClickUtil.isFastClick())  return;

        goToNextDay();
    }

    /**
     * 加载Arguments中的数据
     */
    public void loadArguments(Bundle arguments){
        // arguments must not be null; missing floats default to 0, and a bmi of 0 later gets no
        // band label in updateBmi.
        String date = arguments.getString("date"); //日期
        String time = arguments.getString("time"); //时间
        float weight = arguments.getFloat("weight", 0f); //体重
        float bmi = arguments.getFloat("bmi", 0f); //bmi
        boolean isHistoryData = arguments.getBoolean("isHistoryData"); //是否是历史数据 （true:点击历史数据进入详情, false:提示有更新进入详情）
        applyRecord(date, time, weight, bmi, isHistoryData);
        // Because applyRecord ignores a null or empty date, calling loadArguments again with this
        // Bundle changes nothing.
        arguments.putString("date", null);  //重置避免重复进入
    }

    /**
     * 用最新的数据更新界面
     */
    private void applyRecord(final String date, final String time, final float weight, final float bmi, final boolean isHistoryData) {
        // A null or empty date leaves date, the fields and the chart untouched and sends no
        // request.
        if (!TextUtils.isEmpty(date)) {
            this.date = date;
            dateField.set(this.date);

            // For a history entry the passed values fill the summary at once; in both cases the
            // response handled by showRecords sets these fields again.
            if (isHistoryData) {
                timeField.set(time);
                changeField.set("");
                weightField.set(String.valueOf(weight));
                updateBmi(bmi);
            }

            reloadByRange();
        }
    }

    /**
     * Resets date to today and draws the chart with hour labels and the current points, without
     * sending a request.
     */
    public void bindViewPager(NoScrollViewPager viewPager){
        this.viewPager = viewPager;
        date = DateUtils.format(new Date(System.currentTimeMillis()), "yyyy-MM-dd");
        dateField.set(date);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        ArrayList<View> views = new ArrayList<>();

        // Inflated without a parent; their order in views fixes the page indexes the tab clicks
        // rely on.
        View chartView = inflater.inflate(R.layout.vp_chart, null);
        View historyDataView = inflater.inflate(R.layout.vp_history_data, null);
        views.add(chartView);
        views.add(historyDataView);
        viewPager.setAdapter(new ViewListPagerAdapter(views));

        this.chartView = (ChartView) views.get(0).findViewById(R.id.chart_view);
        this.listView = (ListView) views.get(1).findViewById(R.id.list_view);
        this.emptyLayout = (LinearLayout) views.get(1).findViewById(R.id.llyt_history_null); //空页面布局
        this.errorText = (TextView) views.get(1).findViewById(R.id.tv_history_error);//错误原因
        this.errorImage = (ImageView) views.get(1).findViewById(R.id.iv_history_error); //错误图标

        fillDayTimeLabels();
        refreshChart();
    }

    /**
     * 请求15天的体重数据 ,显示  ----> 最近15天
     */
    private void loadFifteenDays() {
        // Builds a window spanning 30 days around date, fills xLabels with one MM-dd label per day
        // and requests the same offsets, so labels and data cover the same span.
        int startDays, endDays;

        final int days = 15;
        final String today = DateUtils.format(new Date(System.currentTimeMillis()), "yyyy-MM-dd");
        int count = 0; //当前时间与详情截至日期相差的天数
        try {
            count = DateUtils.getDaysBetween(date, today);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Together the two conditions mean days - count > 0; then the window is shifted to
        // startDays = 15 + (15 - count) and endDays = count, e.g. count 3 gives 27 and 3, still 30
        // days in all. Otherwise it runs from date-15 to date+15. If parsing failed, count is 0,
        // giving 30 and 0.
        if ((days - count) >= 0 && (days - count) != 0) {
            startDays = days + (days - count);
            endDays = count;
        } else {
            startDays = days;
            endDays = days;
        }

        String start = "";
        try {
            start = DateUtils.getDateBefore(date, startDays);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        String end = DateUtils.getDateAfter(date, endDays);//最后一天

        List<String> allDate = null;
        try {
            allDate = DateUtils.getDatesBetween(start, end);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        this.xLabels.clear();
        for (int i = 0; i < allDate.size(); i++) {
            // Characters 5 to 9 of a yyyy-MM-dd string are its MM-dd part, used as the label.
            String date = allDate.get(i).substring(5, 10);
            this.xLabels.add(date);
        }

        //请求体重数据
        requestMonitorData(startDays, endDays);
    }

    /**
     * 请求3天的体重数据  ,显示  ----> 最近3天
     */
    private void loadThreeDays() {
        // Same scheme as loadFifteenDays with days = 3, i.e. a 6-day span and 7 labels.
        int startDays, endDays;

        final int days = 3;

        final String today = DateUtils.format(new Date(System.currentTimeMillis()), "yyyy-MM-dd");
        int count = 0;
        try {
            count = DateUtils.getDaysBetween(date, today);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // E.g. count 1 gives startDays 5 and endDays 1; count 3 or more gives date-3 to date+3.
        if ((days - count) >= 0 && (days - count) != 0) {
            startDays = days + (days - count);
            endDays = count;
        } else {
            startDays = days;
            endDays = days;
        }

        String start = "";
        try {
            start = DateUtils.getDateBefore(date, startDays);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        String end = DateUtils.getDateAfter(date, endDays);//最后一天

        List<String> allDate = null;
        try {
            allDate = DateUtils.getDatesBetween(start, end);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        this.xLabels.clear();
        for (int i = 0; i < allDate.size(); i++) {
            String date = allDate.get(i).substring(5, 10);
            this.xLabels.add(date);
        }

        //请求体重数据
        requestMonitorData(startDays, endDays);
    }

    /**
     * 请求1天的体重数据  ,显示  ----> 1天
     */
    private void loadDay() {
        // Offsets 0 and 0 make requestMonitorData ask for the selected date alone, shown against
        // fixed hour labels.
        fillDayTimeLabels();

        int startDays = 0;
        int endDays = 0;

        requestMonitorData(startDays, endDays);
    }

    /**
     * 重新设置xLabels数据
     */
    private void fillDayTimeLabels(){
        // Nine labels at 3-hour steps across one day; refreshChart then adds a tenth, empty one.
        this.xLabels.clear();
        this.xLabels.add("00:00");
        this.xLabels.add("03:00");
        this.xLabels.add("06:00");
        this.xLabels.add("09:00");
        this.xLabels.add("12:00");
        this.xLabels.add("15:00");
        this.xLabels.add("18:00");
        this.xLabels.add("21:00");
        this.xLabels.add("24:00");
    }

    /**
     * Day view ----> Previous click
     * 按天搜索   -----> 上一天
     */
    private void goToPreviousDay() {
        try {
            // If date cannot be parsed it stays as it was, and that same date is still reloaded.
            date = DateUtils.getDateBefore(date, 1);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        dateField.set(date);
        reloadByRange();
    }

    /**
     * 按天搜索   -----> 下一天点击
     */
    private void goToNextDay() {
        String nextDate = DateUtils.getDateAfter(date, 1);
        // Moves forward only when NameValidator.isValidDate accepts the next date; otherwise date,
        // fields and chart stay as they are, and a toast shows device_date_not_check.
        if (NameValidator.isValidDate(nextDate)) {
            date = nextDate;
            dateField.set(date);
            reloadByRange();
        } else {
            ToastUtil.show(getContext().getResources().getString(R.string.device_date_not_check));
        }
    }


    /**
     * 日周月选择: shows the unit and loads the range, 1 = day, 2 = three days, 3 = fifteen days.
     */
    public void selectRange(int type, String unit) {
        // The selected date is kept; only the window around it and the range title change.
        rangeType = type;
        dayTitleField.set(unit);
        reloadByRange();
    }

    //重新加载
    private void reloadByRange() {
        // A rangeType other than 1, 2 or 3 loads nothing and leaves the chart as it was.
        switch (rangeType) {
            case 1:
                loadDay();
                break;
            case 2:
                loadThreeDays();
                break;
            case 3:
                loadFifteenDays();
                break;
        }
    }

    /**
     * 请求指定日期范围的体重数据
     */
    private void requestMonitorData(int startOffset, int endOffset) {
        // startTime is date minus startOffset days and endTime is date plus endOffset days;
        // recordType 2 is sent with every request. If getDateBefore throws, getDateAfter is
        // skipped and both bounds stay empty strings.
        String startTime = "";
        String endTime = "";
        String recordType = String.valueOf(2);

        try {
            startTime = DateUtils.getDateBefore(date, startOffset);
            endTime = DateUtils.getDateAfter(date, endOffset);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Without a view or its observer no request is made, and the screen keeps its current
        // content.
        if(null == getView() || null == getView().getMonitorDataObserver())  return;
        final HttpObservable monitorDataObserver = getView().getMonitorDataObserver();
        // On subscribe the Disposable is handed to the view's observer, and bindToLifecycle ties
        // the request to this ViewModel's lifecycle. onValue passes each received list to
        // showRecords, and onErrorResumeNext diverts failures to showRequestError.
        apiService.getMonitorData(startTime,endTime,recordType)
                .doOnSubscribe(disposable -> subscribeWithDisposable(monitorDataObserver, disposable))
                .subscribeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .map(new TapFunction<List<RecordData>>() {
                    @Override
                    public void onValue(List<RecordData> data) {
                        showRecords(data);
                    }
                })
                .onErrorResumeNext(new HttpErrorHandler<List<RecordData>>() {
                    @Override
                    public void call(final Throwable throwable) {
                        // Assumes every failure arriving here is an HttpRequestException; its HTTP
                        // state picks the error message.
                        HttpRequestException requestException = (HttpRequestException) throwable;
                        showRequestError(requestException.getHttpState());
                    }
                })
                .subscribe(monitorDataObserver);
    }

    /**
     * Forwards the Disposable to the observer's doOnSubscribe so the observer holds it for this
     * request.
     */
    private static void subscribeWithDisposable(HttpObservable<List<RecordData>>monitorDataObserver,Disposable disposable) throws Exception {
        monitorDataObserver.doOnSubscribe(disposable);
    }

    /**
     * 根据返回的数据更新界面状态
     */
    private void showRecords(List<RecordData> recordDatas) {
        // Works in two passes: the summary uses only records dated on date, sorted by
        // monitorRecordId, while the list and chart use every record of the response in the order
        // received.
        List<RecordData> sortList = new ArrayList<>(); //排序后的数据
        if (recordDatas.size() > 0) {
            //过滤掉不在当前日期的数据
            for (RecordData recordData : recordDatas) {
                // Requires recordTime to start with a yyyy-MM-dd date so its first 10 characters
                // can equal date.
                if (date.equals(recordData.getRecordTime().substring(0, 10)))
                    sortList.add(recordData);
            }
            sortList = sortRecords(sortList);

            if (sortList.size() > 0) {

                // After the ascending sort the last entry has the highest monitorRecordId and
                // fills the summary.
                RecordData record = sortList.get(sortList.size() - 1);
                String time = record.getRecordTime();

                dateField.set(time.substring(0, 10));
                timeField.set(time);
                float weight = Float.parseFloat(record.getValue1());
                float bmi = Float.parseFloat(record.getValue2());
                weightField.set(String.valueOf(weight));
                updateBmi(bmi);
            } else {
                clearSummary();
            }
        } else {
            clearSummary();
        }

        // records and points are rebuilt from scratch on each response, so nothing from the
        // previous range remains.
        this.records.clear();
        this.points.clear();

        if (recordDatas.size() > 0) {
            this.records.addAll(recordDatas);

            for (int i = 0; i < recordDatas.size(); i++) {
                RecordData record = recordDatas.get(i);
                String recordTime = record.getRecordTime();

                String xLabelStr = recordTime;

                // The day range labels points as HH:mm (characters 11 to 15), the other ranges as
                // MM-dd HH:mm (characters 5 to 15), assuming a yyyy-MM-dd HH:mm time format.
                if (rangeType == 1){
                    xLabelStr = recordTime.substring(11, 16);
                }else {
                    xLabelStr = recordTime.substring(5, 16);
                }

                float value = 0f;
                String v1 = record.getValue1();

                // A value1 that does not parse as a float is plotted at 0 instead of stopping the
                // loop.
                try {
                    value = Float.parseFloat(record.getValue1());
                } catch (Exception e) {
                }

                this.points.add(new Point(xLabelStr, value, getContext().getResources().getColor(R.color.blue)));
            }

            String today = DateUtils.format( new Date(System.currentTimeMillis()), "yyyy-MM-dd" );
            // The change line needs today as the viewed date, at least one record on it, and two
            // records in the response. It compares the first two entries in response order, not
            // the sorted list: e.g. 70.4 then 71.0 gives -0.6, shown as already_reduce + "0.6kg".
            // A change of exactly 0 also takes the reduce branch, showing "0.0kg".
            if (date.equals(today) && sortList.size() > 0){
                if (recordDatas.size() > 1){
                    RecordData record = recordDatas.get(1);
                    float weight = Float.parseFloat(recordDatas.get(0).getValue1());
                    float old = Float.parseFloat(record.getValue1());
                    float change = weight - old;
                    if (change > 0){ //增加
                        String reduceStr = new DecimalFormat("0.0").format(change);
                        changeField.set(getContext().getResources().getString(R.string.already_add) + reduceStr + "kg");
                    }else { //减少
                        String reduceStr = new DecimalFormat("0.0").format(Math.abs(change));
                        changeField.set(getContext().getResources().getString(R.string.already_reduce) + reduceStr + "kg");
                    }
                }else {
                    changeField.set("");
                }
            }else {
                changeField.set("");
            }

            // Any record in the response hides the empty layout, even when none falls on date and
            // the summary was cleared.
            emptyLayout.setVisibility(View.GONE);
        } else {
            // The no-data icon is loaded with the application context; showEmptyMessage then also
            // clears records.
            Drawable drawable = AppCompatResources.getDrawable(AppFramework.getApplication(), R.drawable.ic_load_data_null);
            showEmptyMessage(getContext().getResources().getString(R.string.no_data), drawable);
        }

        // Runs on every path, so the list and chart always match records and points.
        refreshChart();
    }

    /**
     * Orders records ascending by monitorRecordId.
     */
    private static int compareByRecordId(RecordData lhs, RecordData rhs) {
        return lhs.getMonitorRecordId() - rhs.getMonitorRecordId();
    }

    /**
     * Sorts the given list in place and returns that same list.
     */
    private List<RecordData> sortRecords(List<RecordData> sortList) {
        Collections.sort(sortList, (lhs, rhs) -> compareByRecordId(lhs, rhs));
        return sortList;

    }

    /**
     * 清空概要界面的数据
     */
    private void clearSummary() {
        // dateField is not touched, so the selected date stays visible next to the zeroed values.
        changeField.set("");
        bmiField.set("BMI: 0.0");
        weightField.set("0.0");
        timeField.set("");
    }

    /**
     * 更新bmi
     */
    public void updateBmi(float bmi){
        String bmiStr = "";
        // The bands are: below 18.5 thin, 18.5 up to 24 normal, 24 up to 28 slightly fat, 28 and
        // above fat. Overlapping conditions are resolved by branch order, so 23.95 counts as
        // normal. 0 (no BMI) and NaN match no band and get no label.
        if (bmi != 0 && bmi < 18.5){ //过瘦
            bmiStr = getContext().getResources().getString(R.string.weight_thinnish);
        }else if (bmi > 18.4 && bmi < 24){ //正常
            bmiStr = getContext().getResources().getString(R.string.weight_normal);
        }else if (bmi > 23.9 && bmi < 28){ //偏胖
            bmiStr = getContext().getResources().getString(R.string.weight_slightly_fat);
        }else if (bmi == 28 || bmi > 28){ //肥胖
            bmiStr = getContext().getResources().getString(R.string.weight_fat);
        }
        // The value is appended in Java float form followed by the band label, e.g. 22.5 gives
        // "BMI: 22.5" plus the normal-weight text; 0 gives "BMI: 0.0", the same text clearSummary
        // sets.
        bmiField.set("BMI: " + bmi + bmiStr);
    }

    /**
     * 显示请求的错误原因
     */
    private void showRequestError(int errorCode) {
        String msg = "";
        Drawable drawable = null;

        // -1 maps to network failure and -2 to timeout; any other state shows the generic failure
        // text, which shares the timeout icon.
        if (errorCode == -1) {
            msg = getContext().getResources().getString(R.string.common_network_fail);
            drawable = AppCompatResources.getDrawable(getContext(), R.drawable.ic_network_fail);
        } else if (errorCode == -2) {
            msg = getContext().getResources().getString(R.string.common_request_time_out);
            drawable = AppCompatResources.getDrawable(getContext(), R.drawable.ic_load_time_out_or_fail);
        } else {
            msg = getContext().getResources().getString(R.string.common_request_fail);
            drawable = AppCompatResources.getDrawable(getContext(), R.drawable.ic_load_time_out_or_fail);
        }
        showEmptyMessage(msg, drawable);

        // points are cleared on error, so the chart does not keep the previous range's curve.
        points.clear();
        refreshChart();
    }

    /**
     * 显示空状态并显示相应提示
     */
    private void showEmptyMessage(String msg, Drawable drawable) {
        // Shows the message both in the empty layout and as a toast, and clears records; callers
        // still need refreshChart to rebuild the list adapter, and both callers do.
        errorText.setText(msg);
        errorImage.setImageDrawable(drawable);

        //显示空布局
        emptyLayout.setVisibility(View.VISIBLE);
        ToastUtil.show(msg);
        records.clear();
    }

    /**
     * 刷新图表显示
     */
    private void refreshChart() {
        // A new adapter over records is set on each call, so the list shows the current contents
        // of records.
        listView.setAdapter(new WeightDetailAdapter(getContext(), records));

        Curve curve = new Curve();

        curve.setLineColor(getContext().getResources().getColor(R.color.blue));
        curve.setCoords(this.points);
        // curves is cleared and refilled with this single blue curve, so the chart holds one
        // curve.
        this.curves.clear();
        this.curves.add(curve);

        // Each call appends one blank label at the end, which adds one slot to the chart width set
        // below.
        this.xLabels.add("");
        this.chartView.setData(this.curves, this.xLabels);
        // Fixed y-axis from 0 to 100 in steps of 10.
        this.chartView.setLeftMaxValue(100);
        this.chartView.setLeftMinValue(0);
        this.chartView.setLeftVertSpace(10);
        this.chartView.setHortQuantity(2);
        this.chartView.setVertQuantity(3);
        this.chartView.setHortSpace(horizontalSpace);
        this.chartView.setLineWidth(2);
        this.chartView.setLeftPointColor(Color.RED);

        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();

        // Width follows the label count, e.g. 10 labels × 50 = 500; height is a third of the
        // screen height plus the weight_detail_chart_size integer, e.g. 1920 / 3 = 640 plus that
        // value.
        this.chartView.setWidthHeight(this.xLabels.size() * horizontalSpace, screenHeight / 3 + getContext().getResources().getInteger(R.integer.weight_detail_chart_size));
        // post queues initChartView on the view's UI message queue, so it runs after the
        // point-size setters and resetGridView below.
        this.chartView.post(() -> initChartView());

        this.chartView.setCurvePointRadiuSize(6f);
        this.chartView.setLeftAndRightPointRadiuSize(5f);
        this.chartView.resetGridView();
    }

    private void initChartView(){
        this.chartView.initView();
        this.chartView.createGrid();
    }

}
