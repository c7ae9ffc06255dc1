/*
 * Renders the prenatal checkup schedule as a RecyclerView list in which the last row is always
 * drawn as a fixed closing row. Every other row shows its order number, week, state, key point and
 * date. setItems swaps the list and redraws it, and onBindViewHolder finds all views on each bind
 * and picks the content by position. It then wires a click that reports the bean, and whether it
 * is the last row, to the optional ItemClickListener.
 */
package com.meldavel.prenatal.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.meldavel.framework.util.DateUtils;
import com.meldavel.prenatal.R;
import com.meldavel.prenatal.bean.PrenatalScheduleItemBean;

import java.util.List;

public class PrenatalScheduleAdapter extends RecyclerView.Adapter<PrenatalScheduleAdapter.ScheduleViewHolder> {

    private Context context;//上下文
    private List<PrenatalScheduleItemBean> items; //item项
    private ItemClickListener itemClickListener; //item点击

    public PrenatalScheduleAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the list as given and redraws every row; the last element always becomes the closing
     * row, whatever its fields hold.
     */
    public void setItems(List<PrenatalScheduleItemBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setItemClickListener(ItemClickListener clickListener) {
        this.itemClickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    @NonNull
    public ScheduleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ScheduleViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_prenatal_schedule_adapter_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ScheduleViewHolder holder, int position) {
        LinearLayout layoutIcon = holder.itemView.findViewById(R.id.llyt_Prenatal_icon);
        TextView tvCount1 = holder.itemView.findViewById(R.id.tv_prenatal_count1);
        TextView tvCount2 = holder.itemView.findViewById(R.id.tv_prenatal_count2);
        TextView tvState = holder.itemView.findViewById(R.id.tv_prenatal_state);
        TextView tvDate = holder.itemView.findViewById(R.id.tv_prenatal_date);
        TextView tvContent = holder.itemView.findViewById(R.id.tv_prenatal_content);
        View bottomMargin = holder.itemView.findViewById(R.id.prenatal_bottom_margin);

        PrenatalScheduleItemBean scheduleItemBean = items.get(position);

        // Only the last position takes this branch; it ignores order number, week, state and date,
        // uses fixed labels, shows the bottom spacer and hides the date.
        if (position == items.size() - 1) {
            bottomMargin.setVisibility(View.VISIBLE);
            tvDate.setVisibility(View.GONE);
            tvCount1.setText("产检");
            tvCount2.setText("结束");
            layoutIcon.setBackgroundResource(R.drawable.bg_prenatal_schedule_flag_none);
            tvState.setText("分娩准备");
            tvContent.setText(String.format("%s", scheduleItemBean.getKeyPoint()));
        } else {
            // Visibility is set in both branches because views are reused; a recycled closing row
            // would otherwise keep its spacer and hidden date.
            bottomMargin.setVisibility(View.GONE);
            tvDate.setVisibility(View.VISIBLE);
            tvCount1.setText(String.format("第%s次", scheduleItemBean.getOrderNumber()));
            tvCount2.setText("产检");

            // tempIcon values 2 and 3 each select their own flag drawable; any other value falls
            // back to the same plain flag the closing row uses.
            if (scheduleItemBean.getTempIcon() == 2) {
                layoutIcon.setBackgroundResource(R.drawable.bg_prenatal_schedule_flag_done);
            } else if (scheduleItemBean.getTempIcon() == 3) {
                layoutIcon.setBackgroundResource(R.drawable.bg_prenatal_schedule_flag_near_state);
            } else {
                layoutIcon.setBackgroundResource(R.drawable.bg_prenatal_schedule_flag_none);
            }

            // Weeks below 10 get a leading zero, so week 8 gives 孕08周 and week 12 gives 孕12周.
            String pregnancyWeek = String.format("孕%s周", scheduleItemBean.getWeek() < 10 ? "0" + scheduleItemBean.getWeek() : scheduleItemBean.getWeek());

            if (scheduleItemBean.getTempState() == 1) {
                tvState.setText(String.format("%s  %s", pregnancyWeek, "已过期"));
            } else if (scheduleItemBean.getTempState() == 2) {
                tvState.setText(String.format("%s  %s", pregnancyWeek, "未产检"));
            } else if (scheduleItemBean.getTempState() == 3) {
                tvState.setText(String.format("%s  %s", pregnancyWeek, "已产检"));
            }

            tvContent.setText(String.format("重点项目:%s", scheduleItemBean.getKeyPoint()));
            String date = scheduleItemBean.getDate();
            // Keeps only the text before the first space, so the weekday lookup and the label get
            // just the first part; empty or space-free values pass through unchanged.
            if (!TextUtils.isEmpty(date) && date.contains(" ")) {
                date = date.split(" ")[0];
            }
            tvDate.setText(String.format("%s  %s", date, DateUtils.getWeekday(date)));
        }

        // The lambda captures the bean and position of this particular bind.
        holder.itemView.setOnClickListener(v -> {
            itemClick(scheduleItemBean, position, v);
        });
    }

    /**
     * The end flag is recomputed against the current list size at click time, matching the
     * closing-row test in onBindViewHolder; with no listener set, a click does nothing.
     */
    private void itemClick(PrenatalScheduleItemBean item, int position, View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(item, (position == items.size() - 1));
        }
    }

    class ScheduleViewHolder extends RecyclerView.ViewHolder {
        ScheduleViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public interface ItemClickListener {
        void onItemClick(PrenatalScheduleItemBean scheduleItem, boolean end);
    }
}
