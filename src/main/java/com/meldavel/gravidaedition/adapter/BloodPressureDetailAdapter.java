/*
 * Turns a list of RecordData blood-pressure records into list rows with a date, the record time, a
 * coloured icon and a text block holding the reading, mean pressure, pulse and a status label. The
 * list field is the caller's own list object, so the caller's changes show after
 * notifyDataSetChanged.
 */
package com.meldavel.gravidaedition.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldavel.gravidaedition.R;
import com.meldavel.gravidaedition.entity.RecordData;

import java.util.ArrayList;

/**
 * 显示血压数据的适配器
 */
public class BloodPressureDetailAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<RecordData> mList;

    public BloodPressureDetailAdapter(Context context, ArrayList<RecordData> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder2 viewHolder2 = null;
        String note = "";
        // Rows are recycled: a new view gets a ViewHolder2 stored as its tag, and a reused view
        // gives its holder back from the tag.
        if (convertView == null) {
            viewHolder2 = new ViewHolder2();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.lv_item_history_data, parent, false);
            viewHolder2.dateText = (TextView) convertView.findViewById(R.id.tv_test_date);
            viewHolder2.icon = (ImageView) convertView.findViewById(R.id.iv_temperature);
            viewHolder2.detailText = (TextView) convertView.findViewById(R.id.tv_test_data);
            viewHolder2.timeText = (TextView) convertView.findViewById(R.id.tv_test_time);
            convertView.setTag(viewHolder2);
        } else {
            viewHolder2 = (ViewHolder2) convertView.getTag();
        }
        RecordData itemx = mList.get(position);
        String recordTime = itemx.getRecordTime();
        // Takes the characters at indexes 5 through 9, so recordTime must be at least 10
        // characters long or substring throws.
        String date = recordTime.substring(5, 10);
        viewHolder2.dateText.setText(date);
        viewHolder2.timeText.setText(itemx.getRecordTime());
        String bps=itemx.getValue1();
        // value1 must hold "systolic/diastolic" with integers on both sides; text without a slash
        // or with non-numeric parts makes the parsing below throw.
        String[] bp=bps.split("/");
        int systolicBloodPress = Integer.parseInt(bp[0]);
        int diastolicBloodPress = Integer.parseInt(bp[1]);
        // Mean pressure with integer division: 120/80 gives (120 + 160) / 3 = 280 / 3 = 93.
        int meanBloodPressure =(systolicBloodPress + 2 * diastolicBloodPress)/3;
        int pulseInt=0;
        try {
            // Pulse stays 0 when value2 is null or not an integer.
            pulseInt=Integer.parseInt(itemx.getValue2());
        }catch (Exception e){

        }

        // Normal is 90–140 systolic with 60–90 diastolic, high is 160+ with 95+, and borderline is
        // 141–159 with 91–94. Mixed bands fall to the single-side labels, diastolic first: 165/92
        // gives 舒张压偏高. Every reading gets a label here. The text prints systolic before diastolic,
        // as value1 holds them ("120/80").
        if (diastolicBloodPress >= 60 && systolicBloodPress >= 90) {
            if (diastolicBloodPress <= 90 && systolicBloodPress <= 140) {
                if (diastolicBloodPress >= 60 && diastolicBloodPress <= 90 && systolicBloodPress >= 90 && systolicBloodPress <= 140) { // 60-90 90-140
                    note = "血压: " + String.valueOf(systolicBloodPress) + "/" + String.valueOf(diastolicBloodPress) + "; 平均压: " + String.valueOf(meanBloodPressure) + "; 脉率: " + String.valueOf(pulseInt)+"\n血压正常";
                } else {
                    note = "";
                }
            } else if (diastolicBloodPress > 94 && systolicBloodPress > 159) { // 95+ 160+
                note = "血压: " + String.valueOf(systolicBloodPress) + "/" + String.valueOf(diastolicBloodPress) + "; 平均压: " + String.valueOf(meanBloodPressure) + "; 脉率: " + String.valueOf(pulseInt)+"\n高血压";
            } else if (diastolicBloodPress > 90 && diastolicBloodPress < 95 && systolicBloodPress>140  && systolicBloodPress <160
                    ) { // 91-94 141-159
                note = "血压: " + String.valueOf(systolicBloodPress) + "/" + String.valueOf(diastolicBloodPress) + "; 平均压: " + String.valueOf(meanBloodPressure) + "; 脉率: " + String.valueOf(pulseInt)+"\n临界高血压";
            }
                    else {
                // Here 150/85 has diastolic not over 90, so it falls to 收缩压偏高.
                if (diastolicBloodPress > 90) {
                    note = "血压: " + String.valueOf(systolicBloodPress) + "/" + String.valueOf(diastolicBloodPress) + "; 平均压: " + String.valueOf(meanBloodPressure) + "; 脉率: " + String.valueOf(pulseInt)+"\n舒张压偏高";
                }else if(systolicBloodPress > 140){
                    note = "血压: " + String.valueOf(systolicBloodPress) + "/" + String.valueOf(diastolicBloodPress) + "; 平均压: " + String.valueOf(meanBloodPressure) + "; 脉率: " + String.valueOf(pulseInt)+"\n收缩压偏高";
                }
            }
        } else {
            // Reached when diastolic is under 60 or systolic under 90: both low gives 低血压 (85/55);
            // otherwise the low side gets its own label, systolic checked first, so 85/70 gives
            // 收缩压偏低 and 110/55 gives 舒张压偏低.
            if (diastolicBloodPress < 60 && systolicBloodPress<90) {
                note = "血压: " + String.valueOf(systolicBloodPress) + "/" + String.valueOf(diastolicBloodPress) + "; 平均压: " + String.valueOf(meanBloodPressure) + "; 脉率: " + String.valueOf(pulseInt)+"\n低血压";
            }else{
                if(systolicBloodPress<90){
                    note = "血压: " + String.valueOf(systolicBloodPress) + "/" + String.valueOf(diastolicBloodPress) + "; 平均压: " + String.valueOf(meanBloodPressure) + "; 脉率: " + String.valueOf(pulseInt)+"\n收缩压偏低";
                }else if(diastolicBloodPress<60){
                    note = "血压: " + String.valueOf(systolicBloodPress) + "/" + String.valueOf(diastolicBloodPress) + "; 平均压: " + String.valueOf(meanBloodPressure) + "; 脉率: " + String.valueOf(pulseInt)+"\n舒张压偏低";
                }
            }
        }
        viewHolder2.detailText.setText(note);

        // The icon depends only on row position, not on the reading: positions 0, 1 and 2 get red,
        // yellow and dark, then the cycle repeats, so position 4 gets yellow.
        Drawable[] drawables = {mContext.getResources().getDrawable(R.drawable.ic_red),
                mContext.getResources().getDrawable(R.drawable.ic_yellow),
                mContext.getResources().getDrawable(R.drawable.ic_dark)};
        viewHolder2.icon.setBackgroundDrawable(drawables[position % 3]);
        return convertView;
    }

    /**
     * Caches the four views of a row layout so recycled rows skip findViewById.
     */
    static class ViewHolder2 {
        ImageView icon;
        TextView timeText;
        TextView dateText;
        TextView detailText;
    }


}
