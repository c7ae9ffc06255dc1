/*
 * Fills one doctor advice row: the advice date trimmed to minutes and shown or hidden per entry, a
 * fixed icon, and the advice text.
 */
package com.meldavel.monitor.adapter;

import android.annotation.SuppressLint;

import com.meldavel.framework.baseadapters.base.CommonViewHolder;
import com.meldavel.framework.baseadapters.base.SimpleItemViewDelegate;
import com.meldavel.library.bean.MonitorDoctorAdviceData;
import com.meldavel.monitor.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class MonitorDoctorAdviceItemDelegate extends SimpleItemViewDelegate {
    @Override
    public int getItemViewLayoutId() {
        return R.layout.layout_monitor_device_detail_advice_item;
    }

    @Override
    public void convert(CommonViewHolder holder, Object item, int position) {
        bindRecord(holder, (MonitorDoctorAdviceData) item, position);
    }

    public void bindRecord(CommonViewHolder holder, MonitorDoctorAdviceData monitorDoctorAdviceData, int position) {
        holder.setText(R.id.tv_advice_date, formatAdviceDate(monitorDoctorAdviceData.getAddTime()))
                .setVisible(R.id.tv_advice_date, monitorDoctorAdviceData.isDateVisible())
                .setImageResource(R.id.iv_advice_icon, R.drawable.monitor_ic_detail_data_normal)
                .setText(R.id.tv_advice_content, monitorDoctorAdviceData.getContent());
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        return isForViewType((MonitorDoctorAdviceData) item, position);
    }

    public boolean isForViewType(MonitorDoctorAdviceData item, int position) {
        return true;
    }

    @SuppressLint("SimpleDateFormat")
    private String formatAdviceDate(String date) {
        String result = date;

        try {
            // Two new formatters are created on each call, so no formatter state is shared between
            // rows.
            SimpleDateFormat srcSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat targetSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

            result = targetSdf.format(srcSdf.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return result;
    }
}
