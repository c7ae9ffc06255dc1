/*
 * Keeps blood-pressure records for the record centre list in a LinkedList that grows at both ends:
 * refresh puts a batch in front and addPagingData appends a batch at the back, each followed by
 * notifyDataSetChanged. getView parses each record's "systolic/diastolic" value into one line with
 * the readings, mean pressure and pulse, plus a status label. The ids of the head and tail records
 * are exposed to callers.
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
import com.meldavel.library.bean.RecordData;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 记录中心 血压记录的适配器
 */
public class BloodPressureHistoryDataAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private LinkedList<RecordData> mCountries;// 用来存放数据
    private Context mContext;

    /**
     * 构造函数，初始化变量
     */
    public BloodPressureHistoryDataAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        mCountries = new LinkedList<RecordData>();
        this.mContext = context;
    }

    /**
     * Returns the monitorRecordId of the head record, or 0 when the list is empty.
     */
    public int getFistItemId() {
        return (mCountries != null && mCountries.size() > 0) ? mCountries
                .get(0).getMonitorRecordId() : 0;
    }

    /**
     * Returns the monitorRecordId of the tail record, or 0 when the list is empty.
     */
    public int getLastItemId() {
        return (mCountries != null && mCountries.size() > 0) ? mCountries
                .get(mCountries.size() - 1).getMonitorRecordId() : 0;
    }

    @Override
    public int getCount() {
        return mCountries.size();
    }

    @Override
    public Object getItem(int position) {
        return this.getBloodPressure(position);
    }

    /**
     * Walks the list counting positions and returns the match; a position past the end yields null
     * rather than an exception.
     */
    private RecordData getBloodPressure(int position) {
        int i = 0;
        RecordData item = null;
        Iterator<RecordData> iterator = mCountries.iterator();
        while (iterator.hasNext()) {
            RecordData s = iterator.next();
            if (i == position)
                return s;
            i++;
        }
        return item;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 清空适配器数据
     */
    public void clear() {
        mCountries.clear();
        notifyDataSetChanged();
    }

    /**
     * 将集合按原有顺序插入到适配器数据的开头
     */
    public void refresh(List<RecordData> list) {
        // Walks the batch back to front while calling addFirst, so it lands at the head in its own
        // order: existing [C] with batch [A, B] adds B, then A, and ends as [A, B, C]. An empty
        // batch only triggers a redraw.
        for (int i = list.size() - 1; i >= 0; i--) {
            mCountries.addFirst(list.get(i));
        }

        notifyDataSetChanged();
    }

    /**
     * 将分页数据追加到适配器数据的末尾
     */

    public void addPagingData(List<RecordData> list) {
        // Appends in the batch's order; neither this nor refresh checks for records already
        // present.
        int mSize = list.size();
        for (int i = 0; i < mSize; i++) {
            mCountries.addLast(list.get(i));
        }
        // 通知数据重置
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(
                    R.layout.lv_item_history_record_blood_pressure, parent,
                    false);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView
                    .findViewById(R.id.iv_history_record_blood_pressure);
            holder.dateText = (TextView) convertView
                    .findViewById(R.id.tv_history_record_blood_pressure_date);
            holder.timeText = (TextView) convertView
                    .findViewById(R.id.tv_history_record_blood_pressure_time);
            holder.stateText = (TextView) convertView
                    .findViewById(R.id.tv_history_record_blood_pressure_state);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The icon depends only on row position: positions 0, 1, 2 get red, yellow, dark, then it
        // repeats.
        Drawable[] drawables = {mContext.getResources().getDrawable(R.drawable.ic_red),
                mContext.getResources().getDrawable(R.drawable.ic_yellow),
                mContext.getResources().getDrawable(R.drawable.ic_dark)};
        RecordData item = this.mCountries.get(position);
        String bps=item.getValue1();
        // value1 must hold "systolic/diastolic" integers; text without a slash or with non-numeric
        // parts makes the parsing throw.
        String[] bp=bps.split("/");
        int systolicBloodPress = Integer.parseInt(bp[0]);// 收缩压
        int diastolicBloodPress = Integer.parseInt(bp[1]);// 舒张压
        // Integer division: 130/85 gives (130 + 170) / 3 = 100.
        int meanBloodPressure =(systolicBloodPress + 2 * diastolicBloodPress)/3;
        int pulseInt = 0;
        try {
            // Pulse stays 0 when value2 is null or not an integer.
            pulseInt=Integer.parseInt(item.getValue2());
        } catch (Exception e) {

        }
        holder.icon.setImageDrawable(drawables[position % 3]);
        holder.timeText.setText(item.getRecordTime());
        // The numbers go to the date field; the state field below gets only the label.
        holder.dateText.setText("收缩压:" + systolicBloodPress
                + "; 舒张压:" + diastolicBloodPress
                + "; 平均压:" + meanBloodPressure + "; 脉率: "+pulseInt);

        String note = "";
        // Normal needs systolic 90–140 and diastolic 60–90; 160+/95+ is high and 141–159/91–94
        // borderline. Other raised readings get the diastolic label before the systolic one
        // (150/100 gives 舒张压偏高, 150/85 gives 收缩压偏高). Low readings give 低血压 when both sides are
        // low, otherwise the low side's label, systolic checked first.
        if (diastolicBloodPress >= 60 && systolicBloodPress >= 90) {
            if (diastolicBloodPress <= 90 && systolicBloodPress <= 140) {
                if (diastolicBloodPress >= 60 && diastolicBloodPress <= 90 && systolicBloodPress >= 90 && systolicBloodPress <= 140) { // 60-90 90-140
                    note = "血压正常";
                } else {
                    note = "";
                }
            } else if (diastolicBloodPress > 94 && systolicBloodPress > 159) { // 95+ 160+
                note = "高血压";
            } else if (diastolicBloodPress > 90 && diastolicBloodPress < 95 && systolicBloodPress>140  && systolicBloodPress <160
                    ) { // 91-94 141-159
                note = "临界高血压";
            }
            else {
               if (diastolicBloodPress > 90) {
                   note = "舒张压偏高";
               }else if(systolicBloodPress > 140){
                   note = "收缩压偏高";
               }
            }
        } else {
            if (diastolicBloodPress < 60 && systolicBloodPress<90) {
                note = "低血压";
            }else{
                if(systolicBloodPress<90){
                    note = "收缩压偏低";
                }else if(diastolicBloodPress<60){
                    note = "舒张压偏低";
                }
            }
        }
        holder.stateText.setText(note);
        return convertView;
    }

    /**
     * Caches the four views of a row so recycled rows skip findViewById.
     */
    public static class ViewHolder {
        ImageView icon;
        TextView timeText;
        TextView dateText;
        TextView stateText;
    }
}
