/*
 * Binds a list of vaccine records to RecyclerView rows, each showing an optional age-stage header,
 * a badge drawable chosen by isFree, the dose label, the date with a description from DateUtils,
 * and a status text. The list is held by reference and replaced as a whole through setItems. Each
 * bind reads the row's views, fills them from the record at that position, and routes row clicks
 * to the registered ItemClickListener. For records whose state is not "1", isExpired decides
 * between the expired and pending statuses.
 */
package com.meldavel.vaccine.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.meldavel.framework.util.DateUtils;
import com.meldavel.vaccine.R;
import com.meldavel.vaccine.bean.BabyVaccineItemBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 疫苗接种adapter
 */
public class BabyVaccineAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<BabyVaccineItemBean> items;
    private ItemClickListener itemClickListener;

    public BabyVaccineAdapter(Context context) {
        this.context = context;
    }

    /**
     * The list is not copied, so later changes to it only show after another setItems or notify
     * call.
     */
    public void setItems(List<BabyVaccineItemBean> items){
        this.items = items;
        notifyDataSetChanged();
    }

    public void setItemClickListener(ItemClickListener listener){
        this.itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before setItems is called.
        return items != null ? items.size() : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_baby_vaccine_adapter_item,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The holder keeps no view references, so every bind looks its views up again.
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        ImageView ivFreeSate = itemViewHolder.itemView.findViewById(R.id.iv_baby_vaccine_item_free_state);
        TextView tvNameTime = itemViewHolder.itemView.findViewById(R.id.tv_baby_vaccine_item_name_time);
        TextView tvVaccineDate = itemViewHolder.itemView.findViewById(R.id.tv_baby_vaccine_item_vaccine_date);
        TextView tvVaccineState = itemViewHolder.itemView.findViewById(R.id.tv_baby_vaccine_item_vaccine_state);
        LinearLayout layoutNormalRoot = itemViewHolder.itemView.findViewById(R.id.llyt_baby_vaccine_normal_item);
        RelativeLayout layoutAge = itemViewHolder.itemView.findViewById(R.id.rlyt_baby_vaccine_age_stage);
        TextView tvAge = itemViewHolder.itemView.findViewById(R.id.tv_baby_vaccine_age_stage);
        BabyVaccineItemBean item = items.get(position);
        layoutAge.setVisibility(item.isAgeFirst() ? View.VISIBLE : View.GONE);
        tvAge.setText(item.getAgeText());
        if ("1".equals(item.getIsFree())) {
            ivFreeSate.setBackgroundResource(R.drawable.bg_baby_vaccine_state_own_text);
        } else {
            ivFreeSate.setBackgroundResource(R.drawable.bg_baby_vaccine_state_free_text);
        }
        // vaccineTime counts from zero: 0 shows the first-dose label, while 2 becomes 2 + 1 = 3
        // and shows as the third dose.
        tvNameTime.setText(String.format("%s  %s",item.getName(),item.getVaccineTime() == 0 ? "初种" : String.format("第%s次",String.valueOf(item.getVaccineTime() + 1))));
        String completeDate = item.getDate();
        //针对2019-11-25 00:00:00这种格式进行拆分日期（2019-11-25）
        if(!TextUtils.isEmpty(completeDate) && completeDate.contains(" ")){
            completeDate = completeDate.split(" ")[0];
        }
        //拼接日期及其描述
        tvVaccineDate.setText(String.format("%s  %s", completeDate, DateUtils.getDateDescription(completeDate)));
        if("1".equals(item.getState())){
            tvVaccineState.setTextColor(Color.parseColor("#999999"));
            tvVaccineState.setText("已接种");
        }else{
            // The raw date, not the trimmed one, is passed here; parse reads only the leading
            // yyyy-MM-dd part and ignores any trailing time text.
            if(isExpired(item.getDate())){
                tvVaccineState.setTextColor(Color.parseColor("#999999"));
                tvVaccineState.setText("已过期");
            }else{
                // Pending doses are highlighted only when the record's nearDay flag is set.
                tvVaccineState.setTextColor(item.isNearDay() ? Color.parseColor("#fe8094") : Color.parseColor("#999999"));
                tvVaccineState.setText("待接种");
            }
        }
        // Only the last row gets a 60 px bottom margin; other rows get none.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(layoutNormalRoot.getLayoutParams());
        // Fresh params are built on every bind because rows are recycled; without resetting the
        // margin to 0, a row reused from the last position would keep the 60 px gap.
        params.setMargins(0, 0, 0, position == items.size() - 1 ? 60 : 0);
        layoutNormalRoot.setLayoutParams(params);
        // The lambda captures this position's record, so a click reports the record the row was
        // bound with.
        layoutNormalRoot.setOnClickListener(v -> onItemClicked(item,v));
    }

    private void onItemClicked(BabyVaccineItemBean item, View view) {
        if(itemClickListener != null){
            itemClickListener.onItemClick(item);
        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder{

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public interface ItemClickListener{
        public void onItemClick(BabyVaccineItemBean item);
    }

    /**
     * 判断是否过期(昨天的时间 大于 接种日期 即 过期)
     * @param vaccineDate 接种日期
     * @return  true 过期  false 没过期
     */
    private boolean isExpired(String vaccineDate) {
        // Yesterday keeps the current time of day while the parsed date is at midnight, so any
        // date before today counts as expired. On day D at 10:00, yesterday is D-1 10:00, which is
        // later than D-1 00:00, while a date of D is not expired. Unparseable text is logged and
        // treated as not expired.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        boolean isExpired = false;
        try {
            //获取昨天的日期
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DAY_OF_MONTH, -1);
            Date beginDate = dateFormat.parse(vaccineDate);
            //昨天的时间大于接种日期即为过期
            isExpired = calendar.getTime().getTime() > beginDate.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return isExpired;
    }
}
