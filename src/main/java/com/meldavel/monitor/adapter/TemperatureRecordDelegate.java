/*
 * Draws one temperature history row. The delegate accepts every record; convert parses value1 as a
 * float, shows it with the record time, and marks it normal or abnormal by range. An abnormal row
 * also gets a down or up drawable before the value, depending on which side of the range it falls.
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

public class TemperatureRecordDelegate extends SimpleItemViewDelegate<RecordData> {

    private Context context;

    public TemperatureRecordDelegate(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.lv_item_history_record_temperature;
    }

    @Override
    public boolean isForViewType(RecordData item, int position) {
        // acceptsRecord always returns true, so this delegate claims every item it is asked about.
        return acceptsRecord(item, position);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void convert(CommonViewHolder holder, RecordData record, int position) {
        convertTemperature(holder, record, position);
    }

    public boolean acceptsRecord(RecordData record, int position) {
        return true;
    }

    /**
     * Relative compound drawables need API 17, hence the annotation here and on convert.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void convertTemperature(CommonViewHolder holder, RecordData record, int position) {
        String value = record.getValue1();
        // A null or unparseable value becomes 0, which falls below the range and shows as a low
        // abnormal reading.
        float temp = parseTemperature(value);

        holder.setText(R.id.tv_temp_record_time, record.getRecordTime());
        TextView tv_temp_value = (TextView) holder.getView(R.id.tv_temp_value);

        // Displays the parsed float, so "36.50" shows as 36.5 and bad input shows as 0.0.
        tv_temp_value.setText(String.format("体温: %s", String.valueOf(temp)));

        // The range is inclusive, 36.0 to 37.3: 37.3 is normal, and 37.5 is abnormal with the up
        // drawable.
        if (temp >= 36.0 && temp <= 37.3) {
            holder.setImageResource(R.id.iv_temp_state_icon, R.drawable.monitor_ic_detail_data_normal);
            holder.setText(R.id.tv_temp_state_desc, "正常");
            holder.setTextColor(R.id.tv_temp_state_desc, Color.parseColor("#666666"));
            // Clears any arrow left on a recycled row.
            tv_temp_value.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
        } else {
            holder.setImageResource(R.id.iv_temp_state_icon, R.drawable.monitor_ic_detail_data_abnormal);
            holder.setText(R.id.tv_temp_state_desc, "异常");
            holder.setTextColor(R.id.tv_temp_state_desc, Color.parseColor("#fe903f"));

            Drawable iconUp = ContextCompat.getDrawable(context, R.drawable.ic_monitor_data_height);
            Drawable iconDown = ContextCompat.getDrawable(context, R.drawable.ic_monitor_data_low);
            // Values below 36.0 get the down drawable; anything else reaching this branch is above
            // 37.3 and gets the up drawable.
            tv_temp_value.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    temp < 36.0 ? iconDown : iconUp, null, null, null);
        }
    }

    private float parseTemperature(String value) {
        float temp = 0;
        try {
            temp = Float.valueOf(value);
        } catch (Exception e) {

        }
        return temp;
    }
}
