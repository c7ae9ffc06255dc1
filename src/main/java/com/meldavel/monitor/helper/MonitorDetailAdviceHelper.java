/*
 * Loads a window of records for one trend type, picks a current record from it, feeds the chart
 * and then asks for that record's doctor advice. requestData works out the window from recordTime
 * and rangeType, and its response goes to onRecordsLoaded, which sets currentList, currentData and
 * currentPosition, notifies the data callback and, when an advice callback is set, starts
 * requestAdviceByRecordId. drawTrend reads currentList, rangeType, trendType and the two checked
 * flags, so setters take effect on the next draw or load. Both requests are bound to the lifecycle
 * provider and report only through the callbacks.
 */
package com.meldavel.monitor.helper;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;

import com.meldavel.framework.util.DateUtils;
import com.meldavel.library.bean.MonitorDoctorAdviceData;
import com.meldavel.library.bean.RecordData;
import com.meldavel.library.http.HttpErrorHandler;
import com.meldavel.library.viewmodel.base.BaseLifecycleViewModel;
import com.meldavel.monitor.http.MonitorDeviceClient;
import com.meldavel.monitor.view.trendview.MonitorDetailTrendMap;
import com.meldavel.okhttp.HttpObservable;
import com.meldavel.okhttp.TapFunction;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Records and doctor advice of one vital sign (0 blood pressure, 1 blood sugar, 2 weight,
 * 3 temperature, 6 heart rate) for the detail pages and the landscape trend map.
 * <p>
 * The records of a time window are loaded with MultiParamMonitor/GetRangeListByTime. The window
 * ends on the anchor day (the current record's day, or today) and spans one day (range "0"),
 * seven days (range "2") or thirty days (range "1"). The current record is the latest record of
 * the anchor day, or else the latest of the window; the advice of that record comes from
 * DoctorAdvice/GetList.
 */
public class MonitorDetailAdviceHelper {
    /**
     * These codes are kept in rangeType; rangeDays turns them into 1, 30 and 7 days, and only that
     * day count goes into the request. setRangeType accepts these three and no others.
     */
    public static final String RANGE_DAY = "0";
    public static final String RANGE_MONTH = "1";
    public static final String RANGE_WEEK = "2";

    private final Context context;
    /**
     * Not final because setTrendType can change it; the new value is sent with both requests and
     * picks the chart scale and the addValues branch.
     */
    private int trendType;
    private final BaseLifecycleViewModel lifecycleProvider;
    private final FragmentManager fragmentManager;
    private final MonitorDeviceClient api;

    private String rangeType = RANGE_DAY;
    /**
     * Passed unchanged as the last argument of getRangeListByTime.
     */
    private String dataType = "0";
    // anchor day, "yyyy-MM-dd"; empty means today
    private String recordTime = "";
    /**
     * Stays null until the first load or setCurrentList, and refreshData treats null as "never
     * loaded"; after a load it is never null, at worst an empty list.
     */
    private List<RecordData> currentList;
    private RecordData currentData;
    /**
     * Index of currentData in currentList, or 0 when the list is empty.
     */
    private int currentPosition;
    /**
     * Picks which blood pressure series is the main line and which band is drawn;
     * beforeMealChecked does the same for blood sugar, where only the checked series is drawn.
     */
    private boolean systolicChecked = true;
    private boolean beforeMealChecked = true;
    /**
     * Read only by refreshData; landscape only changes the label spacing, 60 dp instead of 50.
     */
    private boolean autoLoad;
    private boolean landscape;

    /**
     * While this is null, drawTrend draws nothing.
     */
    private MonitorDetailTrendMap trendMap;
    private IMonitorDetailDataCallback dataCallback;
    private IMonitorDetailAdviceCallback adviceCallback;

    public MonitorDetailAdviceHelper(Context context, int trendType, BaseLifecycleViewModel lifecycleProvider, FragmentManager fm) {
        this.context = context;
        this.trendType = trendType;
        this.lifecycleProvider = lifecycleProvider;
        this.fragmentManager = fm;
        this.api = new MonitorDeviceClient();
    }

    // ------------------------------------------------------------------ records

    /**
     * Loads the records of the window that ends on the anchor day moved by {@code dayOffset}
     * days (0 keeps the anchor).
     */
    public void requestData(int dayOffset) {
        String anchor = anchorDay();
        // The shifted day is formatted back into the same day form so the string check below and
        // the window start use it.
        if (dayOffset != 0) {
            anchor = DateUtils.formatDate(DateUtils.addDays(DateUtils.parseDate(anchor), dayOffset));
        }
        // nothing after today
        String today = DateUtils.formatDate(new Date());
        // A string comparison orders days correctly only because both sides share the same
        // zero-padded year-first form that recordTime holds.
        if (anchor.compareTo(today) > 0) {
            anchor = today;
        }
        // The anchor is stored before the request, so a later moveDate steps from it even if this
        // request fails.
        recordTime = anchor;
        int days = rangeDays();
        // With 1 - days, a week window (7) starts 6 days before the anchor and covers seven days
        // that end on the anchor; a day window (1) starts on the anchor itself at midnight.
        String windowStart = DateUtils.formatDate(DateUtils.addDays(DateUtils.parseDate(anchor), 1 - days)) + " 00:00:00";

        if (dataCallback != null) {
            dataCallback.startRequest();
        }
        // The result is matched against the anchor it was requested for, not against recordTime,
        // which a later call may already have changed.
        final String requestedAnchor = anchor;
        api.getRangeListByTime(String.valueOf(trendType), windowStart, String.valueOf(days), dataType)
                .compose(lifecycleProvider.<List<RecordData>>bindToLifecycle())
                .map(new TapFunction<List<RecordData>>() {
                    @Override
                    public void onValue(List<RecordData> list) {
                        onRecordsLoaded(requestedAnchor, list);
                    }
                })
                .onErrorResumeNext(new HttpErrorHandler<List<RecordData>>() {
                    // A failure reaches only the data callback; the list, the current record and
                    // its position keep their earlier values.
                    @Override
                    public void call(Throwable throwable) {
                        if (dataCallback != null) {
                            dataCallback.requestFail(throwable);
                        }
                    }
                })
                .subscribe(new HttpObservable<>());
    }

    private void onRecordsLoaded(String anchor, List<RecordData> list) {
        // A null response becomes an empty list, so refreshData no longer triggers an auto load
        // and the loops below need no null checks.
        currentList = list != null ? list : new ArrayList<>();
        markDateVisible(currentList);
        // Cleared first so a record from an earlier window can't survive when the new one has no
        // match.
        currentData = null;
        currentPosition = 0;
        // latest record of the anchor day, else the latest of the window
        for (int i = currentList.size() - 1; i >= 0; i--) {
            if (anchor.equals(currentList.get(i).getRecordDate())) {
                currentData = currentList.get(i);
                currentPosition = i;
                break;
            }
        }
        // An empty list leaves currentData null and the position at 0.
        if (currentData == null && currentList.size() > 0) {
            currentPosition = currentList.size() - 1;
            currentData = currentList.get(currentPosition);
        }
        if (dataCallback != null) {
            dataCallback.requestSuccess(currentList);
        }
        // Advice is fetched only when a record exists and an advice callback is set; otherwise the
        // previous advice stays with its callback.
        if (currentData != null && adviceCallback != null) {
            requestAdviceByRecordId(currentData.getMonitorRecordId());
        }
    }

    /**
     * The date header shows on the first record of each day.
     */
    private void markDateVisible(List<RecordData> list) {
        // lastDay starts as null, so the first record always shows its header; a header marks each
        // change of day between neighbours, so a day split across the list gets more than one
        // header.
        String lastDay = null;
        for (RecordData record : list) {
            String day = record.getRecordDate();
            record.setDateVisible(!day.equals(lastDay));
            lastDay = day;
        }
    }

    /**
     * Moves the window one step: 0 back, 1 forward (never past today), and loads it.
     */
    public void moveDate(int direction) {
        // 0 shifts back one whole window and any other value shifts forward; in a week range
        // moveDate(0) moves the anchor 7 days back, and a forward step past today is clamped to
        // today in requestData.
        requestData(direction == 0 ? -rangeDays() : rangeDays());
    }

    /**
     * 2 day, 3 week, 4 month; loads the window of the new range.
     */
    public void switchRangeType(int range) {
        // Any other value returns without changing the range or loading.
        if (range == 2) {
            rangeType = RANGE_DAY;
        } else if (range == 3) {
            rangeType = RANGE_WEEK;
        } else if (range == 4) {
            rangeType = RANGE_MONTH;
        } else {
            return;
        }
        requestData(0);
    }

    /**
     * Draws the current list; with auto load on, a page that has no list yet loads one first.
     */
    public void refreshData() {
        // With auto load off or a list already present, this only redraws and sends no request.
        if (currentList == null && autoLoad) {
            requestData(0);
            return;
        }
        drawTrend();
    }

    private int rangeDays() {
        if (RANGE_WEEK.equals(rangeType)) {
            return 7;
        } else if (RANGE_MONTH.equals(rangeType)) {
            return 30;
        }
        return 1;
    }

    private String anchorDay() {
        // Only the first ten characters are used, so a full date-time set through setRecordTime
        // still works; a shorter or empty value falls back to today.
        if (!TextUtils.isEmpty(recordTime) && recordTime.length() >= 10) {
            return recordTime.substring(0, 10);
        }
        return DateUtils.formatDate(new Date());
    }

    // ------------------------------------------------------------------ chart

    protected void drawTrend() {
        if (trendMap == null) {
            return;
        }
        List<String> labels = new ArrayList<>();
        List<Float> first = new ArrayList<>();
        List<Float> second = new ArrayList<>();
        if (currentList != null) {
            for (RecordData record : currentList) {
                // A null time gives an empty label, and a time too short to cut is shown whole;
                // each record adds one label, so labels and line values keep the same indexes.
                String time = record.getRecordTime() != null ? record.getRecordTime() : "";
                // day: "HH:mm", week and month: "MM-dd"
                if (RANGE_DAY.equals(rangeType)) {
                    labels.add(time.length() >= 16 ? time.substring(11, 16) : time);
                } else {
                    labels.add(time.length() >= 10 ? time.substring(5, 10) : time);
                }
                addValues(record, first, second);
            }
        }

        trendMap.setMonitorType(trendType);
        // Types other than 0, 1 and 2, heart rate among them, all take the last branch with its
        // scale and band.
        if (trendType == 0) {
            trendMap.setScaleAttr(200, 0, 20);
            if (systolicChecked) {
                trendMap.setRangeValue(140, 90, Color.parseColor("#4d75fad9"));
            } else {
                trendMap.setRangeValue(90, 60, Color.parseColor("#4d75fad9"));
            }
            // the checked one is the main line
            trendMap.setLineData(systolicChecked ? first : second, systolicChecked ? second : first);
        } else if (trendType == 1) {
            trendMap.setScaleAttr(20, 0, 2);
            if (beforeMealChecked) {
                trendMap.setRangeValue(6, 4, Color.parseColor("#4d75fad9"));
            } else {
                trendMap.setRangeValue(9, 7, Color.parseColor("#4d75fad9"));
            }
            trendMap.setLineData(beforeMealChecked ? first : second, null);
        } else if (trendType == 2) {
            trendMap.setScaleAttr(120, 30, 10);
            // Equal bounds draw no normal range band.
            trendMap.setRangeValue(0, 0, 0);
            trendMap.setLineData(first, null);
        } else {
            trendMap.setScaleAttr(42, 34, 1);
            trendMap.setRangeValue(37, 36, Color.parseColor("#4d75fad9"));
            trendMap.setLineData(first, null);
        }
        // The labels must be set before resetLayout, because the map measures its width from the
        // label count.
        trendMap.setMainAttr(labels, landscape ? 60 : 50);
        trendMap.resetLayout();
    }

    /**
     * Blood pressure: systolic and diastolic of value1 "120/80". Blood sugar: value2 goes to the
     * before-meal line for the marks 1, 3, 5 and to the after-meal line for 2, 4, 6. Weight and
     * temperature: value1.
     */
    private void addValues(RecordData record, List<Float> first, List<Float> second) {
        // NaN marks a gap; each call adds exactly one entry to both lists, so both stay aligned
        // with the labels.
        float none = Float.NaN;
        if (trendType == 0) {
            // "120/80" gives 120 and 80; a null value, or one without exactly one slash, gives NaN
            // on both lines.
            String[] bp = record.getValue1() != null ? record.getValue1().split("/") : new String[0];
            first.add(bp.length == 2 ? parse(bp[0]) : none);
            second.add(bp.length == 2 ? parse(bp[1]) : none);
        } else if (trendType == 1) {
            // The mark is parsed as a float and truncated; an unreadable mark is NaN, which casts
            // to 0, so neither line gets the value. Mark "3" with value2 "5.6" puts 5.6 on the
            // first line and NaN on the second.
            int mark = (int) parse(record.getValue1());
            boolean before = mark == 1 || mark == 3 || mark == 5;
            boolean after = mark == 2 || mark == 4 || mark == 6;
            first.add(before ? parse(record.getValue2()) : none);
            second.add(after ? parse(record.getValue2()) : none);
        } else {
            first.add(parse(record.getValue1()));
            second.add(none);
        }
    }

    /**
     * Any failure, including a null value, yields NaN instead of an exception, so a bad record
     * just leaves a gap.
     */
    private float parse(String value) {
        try {
            return Float.parseFloat(value);
        } catch (Exception e) {
            return Float.NaN;
        }
    }

    /**
     * Marks which of the two series icons is checked.
     */
    public void updateIcons(ImageView firstIcon, ImageView secondIcon, boolean firstChecked) {
        // A null icon is skipped; the unchecked icon is dimmed to 40% alpha.
        if (firstIcon != null) {
            firstIcon.setSelected(firstChecked);
            firstIcon.setAlpha(firstChecked ? 1f : 0.4f);
        }
        if (secondIcon != null) {
            secondIcon.setSelected(!firstChecked);
            secondIcon.setAlpha(firstChecked ? 0.4f : 1f);
        }
    }

    // ------------------------------------------------------------------ advice

    public void setAdviceCallback(IMonitorDetailAdviceCallback adviceCallback) {
        this.adviceCallback = adviceCallback;
    }

    /**
     * Sets the callback the next advice request answers.
     */
    public void requestAdvice(IMonitorDetailAdviceCallback callback) {
        // This overload only stores the callback and sends nothing; the next
        // requestAdviceByRecordId, or the next load that finds a record, answers it.
        setAdviceCallback(callback);
    }

    public void requestAdvice(int monitorRecordId) {
        requestAdviceByRecordId(monitorRecordId);
    }

    public void requestAdviceByRecordId(int monitorRecordId) {
        // Captured once, so the response answers the callback that was set when this request
        // started, even if setAdviceCallback replaces it later.
        final IMonitorDetailAdviceCallback callback = adviceCallback;
        if (callback != null) {
            callback.startRequest();
        }
        api.getDoctorAdvice(monitorRecordId, String.valueOf(trendType))
                .compose(lifecycleProvider.<List<MonitorDoctorAdviceData>>bindToLifecycle())
                .map(new TapFunction<List<MonitorDoctorAdviceData>>() {
                    @Override
                    public void onValue(List<MonitorDoctorAdviceData> data) {
                        if (callback != null) {
                            callback.requestSuccess(data);
                        }
                    }
                })
                .onErrorResumeNext(new HttpErrorHandler<List<MonitorDoctorAdviceData>>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (callback != null) {
                            callback.requestFail(throwable);
                        }
                    }
                })
                .subscribe(new HttpObservable<>());
    }

    /**
     * The record whose advice is shown: the current one.
     */
    public RecordData getRecord() {
        // Returns the same field as getCurrentData.
        return currentData;
    }

    // ------------------------------------------------------------------ state

    public void setDataCallback(IMonitorDetailDataCallback dataCallback) {
        this.dataCallback = dataCallback;
    }

    public void setTrendMap(MonitorDetailTrendMap trendMap) {
        this.trendMap = trendMap;
    }

    public void setTrendType(int trendType) {
        this.trendType = trendType;
    }

    public void setAutoLoad(boolean autoLoad) {
        this.autoLoad = autoLoad;
    }

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
    }

    public String getRangeType() {
        return rangeType;
    }

    public void setRangeType(String rangeType) {
        // Other strings are ignored; no new load starts until requestData or a range switch.
        if (RANGE_DAY.equals(rangeType) || RANGE_WEEK.equals(rangeType) || RANGE_MONTH.equals(rangeType)) {
            this.rangeType = rangeType;
        }
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    /**
     * Only the first ten characters count as the anchor, and a day after today is clamped at the
     * next request.
     */
    public void setRecordTime(String recordTime) {
        this.recordTime = recordTime;
    }

    public List<RecordData> getCurrentList() {
        return currentList;
    }

    /**
     * This doesn't recompute currentData, currentPosition or the date headers; drawTrend uses the
     * list on its next draw.
     */
    public void setCurrentList(List<RecordData> currentList) {
        this.currentList = currentList;
    }

    public RecordData getCurrentData() {
        return currentData;
    }

    public void setCurrentData(RecordData currentData) {
        this.currentData = currentData;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public boolean isSystolicChecked() {
        return systolicChecked;
    }

    public void setSystolicChecked(boolean systolicChecked) {
        this.systolicChecked = systolicChecked;
    }

    public boolean isBeforeMealChecked() {
        return beforeMealChecked;
    }

    public void setBeforeMealChecked(boolean beforeMealChecked) {
        this.beforeMealChecked = beforeMealChecked;
    }
}
