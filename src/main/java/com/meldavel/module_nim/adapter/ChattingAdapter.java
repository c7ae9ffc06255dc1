/*
 * Shows chat messages in a RecyclerView, with an optional header view placed before them at
 * position 0. While mHeaderView is set, getItemViewType, getItemCount and onBindViewHolder all
 * shift positions by one, so a list index is the adapter position minus one. Each message row
 * shows the formatted send time, the text, and an icon. Clicking the icon passes the message's
 * extra type and numeric id to the registered ItemListener.
 */
package com.meldavel.module_nim.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.meldavel.framework.util.DateUtils;
import com.meldavel.message.service.aidl.Message;
import com.meldavel.module_nim.R;

import java.util.Date;
import java.util.List;

public class ChattingAdapter extends RecyclerView.Adapter<ChattingAdapter.Holder> {

    public static final int TYPE_HEADER = 0;
    public static final int TYPE_NORMAL = 1;
    /**
     * While non-null, this view takes adapter position 0 and adds one to the item count.
     */
    private View mHeaderView;

    List<Message> mDatas;
    private ItemListener mItemListener;

    public ChattingAdapter(Context context, List<Message> datas) {
        this.mDatas = datas;
    }


    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        // Reports an insertion at position 0, so the list shifts the existing rows down by one.
        notifyItemInserted(0);
    }

    public View getHeaderView() {
        return mHeaderView;
    }


    @Override
    public int getItemViewType(int position) {
        if (mHeaderView == null) {
            return TYPE_NORMAL;
        } else if (position == 0) {
            return TYPE_HEADER;
        } else {
            return TYPE_NORMAL;
        }
    }

    @Override
    public int getItemCount() {
        return mHeaderView == null ? mDatas.size() : mDatas.size() + 1;
    }


    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The header view instance itself is wrapped, and Holder skips its child lookups for it.
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            return new Holder(mHeaderView);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lv_chatting_item_nim_msg_text_left, parent, false);
        return new Holder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {

        if (getItemViewType(position) == TYPE_HEADER) {
            return;
        }
        // With a header, adapter position 3 maps to mDatas index 2; without one, positions map one
        // to one.
        Message message = mDatas.get(mHeaderView == null ? position : position - 1);

        final int type = message.getExtraDataType();
        // Null or non-numeric extra data yields an id of 0 here.
        final int id = str2Int(message.getExtraData());

        // The icon shows only when the extra type is 0 or above and the extra data is non-empty.
        if (message.getExtraDataType() > -1 && !TextUtils.isEmpty(message.getExtraData())) {
            holder.imageView.setVisibility(View.VISIBLE);
        } else {
            holder.imageView.setVisibility(View.GONE);
        }

        holder.time.setText(getDate(message));
        holder.time.setBackgroundResource(R.drawable.bg_message_chatting_time);
        holder.text.setText(message.getContent());
        // type and id are captured at bind time, but mItemListener is read on each click, so a
        // listener set after binding still receives clicks.
        holder.imageView.setOnClickListener(view -> {
            if (mItemListener != null) {
                mItemListener.onMessageClick(type, id);
            }
        });

    }


    public String getDate(Message message) {
        // getSendTime is treated as milliseconds since the epoch, which is what Date expects.
        Date date = new Date(message.getSendTime());
        return DateUtils.format(date, "yyyy-MM-dd HH:mm");
    }


    private int str2Int(String id) {
        int _id = 0;
        // Any parse failure, including null input, leaves the result at 0; for example "42" gives
        // 42 and "abc" gives 0.
        try {
            _id = Integer.valueOf(id);
        } catch (Exception e) {
            _id = 0;
        }
        return _id;
    }


    class Holder extends RecyclerView.ViewHolder {

        TextView time;
        TextView text;
        ImageView imageView;

        public Holder(@NonNull View itemView) {
            super(itemView);
            // The header has none of these child views, so its fields stay null; onBindViewHolder
            // returns before touching them for the header.
            if (itemView == mHeaderView) {
                return;
            }
            time = itemView.findViewById(R.id.tv_chatting_time);
            text = itemView.findViewById(R.id.tv_chatting_left_text);
            imageView = itemView.findViewById(R.id.iv_chatting_left_monitor);
        }
    }


    public interface ItemListener {
        void onMessageClick(int type , int id);
    }


    public void setOnChattingListItemListener(ItemListener listener) {
        mItemListener = listener;
    }
}
