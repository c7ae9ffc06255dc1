/*
 * Lists selectable medical history options, each row showing a name and a checkbox set from the
 * option's checked flag, with the name colored by that state. Clicking a row toggles nothing here.
 * It passes the option and its position to the listener given to setClickListener, which can
 * change the data and call setRecords to redraw. The holder keeps no view references, so row views
 * are looked up on every bind.
 */
package com.meldavel.my.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meldavel.my.R;
import com.meldavel.storage.MedicalRecordTextInfo;

import java.util.List;

/**
 * 健康病史选项列表
 */
public class MedicalRecordAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Null until setRecords is called; getItemCount then reports zero rows.
     */
    private List<MedicalRecordTextInfo> records;
    /**
     * Optional; row clicks do nothing while it is null.
     */
    private IMedicalRecordOnClickListener clickListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindRecordHolder((RecordHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRecordHolder(parent, viewType);
    }

    public MedicalRecordAdapter(Context context) {
        this.context = context;
    }

    public void setRecords(List<MedicalRecordTextInfo> records) {
        this.records = records;
        notifyDataSetChanged();
    }

    public void setClickListener(IMedicalRecordOnClickListener listener) {
        clickListener = listener;
    }

    @Override
    public int getItemCount() {
        return records != null ? records.size() : 0;
    }

    public RecordHolder createRecordHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.lv_medical_history_item, parent, false);
        return new RecordHolder(view);
    }

    public void bindRecordHolder(RecordHolder holder, final int position) {
        final MedicalRecordTextInfo record = records.get(position);
        TextView mTvName = (TextView) holder.itemView.findViewById(R.id.tv_name);
        CheckBox mCheckBox = (CheckBox) holder.itemView.findViewById(R.id.cb_select);
        mTvName.setText(record.getName());
        boolean isChecked = record.isChecked();
        mCheckBox.setChecked(isChecked);
        // The text color follows the checkbox state just copied from the record: an option with
        // isChecked true gets the first color, any other gets the second.
        if (mCheckBox.isChecked()) {
            mTvName.setTextColor(Color.parseColor("#fc7070"));
        } else {
            mTvName.setTextColor(Color.parseColor("#666666"));
        }
        // Each bind replaces the recycled row's previous click listener, and the position captured
        // is the one at bind time.
        holder.itemView.setOnClickListener((View v) -> {
            handleItemClick(record, position, v);
        });
    }

    /**
     * The view argument is not used; only the record and its position are passed on.
     */
    private void handleItemClick(MedicalRecordTextInfo record, int position, View v) {
        if (clickListener != null) {
            clickListener.onClick(record,position);
        }
    }

    class RecordHolder extends RecyclerView.ViewHolder {

        public RecordHolder(View view) {
            super(view);
        }
    }

    /**
     * Row click callback, receiving the bound option and the position it was bound at.
     */
    public interface IMedicalRecordOnClickListener {
        public void onClick(MedicalRecordTextInfo record, int position);
    }
}
