/*
 * Shows doctor reply texts in a RecyclerView, one row per reply in the list passed to the
 * constructor. onCreateViewHolder inflates the reply row, and onBindViewHolder copies that reply's
 * content into the row. The adapter keeps a reference to the caller's list, so the row count is
 * that list's current size.
 */
package com.meldavel.gravidaedition.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldavel.gravidaedition.R;
import com.meldavel.gravidaedition.entity.HeartRateData;

import java.util.List;

public class HeartRateDoctorReplyAdapter extends RecyclerView.Adapter<HeartRateDoctorReplyAdapter.MyViewHolder> {

    private Context mContext;
    private List<HeartRateData.DoctorReply> mDatas;

    public HeartRateDoctorReplyAdapter(List<HeartRateData.DoctorReply> datas, Context context) {
        this.mContext = context;
        this.mDatas = datas;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the root view of the binding is kept. The holder then finds the text view by id.
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(this.mContext), R.layout.lv_item_heart_doctor_reply, parent, false);
        return new MyViewHolder(binding.getRoot());
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        HeartRateData.DoctorReply replyData = this.mDatas.get(position);

        holder.content.setText(replyData.getContent());
    }

    @Override
    public int getItemCount() {
        return this.mDatas.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView content;

        public MyViewHolder(View itemView) {
            super(itemView);
            // The lookup runs once per holder, so binding a recycled row only sets its text.
            content = (TextView) itemView.findViewById(R.id.tv_reply);
        }
    }
}
