/*
 * Renders one heart rate monitoring session: the averages of the heart and breath rate extremes,
 * the calories, the start and stop times and the duration between them. Tapping the row asks
 * MonitorDetailAdviceHelper for the doctor advice on that record. On success, the record and the
 * advice list are handed back to the hosting activity as its result, and the activity finishes.
 * The date and decimal formats are built once and reused for every row.
 */
package com.meldavel.monitor.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.meldavel.framework.baseadapters.base.CommonViewHolder;
import com.meldavel.framework.baseadapters.base.SimpleItemViewDelegate;
import com.meldavel.framework.util.DateUtils;
import com.meldavel.library.bean.MonitorDoctorAdviceData;
import com.meldavel.library.viewmodel.base.BaseLifecycleViewModel;
import com.meldavel.monitor.R;
import com.meldavel.monitor.bean.HeartRateHistoryData;
import com.meldavel.monitor.helper.IMonitorDetailAdviceCallback;
import com.meldavel.monitor.helper.MonitorDetailAdviceHelper;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class HeartRateHistoryItemDelegate extends SimpleItemViewDelegate {
    private Context context;
    /**
     * Built with the fixed argument 6 and shared by all rows, so each tap registers a new callback
     * on this one helper.
     */
    private MonitorDetailAdviceHelper helper;
    private SimpleDateFormat df;
    private DecimalFormat format;

    public HeartRateHistoryItemDelegate(Context context, BaseLifecycleViewModel viewModel, FragmentManager fragmentManager) {
        this.context = context;
        helper = new MonitorDetailAdviceHelper(context, 6, viewModel, fragmentManager);
        // This pattern must match the text of the start and stop times, or getDurationSeconds
        // returns 0.
        df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Always two decimal places; for example, 123.4 becomes "123.40".
        format = new DecimalFormat("0.00");
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.layout_history_record_heart_rate_item;
    }

    @Override
    public void convert(CommonViewHolder holder, Object item, int position) {
        bindRecord(holder, (HeartRateHistoryData) item, position);
    }

    public void bindRecord(CommonViewHolder holder, HeartRateHistoryData heartRateHistoryData, int position) {
        // Integer division truncates: a max of 90 and a min of 61 give 151 / 2 = 75.
        int avgHR = (heartRateHistoryData.getMaxHeartRate() + heartRateHistoryData.getMinHeartRate()) / 2;
        int avgBR = (heartRateHistoryData.getMaxBreathRate() + heartRateHistoryData.getMinBreathRate()) / 2;
        int calorieConsume = heartRateHistoryData.getCalorieConsume();

        holder.setText(R.id.tv_heart_value, String.format("%sBPM", String.valueOf(avgHR)))
                .setText(R.id.tv_breath_value, String.format("%sBPM", String.valueOf(avgBR)))
                .setText(R.id.tv_calorie_value, String.format("%sCAL", formatCalorie(calorieConsume / 100f)))
                .setText(R.id.tv_start_time, String.format("开始:%s", heartRateHistoryData.getStartRecordTime()))
                .setText(R.id.tv_stop_time, String.format("结束:%s", heartRateHistoryData.getStopRecordTime()))
                .setText(R.id.tv_time_long, String.format("时长:%s", DateUtils.formatDuration(getDurationSeconds(heartRateHistoryData.getStartRecordTime(), heartRateHistoryData.getStopRecordTime()))));

        // The listener is set on every bind and replaces the one from the recycled row, so a tap
        // always refers to the record currently bound.
        holder.getView(R.id.rl_heart_rate_normal).setOnClickListener(view -> {
            openAdvice(heartRateHistoryData, view);
        });
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        return isForViewType((HeartRateHistoryData) item, position);
    }

    public boolean isForViewType(HeartRateHistoryData item, int position) {
        return true;
    }

    private void openAdvice(HeartRateHistoryData recordData, View view) {
        // The callback is set before the request is sent. The start and fail callbacks do nothing,
        // so a failed request leaves the screen unchanged.
        helper.requestAdvice(new IMonitorDetailAdviceCallback() {
            @Override
            public void startRequest() {
            }

            @Override
            public void requestSuccess(List<MonitorDoctorAdviceData> advices) {
                // Only an Activity context can receive the result; with any other context the
                // advice is dropped.
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    Intent intent = new Intent();
                    intent.putExtra("record_data", recordData);
                    // The cast requires the list object to be Serializable at runtime, or it
                    // throws ClassCastException.
                    intent.putExtra("record_list", (Serializable) advices);
                    // Result code 1100 is returned together with the record_data and record_list
                    // extras.
                    activity.setResult(1100, intent);
                    activity.finish();
                }
            }

            @Override
            public void requestFail(Throwable e) {
            }
        });
        helper.requestAdviceByRecordId(recordData.getMonitorRecordId());
    }

    private long getDurationSeconds(String startTime, String stopTime) {
        long startTimeTs = 0L;
        long stopTimeTs = 0L;

        try {
            // Both parse calls share df, and if either one fails the whole duration becomes 0.
            startTimeTs = df.parse(startTime).getTime();
            stopTimeTs = df.parse(stopTime).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0L;
        }

        // Converts milliseconds to whole seconds, truncating the remainder; a stop time before the
        // start gives a negative count.
        return (stopTimeTs - startTimeTs) / 1000L;
    }

    private String formatCalorie(float calorie) {
        return format.format(calorie);
    }
}
