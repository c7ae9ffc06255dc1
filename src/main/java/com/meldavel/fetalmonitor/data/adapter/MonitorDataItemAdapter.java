/*
 * Binds one row of the monitoring-record list: a date header, a state icon, a time and duration
 * line, and two collapsible drawers, one for the doctor's advice and one for the duty doctor's
 * reply. MonitorDataItemListAdapter creates this delegate and pushes a copy of its item list
 * through setItems after every change. convert binds a full row. update redraws only the icon and
 * drawers from a Bundle built by replaceItemBundle. Each drawer keeps its expanded flag on the
 * MonitorDataItem through an IStateListener, and a click runs a 300 ms linear animation that
 * drives the drawer's change, switch and shadow calls.
 */
package com.meldavel.fetalmonitor.data.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldavel.fetalmonitor.data.R;
import com.meldavel.fetalmonitor.data.bean.MonitorDataItem;
import com.meldavel.fetalmonitor.data.view.MonitorDrawerView;
import com.meldavel.framework.baseadapters.base.CommonViewHolder;
import com.meldavel.framework.baseadapters.base.SimpleItemViewDelegate;
import com.meldavel.framework.util.CollectionUtils;
import com.meldavel.framework.util.DateUtils;
import com.meldavel.library.bean.MonitorData;
import com.meldavel.library.util.InterpolatorUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 监测数据列表子项Adapter
 */

public class MonitorDataItemAdapter extends SimpleItemViewDelegate {

    /**
     * Inflater handed to each drawer so it can inflate its outer and inner layouts.
     */
    private LayoutInflater inflater;
    /**
     * This adapter's own list, holding the same item objects as the list adapter. It is read only
     * to find the previous row's date, so it must be refreshed through setItems after the list
     * adapter changes.
     */
    private List<MonitorDataItem> items;
    /**
     * Page type from the constructor: 0 means uploaded records, 1 not uploaded, 2 not synced. It
     * chooses the date field and the icon.
     */
    private int dataType;

    public MonitorDataItemAdapter(Context context, int pageType) {
        this.inflater = LayoutInflater.from(context);
        this.items = new ArrayList<>();
        this.dataType = pageType;
    }

    /**
     * Clears and refills the list, so a null or empty argument leaves it empty rather than keeping
     * stale rows.
     */
    public void setItems(List<MonitorDataItem> items) {
        this.items.clear();
        if (!CollectionUtils.isEmpty(items)) {
            this.items.addAll(items);
        }
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.layout_monitor_data_child_item;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        return this.acceptsItem((MonitorDataItem) item, position);
    }

    @Override
    public void convert(CommonViewHolder holder, Object item, int position) {
        this.bindItem(holder, (MonitorDataItem) item, position);
    }

    /**
     * 是否接入此条目的数据
     */
    public boolean acceptsItem(MonitorDataItem item, int position) {
        return true;
    }

    /**
     * Fills a whole row. The date header and the time line are set only here. update does not
     * touch them.
     */
    public void bindItem(CommonViewHolder holder, final MonitorDataItem item, int position) {
        MonitorData listItem = item.getMonitorListItem();
        // Uploaded pages group by upload date. The other pages group by the date monitoring
        // started.
        boolean pageForUploaded = dataType == 0;

        // 记录日期
        String recordDate = pageForUploaded ? listItem.getUploadDate() : listItem.getStartMonitorDate();
        holder.setText(R.id.tv_record_data_date, recordDate);

        // 与上一条记录日期相同时, 隐藏日期显示条目
        if (items.size() > position) {
            // The header shows only when this row's date differs from the row above. For example,
            // if rows 3 and 4 share a date, row 4 hides its header while row 3 keeps it. Row 0
            // compares against an empty string. If the list is shorter than position, visibility
            // is left as the recycled view had it.
            MonitorDataItem previousItem = position == 0 ? null : items.get(position - 1);
            String previousRecordDate = previousItem == null ? "" : (pageForUploaded ?
                    previousItem.getMonitorListItem().getUploadDate() :
                    previousItem.getMonitorListItem().getStartMonitorDate());
            if (previousRecordDate.equals(recordDate)) {
                holder.setVisible(R.id.ll_record_data_date, false);
            } else {
                holder.setVisible(R.id.ll_record_data_date, true);
            }
        }

        // 记录标记
        this.bindTypeIcon(holder, listItem.getMonitorDataState());

        // 时长信息
        String timeLongText = DateUtils.formatTimeLong(listItem.getTimeLong());
        // The duration part is added only when the formatted duration is non-empty. Otherwise only
        // the start time is shown.
        String text = timeLongText != null && timeLongText.length() > 0 ?
                String.format("时间:%s   时长:%s", formatStartTime(listItem), timeLongText) :
                String.format("时间:%s", formatStartTime(listItem), timeLongText);
        holder.setText(R.id.tv_record_data_info, text);

        // 医生建议
        this.bindDoctorAdvice(holder, item);
        // 值班医生回复
        this.bindDutyReply(holder, item);
    }

