/*
 * Binds one blood sugar record into a history list row. It maps the record's slot code to a label
 * and to a fasting or after-meal range, then shows the label with the raw value text and the
 * record time, and marks the row normal or abnormal. For abnormal values it adds a leading up or
 * down arrow. The arrow's cut-off depends on the slot kind and on whether
 * MonitorConfig.getUserType() returns "0". One delegate instance serves every row, and
 * isForViewType accepts any item.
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
import com.meldavel.user.MonitorConfig;

public class BloodSugarItemDelegate extends SimpleItemViewDelegate {
    /**
     * Used only to load the arrow drawables in bindRecord.
     */
    private Context context;

    public BloodSugarItemDelegate(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.lv_item_history_record_blood_sugar;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void convert(CommonViewHolder holder, Object item, int position) {
        // Items that reach this delegate must be RecordData; any other type throws
        // ClassCastException.
        bindRecord(holder, (RecordData) item, position);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void bindRecord(CommonViewHolder holder, RecordData recordData, int position) {
        String tempSugarType = recordData.getValue1();
        // value2 holds the reading as text. It is parsed once here for the range checks, while the
        // text itself is shown unchanged further down.
        float tempSugar = parseValue(recordData.getValue2());

        // Odd slot codes "1", "3" and "5" map to 0, even codes "2", "4" and "6" map to 1, and any
        // other code maps to -1.
        int type = 0; // 0空腹, 1餐后

        String tagText = "";
        switch (tempSugarType) {
            case "1": // 早餐前
                tagText = "早餐前";
                type = 0;
                break;
            case "2": // 早餐后
                tagText = "早餐后";
                type = 1;
                break;
            case "3": // 午餐前
                tagText = "午餐前";
                type = 0;
                break;
            case "4": // 午餐后
                tagText = "午餐后";
                type = 1;
                break;
            case "5": // 晚餐前
                tagText = "晚餐前";
                type = 0;
                break;
            case "6": // 晚餐后
                tagText = "晚餐后";
                type = 1;
                break;
            default:
                tagText = "临时";
                type = -1;
                break;
        }

        float tempInnerSugar = tempSugar;
        String tempSugarValue = recordData.getValue2();
        // For example, slot "2" with value "8.1" shows that slot's label, a colon and "8.1"; the
        // number is not reformatted.
        String textValue = String.format("%s: %s", tagText, tempSugarValue);
        TextView tvSugarValue = (TextView) holder.getView(R.id.tv_sugar_value);
        tvSugarValue.setText(textValue);

        boolean isNormal = false; // 是否正常: true正常, false异常
        if (type == 0) { // 空腹
            // Both bounds are inclusive, so 3.9 and 6.1 count as normal. An unparsable value
            // becomes 0 and is therefore abnormal.
            isNormal = 3.9 <= tempInnerSugar && tempInnerSugar <= 6.1;
        } else if (type == 1) { // 餐后数据
            isNormal = 6.7 <= tempInnerSugar && tempInnerSugar <= 9.4;
        } else { // 其他全用空腹标准
            // Slot type -1 is judged by the fasting range but gets no arrow below, because the
            // arrow branches cover only types 0 and 1.
            isNormal = 3.9 <= tempInnerSugar && tempInnerSugar <= 6.1;
        }

        holder.setText(R.id.tv_sugar_record_time, recordData.getRecordTime());

        if (isNormal) {
            holder.
                    setImageResource(R.id.iv_sugar_state_icon, R.drawable.monitor_ic_detail_data_normal)
                    .setText(R.id.tv_sugar_state_desc, "正常")
                    .setTextColor(R.id.tv_sugar_state_desc, Color.parseColor("#666666"));
        } else {
            holder.setImageResource(R.id.iv_sugar_state_icon, R.drawable.monitor_ic_detail_data_abnormal)
                    .setText(R.id.tv_sugar_state_desc, "异常")
                    .setTextColor(R.id.tv_sugar_state_desc, Color.parseColor("#fe903f"));
        }

        Drawable upDraw = ContextCompat.getDrawable(context, R.drawable.ic_monitor_data_height);
        Drawable downDraw = ContextCompat.getDrawable(context, R.drawable.ic_monitor_data_low);

        String sex = MonitorConfig.getUserType();

        // Rows are recycled, so any arrow left from a previously bound abnormal record is cleared
        // before the decision is made again.
        tvSugarValue.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
        if (!isNormal) {
            if (type == 0) { // 空腹
                // Fasting split for user type "0": an abnormal 6.5 is not below 5.1 and gets the
                // up arrow, while 3.2 gets the down arrow.
                if (sex.equals(String.valueOf(0))) {
                    if (tempInnerSugar < 5.1) {
                        tvSugarValue.setCompoundDrawablesRelativeWithIntrinsicBounds(downDraw, null, null, null);
                    } else {
                        tvSugarValue.setCompoundDrawablesRelativeWithIntrinsicBounds(upDraw, null, null, null);
                    }
                } else {
                    // Fasting split for any other user type: 3.5 is below 3.9 and gets the down
                    // arrow, while 6.8 gets the up arrow.
                    if (tempInnerSugar < 3.9) {
                        tvSugarValue.setCompoundDrawablesRelativeWithIntrinsicBounds(downDraw, null, null, null);
                    } else {
                        tvSugarValue.setCompoundDrawablesRelativeWithIntrinsicBounds(upDraw, null, null, null);
                    }
                }
            } else if (type == 1) { // 餐后
                // After-meal splits are 6.7 for user type "0" and 7.8 otherwise; for example, 6.2
                // gets the down arrow and 10.2 gets the up arrow.
                if (sex.equals(String.valueOf(0))) {
                    if (tempInnerSugar < 6.7) {
                        tvSugarValue.setCompoundDrawablesRelativeWithIntrinsicBounds(downDraw, null, null, null);
                    } else {
                        tvSugarValue.setCompoundDrawablesRelativeWithIntrinsicBounds(upDraw, null, null, null);
                    }
                } else {
                    if (tempInnerSugar < 7.8) {
                        tvSugarValue.setCompoundDrawablesRelativeWithIntrinsicBounds(downDraw, null, null, null);
                    } else {
                        tvSugarValue.setCompoundDrawablesRelativeWithIntrinsicBounds(upDraw, null, null, null);
                    }
                }
            }
        }
    }

    /**
     * Returns 0 when val is null or not a number, because Float.valueOf throws and the catch keeps
     * the initial 0.
     */
    private float parseValue(String val) {
        float value = 0;
        try {
            value = Float.valueOf(val);
        } catch (Exception e) {

        }

        return value;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        return isForViewType((RecordData) item, position);
    }

    /**
     * Accepts every record, and it is the only delegate its adapter registers.
     */
    public boolean isForViewType(RecordData item, int position) {
        return true;
    }
}
