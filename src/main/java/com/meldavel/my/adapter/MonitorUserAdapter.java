/*
 * Displays monitored users, one row each with name, sex and time added. The list is given once in
 * the constructor and read directly by getItemCount and bindUserHolder. There is no setter, so
 * changes to that list appear only if the caller notifies the adapter. Holders look up their three
 * text views when created, and binding only sets text.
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

import com.meldavel.library.bean.MonitorUser;
import com.meldavel.my.R;

import java.util.List;

/**
 * 监护用户列表
 */
public class MonitorUserAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Kept by reference from the constructor; getItemCount calls size on it with no null check, so
     * the constructor must receive a non-null list.
     */
    private List<MonitorUser> users;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindUserHolder((MonitorUserHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createUserHolder(parent, viewType);
    }

    public MonitorUserAdapter(List<MonitorUser> users, Context context) {
        this.context = context;
        this.users = users;
    }

    public MonitorUserHolder createUserHolder(ViewGroup parent, int viewType) {
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.rv_monitor_user_list_item, parent, false );
        return new MonitorUserHolder(binding.getRoot());
    }

    public void bindUserHolder(MonitorUserHolder holder, int position) {
        MonitorUser user = users.get(position);
        holder.nameText.setText(user.getUserName());
        // Sex code "1" shows 男 and any other value shows 女; a null code throws because equals is
        // called on it.
        holder.sexText.setText(  user.getSex().equals("1") ? "男" : "女");
        holder.addTimeText.setText(user.getAddTime());
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    class MonitorUserHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView sexText;
        TextView addTimeText;

        public MonitorUserHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_monitor_user_list_name);
            sexText = itemView.findViewById(R.id.tv_monitor_user_list_sex);
            addTimeText = itemView.findViewById(R.id.tv_monitor_user_list_add_time);

        }
    }
}
