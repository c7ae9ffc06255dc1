/*
 * Shows a list of monitoring records as rows; the measurement kind is fixed at construction and
 * decides each row's text and its normal or abnormal styling. setData swaps the list and redraws.
 * onCreateViewHolder and onBindViewHolder hand off to createItem and bindItem, and bindItem finds
 * each row's views by id and fills them. bindItem picks a branch on viewType to build the text and
 * judge the reading, using the view model's number parsing, then colours the row and picks its
 * icon from that result. The date header appears only when the record asks for it.
 */
package com.meldavel.monitor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.meldavel.framework.util.DateUtils;
import com.meldavel.library.bean.RecordData;
import com.meldavel.monitor.R;
import com.meldavel.monitor.viewmodel.MonitorDetailViewModel;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DeviceDetailDataAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<RecordData> records;
    /**
     * Measurement kind shared by every row, from the bindItem branches: 0 blood pressure, 1 blood
     * sugar, 2 weight and BMI, 3 temperature.
     */
    private int viewType;
    private MonitorDetailViewModel viewModel;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItem is the only place this adapter builds holders, and it
        // always returns a DataViewHolder.
        bindItem((DataViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItem(parent, viewType);
    }

    public DeviceDetailDataAdapter(Context context, MonitorDetailViewModel viewModel, int viewType) {
        this.context = context;
        this.viewModel = viewModel;
        this.viewType = viewType;
    }

    /**
     * Replaces the list reference and redraws every row; a null list shows nothing because
     * getItemCount then returns 0.
     */
    public void setData(List<RecordData> records) {
        this.records = records;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.records != null ? this.records.size() : 0;
    }

    public DataViewHolder createItem(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(context)
                .inflate(R.layout.layout_monitor_device_detail_data_item, parent, false);
        return new DataViewHolder(convertView);
    }

    public void bindItem(@NonNull DataViewHolder holder, int position) {
        View itemView = holder.itemView;
        TextView tv_data_date = itemView.findViewById(R.id.tv_data_date);
        ImageView iv_data_icon = itemView.findViewById(R.id.iv_data_icon);
        LinearLayout ll_data_content = itemView.findViewById(R.id.ll_data_content);
        TextView tv_data_info = itemView.findViewById(R.id.tv_data_info);
        TextView tv_data_time = itemView.findViewById(R.id.tv_data_time);
        // Binding only happens for positions below getItemCount, so records is non-null here.
        RecordData record = records.get(position);

        tv_data_date.setText(formatDate(record.getRecordTime()));
        tv_data_date.setVisibility(record.isDateVisible() ? View.VISIBLE : View.GONE);
        String itemText = "";
        // Starts as normal, so a viewType outside 0–3 leaves the text empty and styles the row as
        // normal.
        boolean dataNormal = true;
        if (viewType == 2) {
            // For this kind the normal styling follows the view model's selection state, not a
            // value range.
            dataNormal = viewModel.isRecordSelected(record);
            itemText = String.format("体重:%skg   BMI:%s", record.getValue1(), record.getValue2());
        } else if (viewType == 3) {
            float temp = viewModel.parseFloat(record.getValue1());
            // The range is inclusive, 36.1 to 37.0: "36.8" is normal and "37.2" is abnormal.
            dataNormal = temp >= 36.1f && temp <= 37.0f;
            itemText = String.format("体温: %s", record.getValue1());
        } else if (viewType == 0) {
            String bp = record.getValue1();
            int systole = 0;
            int diaskole = 0;
            // Without a slash both pressures stay 0 and the text stays empty, so the check below
            // fails and the row shows as abnormal.
            if (bp.contains("/")) {
                systole = viewModel.parseInt(bp.split("/")[0]);
                diaskole = viewModel.parseInt(bp.split("/")[1]);
                // Weighted mean with integer division: 120/80 gives (120 + 160) / 3 = 93.
                int avg = (systole + 2 * diaskole) / 3;
                itemText = String.format("收缩压 %s  舒张压 %s  平均压 %s",
                        String.valueOf(systole), String.valueOf(diaskole), String.valueOf(avg));
            }
            // Lower bounds are exclusive and upper bounds inclusive: 140/90 is normal, but 90/60
            // is not.
            dataNormal = (systole > 90 && systole <= 140) && (diaskole > 60 && diaskole <= 90);
        } else if (viewType == 1) {
            String mealType = "";
            final String mealTypeStr = "早餐前";
            final String mealTypeEnd = "早餐后";
            final String lunchTypeStr = "午餐前";
            final String lunchTypeEnd = "午餐后";
            final String dinnerTypeStr = "晚餐前";
            final String dinnerTypeEnd = "晚餐后";
            // 1=早餐前 2=早餐后 3=午餐前 4=午餐后 5=晚餐前 6=晚餐后 其他=临时
            switch (record.getValue1()) {
                case "1":
                    mealType = mealTypeStr;
                    break;
                case "2":
                    mealType = mealTypeEnd;
                    break;
                case "3":
                    mealType = lunchTypeStr;
                    break;
                case "4":
                    mealType = lunchTypeEnd;
                    break;
                case "5":
                    mealType = dinnerTypeStr;
                    break;
                case "6":
                    mealType = dinnerTypeEnd;
                    break;
                default:
                    mealType = "临时";
                    break;
            }
            float bloodSugar = viewModel.parseFloat(record.getValue2());
            itemText = String.format("%s %s", mealType, record.getValue2());
            // Before-meal readings must be 3.9 to 6.1 inclusive; code "3" with "5.5" is normal.
            if (mealType.equals(mealTypeStr) || mealType.equals(lunchTypeStr) || mealType.equals(dinnerTypeStr)) {
                dataNormal = (bloodSugar >= 3.9 && bloodSugar <= 6.1);
            } else if (mealType.equals(mealTypeEnd) || mealType.equals(lunchTypeEnd) || mealType.equals(dinnerTypeEnd)) {
                // After-meal readings use 6.7 to 9.4; code "2" with "5.5" is abnormal.
                dataNormal = (bloodSugar >= 6.7 && bloodSugar <= 9.4);
            } else {
                dataNormal = (bloodSugar >= 3.9 && bloodSugar <= 6.1);
            }
        }

        // Background and icon are set on every bind, so a recycled row never keeps the previous
        // record's styling.
        if (dataNormal) {
            ll_data_content.setBackgroundColor(Color.parseColor("#F2FDF9"));
        } else {
            ll_data_content.setBackgroundColor(Color.parseColor("#FCF6F4"));
        }
        iv_data_icon.setImageResource(dataNormal ?
                R.drawable.monitor_ic_detail_data_normal : R.drawable.monitor_ic_detail_data_abnormal);

        tv_data_info.setText(itemText);
        // Shows the raw record time string, while the header above shows only its month and day.
        tv_data_time.setText(String.format("测试时间:%s ", record.getRecordTime()));
    }

    /**
     * Parses the full time with DateUtils and builds a month-day label. Calendar months count from
     * zero, hence the +1, so March 5 becomes "3月5日". Returns an empty string when parsing gives
     * null.
     */
    private String formatDate(String fullDate) {
        Date date = DateUtils.parseDate(fullDate);
        String newDate = "";
        if (date != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            newDate = String.format("%s月%s日",
                    calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        }
        return newDate;
    }

    class DataViewHolder extends RecyclerView.ViewHolder {

        public DataViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
