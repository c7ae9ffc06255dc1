/*
 * Shows medical history entries in a RecyclerView, one row per entry with its time, history and
 * remark. setLogs replaces the list and redraws. onCreateViewHolder and onBindViewHolder hand off
 * to createLogHolder and bindLogHolder, which look up the row views once per holder and fill them
 * from the entry at that position.
 */
package com.meldavel.my.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.meldavel.my.R;
import com.meldavel.my.bean.MedicalLog;

import java.util.List;

/**
 * 健康病史
 */
public class MedicalLogAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Null until setLogs is called; getItemCount treats null as zero rows, so no bind is requested
     * before data arrives.
     */
    private List<MedicalLog> logs;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever makes MedicalLogHolder instances.
        bindLogHolder((MedicalLogHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createLogHolder(parent, viewType);
    }

    public MedicalLogAdapter(Context context) {
        this.context = context;
    }

    public void setLogs(List<MedicalLog> logs) {
        this.logs = logs;
        // The list is kept by reference, so later changes to it appear only after another notify.
        notifyDataSetChanged();
    }

    public MedicalLogHolder createLogHolder(ViewGroup parent, int viewType) {
        // The binding is used only to get the inflated root view; the holder finds its text views
        // by id.
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.rv_medical_history_list_item, parent, false );
        return new MedicalLogHolder(binding.getRoot());
    }

    public void bindLogHolder(MedicalLogHolder holder, int position) {
        MedicalLog log = logs.get(position);
        holder.timeText.setText(log.getAddTime());
        // Each line is a localized label, a colon and the raw value; a null value is shown as the
        // text null by string concatenation.
        holder.historyText.setText(context.getResources()
                .getString(R.string.my_medical_history_medical) + ": " + log.getMedicalHistory());
        holder.remarkText.setText(context.getResources()
                .getString(R.string.my_medical_history_remark) + ": " + log.getRemark());

    }

    @Override
    public int getItemCount() {
        return logs != null ? logs.size() : 0;
    }

    class MedicalLogHolder extends RecyclerView.ViewHolder {
        TextView timeText;
        TextView historyText;
        TextView remarkText;

        /**
         * Looks up the three text views once when the row is created, so binding only has to set
         * text.
         */
        public MedicalLogHolder(View itemView) {
            super(itemView);
            timeText = itemView.findViewById(R.id.tv_medical_history_time);
            historyText = itemView.findViewById(R.id.tv_medical_history);
            remarkText = itemView.findViewById(R.id.tv_medical_history_remark);

        }
    }
}
