/*
 * Renders one blood-pressure record in a multi-type list row: the delegate claims every item, and
 * convert casts it to a record and fills the row. Values are parsed leniently, so unparsable
 * numbers show as 0 rather than throwing. A normal or abnormal verdict sets the state icon, text
 * and colour. When the reading is abnormal, a high or low marker also appears beside each
 * pressure.
 */
package com.meldavel.monitor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.meldavel.framework.baseadapters.base.CommonViewHolder;
import com.meldavel.framework.baseadapters.base.SimpleItemViewDelegate;
import com.meldavel.library.bean.RecordData;
import com.meldavel.monitor.R;

public class BloodPressureItemDelegate extends SimpleItemViewDelegate {

    private Context context;

    public BloodPressureItemDelegate(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.lv_item_history_record_blood_pressure;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        // acceptsRecord returns true for every record, so this delegate takes every item
        // regardless of position.
        return acceptsRecord((RecordData) item, position);
    }

    /**
     * The relative compound-drawable setter used while binding needs API 17, which this annotation
     * records.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void convert(CommonViewHolder holder, Object data, int position) {
        bindBloodPressure(holder, (RecordData) data, position);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void bindBloodPressure(CommonViewHolder holder, RecordData recordData, int position) {
        // parseIntSafely only guards the number parsing; a first value with no "/" still makes
        // data[1] throw.
        String[] data = recordData.getValue1().split("/");
        int systolic = parseIntSafely(data[0]);
        int diastolic = parseIntSafely(data[1]);
        // Integer division, so 110/70 yields (110 + 140) / 3 = 83.
        int mean = (systolic + 2 * diastolic) / 3;
        int rate = 0;
        try {
            rate = parseIntSafely(recordData.getValue2());
        } catch (Exception e) {
        }

        holder.setText(R.id.tv_pressure_record_time, recordData.getRecordTime());
        // 刷新控件值和控件的显示状态
        TextView tvSystolic = (TextView) holder.getView(R.id.tv_systolic_pressure);
        TextView tvDiastolic = (TextView) holder.getView(R.id.tv_diastolic_pressure);
        TextView tvMean = (TextView) holder.getView(R.id.tv_mean_pressure);
        TextView tvRate = (TextView) holder.getView(R.id.tv_pulse_rate);
        tvSystolic.setText(String.format("收缩压: %s", systolic));
        tvDiastolic.setText(String.format("舒张压: %s", diastolic));
        tvMean.setText(String.format("平均压: %s", mean));
        tvRate.setText(String.format("脉率: %s", rate));
        // 血压状态
        boolean isNormal = systolic > 90 && systolic <= 140
                && diastolic > 60 && diastolic <= 90;
        // Normal means systolic above 90 and up to 140, and diastolic above 60 and up to 90; 90/70
        // is abnormal because 90 is not above 90.
        if (isNormal) {
            holder.setImageResource(R.id.iv_pressure_state_icon, R.drawable.monitor_ic_detail_data_normal);
            holder.setText(R.id.tv_pressure_state_desc, "正常");
            holder.setTextColor(R.id.tv_pressure_state_desc, Color.parseColor("#666666"));
            // Rows are reused, so markers left by an earlier abnormal record must be cleared here.
            tvSystolic.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
            tvDiastolic.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
        } else {
            holder.setImageResource(R.id.iv_pressure_state_icon, R.drawable.monitor_ic_detail_data_abnormal);
            holder.setText(R.id.tv_pressure_state_desc, "异常");
            holder.setTextColor(R.id.tv_pressure_state_desc, Color.parseColor("#fe903f"));
            // 收缩压和舒张压的显示异常图标处理
            Drawable abnormalHeight = ContextCompat.getDrawable(context, R.drawable.ic_monitor_data_height);
            Drawable abnormalLow = ContextCompat.getDrawable(context, R.drawable.ic_monitor_data_low);
            // When the reading is abnormal, both values get an icon, even one in range. Each value
            // gets "low" only at or below its lower limit and "high" otherwise. For example, 120/50
            // marks systolic high and diastolic low.
            Drawable spDrawable = systolic <= 90 ? abnormalLow : abnormalHeight;
            Drawable dpDrawable = diastolic <= 60 ? abnormalLow : abnormalHeight;
            tvSystolic.setCompoundDrawablesRelativeWithIntrinsicBounds(spDrawable, null, null, null);
            tvDiastolic.setCompoundDrawablesRelativeWithIntrinsicBounds(dpDrawable, null, null, null);
        }
    }

    /**
     * Returns 0 for null, empty or non-numeric text, so a blank value displays as 0 instead of
     * throwing.
     */
    private int parseIntSafely(String data) {
        int result = 0;
        try {
            result = Integer.valueOf(data);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Public hook checked by isForViewType; as written it accepts all records at any position.
     */
    public boolean acceptsRecord(RecordData recordData, int position) {
        return true;
    }
}
