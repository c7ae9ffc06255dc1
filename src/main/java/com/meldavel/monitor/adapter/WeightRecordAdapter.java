/*
 * Item delegate that fills each row of a weight history list from a RecordData: an icon, the time,
 * a weight and BMI line, and a BMI category computed from the BMI text.
 */
package com.meldavel.monitor.adapter;

import android.content.Context;

import com.meldavel.framework.baseadapters.base.CommonViewHolder;
import com.meldavel.framework.baseadapters.base.SimpleItemViewDelegate;
import com.meldavel.library.bean.RecordData;
import com.meldavel.monitor.R;

/**
 * Draws one weight record: weight (value1), BMI (value2), time and the BMI state.
 */
public class WeightRecordAdapter extends SimpleItemViewDelegate<RecordData> {
    /**
     * The icon cycles with the row position, not the data: rows 0, 1, 2, 3 get red, yellow, dark,
     * red.
     */
    private static final int[] ICONS = {R.drawable.ic_red, R.drawable.ic_yellow, R.drawable.ic_dark};

    private Context context;

    public WeightRecordAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.lv_item_history_record_weight;
    }

    @Override
    public boolean isForViewType(RecordData item, int position) {
        return true;
    }

    @Override
    public void convert(CommonViewHolder holder, RecordData record, int position) {
        // Values go into the line as stored; a null shows as the text null.
        holder.setImageResource(R.id.iv_history_record_weight, ICONS[position % ICONS.length])
                .setText(R.id.tv_history_record_weight_time, record.getRecordTime())
                .setText(R.id.tv_history_record_weight_data,
                        String.format("体重:%s; BMI:%s", record.getValue1(), record.getValue2()))
                .setText(R.id.tv_history_record_weight_state, bmiState(record.getValue2()));
    }

    /**
     * Under 18.5 偏瘦, under 24 正常, under 28 偏胖, else 肥胖; unreadable BMI shows nothing.
     */
    private String bmiState(String value) {
        float bmi;
        // Catches null as well as unreadable text, since parseFloat throws on both.
        try {
            bmi = Float.parseFloat(value);
        } catch (Exception e) {
            return "";
        }
        // Each bound is exclusive: 18.5 is 正常 and 24.0 is 偏胖.
        if (bmi < 18.5f) {
            return "偏瘦";
        } else if (bmi < 24f) {
            return "正常";
        } else if (bmi < 28f) {
            return "偏胖";
        }
        return "肥胖";
    }
}