    /**
     * 绑定类型数据
     */
    private void bindTypeIcon(CommonViewHolder holder, int recordState) {
        // Uploaded records pick an icon by state: 1 review, 2 hospital, and 0 or any other value
        // normal. Pages 1 and 2 use one fixed icon whatever the state. Any other page type sets no
        // icon.
        if (dataType == 0) { // 已上传记录
            if (recordState == 0) {
                holder.setBackgroundResource(R.id.iv_record_data_type, R.drawable.ic_record_data_normal);
            } else if (recordState == 1) {
                holder.setBackgroundResource(R.id.iv_record_data_type, R.drawable.ic_record_data_review);
            } else if (recordState == 2) {
                holder.setBackgroundResource(R.id.iv_record_data_type, R.drawable.ic_record_data_be_hospital);
            } else {
                holder.setBackgroundResource(R.id.iv_record_data_type, R.drawable.ic_record_data_normal);
            }
        } else if (dataType == 1) { // 未上传记录
            holder.setBackgroundResource(R.id.iv_record_data_type, R.drawable.ic_record_data_not_upload);
        } else if (dataType == 2) { // 未同步记录
            holder.setBackgroundResource(R.id.iv_record_data_type, R.drawable.ic_record_data_not_sync);
        }
    }

    /**
     * 绑定医生建议
     */
    private void bindDoctorAdvice(CommonViewHolder holder, final MonitorDataItem item) {
        MonitorData.DoctorAdvice doctorAdvice = item.getMonitorListItem().getDoctorAdvice();
        final MonitorDrawerView drawer = holder.getView(R.id.drawer_doctor);
        // The drawer is hidden when there is no advice, when both handle time and content are
        // empty, or when the grade is 0 or below. A row with content but grade 0 therefore shows
        // no advice.
        if (doctorAdvice == null || ((TextUtils.isEmpty(doctorAdvice.getHandleTime()) &&
                TextUtils.isEmpty(doctorAdvice.getContent()))) || doctorAdvice.getGrade() <= 0) {
            holder.setVisible(R.id.drawer_doctor, false);
            return;
        }

        holder.setVisible(R.id.drawer_doctor, true);
        // The drawer reads and writes its expanded flag through the item, so the flag belongs to
        // the data and not to the recycled view.
        drawer.setListener(new MonitorDrawerView.IStateListener() {
            @Override
            public void setState(boolean state) {
                item.setDoctorAdviceExpandState(state);
            }

            @Override
            public boolean getState() {
                return item.getDoctorAdviceExpandState();
            }
        });
        drawer.setOuterLayer(inflater, R.layout.layout_data_main_drawer_outer);
        drawer.setInnerLayer(inflater, R.layout.layout_data_main_drawer_inner);
        ((ImageView) drawer.findViewById(R.id.iv_reply_icon)).setImageResource(R.drawable.ic_record_data_flag_doctor);
        ((TextView) drawer.findViewById(R.id.tv_reply_type)).setText("医生建议");
        ((TextView) drawer.findViewById(R.id.tv_doctor_grade)).setText(String.valueOf(doctorAdvice.getGrade()));
        ((TextView) drawer.findViewById(R.id.tv_handle_time)).setText(doctorAdvice.getHandleTime());
        // Lookups go through drawer.findViewById, so the ids shared with the duty drawer resolve
        // inside this drawer only.
        TextView tvContent = drawer.findViewById(R.id.tv_handle_content);
        if (!TextUtils.isEmpty(doctorAdvice.getContent())) {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(doctorAdvice.getContent());
        } else {
            tvContent.setVisibility(View.GONE);
        }
        drawer.findViewById(R.id.llyt_monitor_item_drawer_switch).setOnClickListener(
                v -> toggleDoctorDrawer(item, drawer, v));
        // Called last, after the listener, layers and texts are all set.
        drawer.resetLayout();
    }

    /**
     * Both drawer toggles share this sequence. The shadow appears at the start only when opening
     * from collapsed. Each animated value goes to change(value). At the end the drawer is
     * finished, switched, and its shadow set from the flag read after setSwitch, so the shadow
     * follows whatever state the switch leaves.
     */
    private void toggleDoctorDrawer(final MonitorDataItem item, final MonitorDrawerView drawer, View v) {
        animateDrawer(new InterpolatorUtil.AnimationListener() {

            @Override
            public void animationStart() {
                if (!item.getDoctorAdviceExpandState()) {
                    drawer.setShadow(View.VISIBLE);
                }
            }

            @Override
            public void animationChange(float value) {
                drawer.change(value);
            }

            @Override
            public void animationEnd() {
                drawer.change(true);
                drawer.setSwitch();
                drawer.setShadow(item.getDoctorAdviceExpandState() ? View.VISIBLE : View.GONE);
            }
        }, 300);
    }

    /**
     * 绑定值班医生回复
     */
    private void bindDutyReply(CommonViewHolder holder, final MonitorDataItem item) {
        // Only the first reply in the list is shown. Any later replies are ignored.
        List<MonitorData.Reply> replyList = item.getMonitorListItem().getDutyReply();
        if (replyList == null || replyList.size() <= 0) { // 若没有值班医生回复, 则隐藏回复内容
            holder.setVisible(R.id.drawer_duty, false);
            return;
        }
        final MonitorData.Reply reply = replyList.get(0);
        // The drawer is hidden when the first reply is null or has neither a handle time nor
        // content. There is no grade check here, unlike the advice drawer.
        if (reply == null || (TextUtils.isEmpty(reply.getHandleTime()) &&
                TextUtils.isEmpty(reply.getContent()))) {
            holder.setVisible(R.id.drawer_duty, false);
            return;
        }

        holder.setVisible(R.id.drawer_duty, true);
        final MonitorDrawerView drawer = holder.getView(R.id.drawer_duty);
        drawer.setListener(new MonitorDrawerView.IStateListener() {

            @Override
            public void setState(boolean state) {
                item.setDutyReplyExpandState(state);
            }

            @Override
            public boolean getState() {
                return item.getDutyReplyExpandState();
            }
        });
        drawer.setOuterLayer(inflater, R.layout.layout_data_main_drawer_outer);
        drawer.setInnerLayer(inflater, R.layout.layout_data_main_drawer_inner);
        ((ImageView) drawer.findViewById(R.id.iv_reply_icon)).setImageResource(R.drawable.ic_record_data_flag_duty);
        ((TextView) drawer.findViewById(R.id.tv_reply_type)).setText("值班医生");
        // Duty replies carry no grade, so the grade view in the shared layout is hidden.
        drawer.findViewById(R.id.tv_doctor_grade).setVisibility(View.GONE);
        ((TextView) drawer.findViewById(R.id.tv_handle_time)).setText(reply.getHandleTime());
        TextView tvContent = drawer.findViewById(R.id.tv_handle_content);
        if (!TextUtils.isEmpty(reply.getContent())) {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(reply.getContent());
        } else {
            tvContent.setVisibility(View.GONE);
        }
        drawer.findViewById(R.id.llyt_monitor_item_drawer_switch).setOnClickListener(
                v -> toggleDutyDrawer(item, drawer, v));
        drawer.resetLayout();
    }

    /**
     * Same sequence as toggleDoctorDrawer, but it reads the duty-reply flag on the item.
     */
    private void toggleDutyDrawer(final MonitorDataItem item, final MonitorDrawerView drawer, View v) {
        animateDrawer(new InterpolatorUtil.AnimationListener() {

            @Override
            public void animationStart() {
                if (!item.getDutyReplyExpandState()) {
                    drawer.setShadow(View.VISIBLE);
                }
            }

            @Override
            public void animationChange(float value) {
                drawer.change(value);
            }

            @Override
            public void animationEnd() {
                drawer.change(true);
                drawer.setSwitch();
                drawer.setShadow(item.getDutyReplyExpandState() ? View.VISIBLE : View.GONE);
            }
        }, 300);
    }

    private String formatStartTime(MonitorData listItem) {
        String startTime = listItem.getStartMonitorTime();
        if (startTime == null || startTime.length() <= 0) {
            return listItem.getStartMonitorTime();
        }
        return listItem.getStartMonitorTime();
    }

    /**
     * 执行动画
     */
    private void animateDrawer(InterpolatorUtil.AnimationListener listener, int duration) {
        // A new animator is built for every click. A null listener still starts it, just without
        // callbacks.
        InterpolatorUtil interpolatorUtil = new InterpolatorUtil(duration);
        interpolatorUtil.setInterpolator(new LinearInterpolator());
        if (listener != null) {
            interpolatorUtil.setAnimationListener(listener);
        }
        interpolatorUtil.start();
    }

    @Override
    public void update(CommonViewHolder holder, Bundle data, int position) {
        // Partial refresh driven by the Bundle from MonitorDataItemListAdapter.replaceItemBundle,
        // read by the same "monitorData" key.
        Gson gson = new Gson();
        MonitorDataItem item = gson.fromJson(data.getString("monitorData"), MonitorDataItem.class);
        // The drawers keep their expand state on the list's own item, so bind that item when it exists.
        if (item != null && position >= 0 && items.size() > position) {
            item = items.get(position);
        }
        // Only the icon and the two drawers are rebound. The date header and the time line keep
        // their earlier values. If the JSON yields no item, nothing is rebound even for a valid
        // position.
        if (item != null) {
            this.bindTypeIcon(holder, item.getMonitorListItem().getMonitorDataState());
            this.bindDutyReply(holder, item);
            this.bindDoctorAdvice(holder, item);
        }
    }

}
