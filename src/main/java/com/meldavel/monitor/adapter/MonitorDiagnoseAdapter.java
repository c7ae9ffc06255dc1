/*
 * Shows a diagnosis screen as three row kinds chosen by each bean's view type. Types 1 and 3 are a
 * header and a button row, data-bound to the shared MonitorDiagnoseModel when they are created.
 * Type 2 is a plain item row. bindItem fills only type 2 rows from their bean, which must then be
 * a MonitorDiagnoseItem; the other two get their content through data binding alone.
 */
package com.meldavel.monitor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.meldavel.library.ui.base.SimpleRecyclerViewHolder;
import com.meldavel.monitor.R;
import com.meldavel.monitor.bean.MonitorDiagnoseBean;
import com.meldavel.monitor.bean.MonitorDiagnoseItem;
import com.meldavel.monitor.databinding.DiagnoseButtonBinding;
import com.meldavel.monitor.databinding.MonitorDiagnoseBinding;
import com.meldavel.monitor.model.MonitorDiagnoseModel;

import java.util.List;

public class MonitorDiagnoseAdapter extends RecyclerView.Adapter {

    private Context context;
    private MonitorDiagnoseModel model;
    private List<MonitorDiagnoseBean> beans;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItem builds its holders only as SimpleRecyclerViewHolder.
        bindItem((SimpleRecyclerViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItem(parent, viewType);
    }

    public MonitorDiagnoseAdapter(Context context, MonitorDiagnoseModel model, List<MonitorDiagnoseBean> beans) {
        this.context = context;
        this.model = model;
        this.beans = beans;
    }

    @Override
    public int getItemCount() {
        return this.beans != null ? this.beans.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The bean's own type picks the layout createItem inflates; with a null list the base
        // class type is used.
        return this.beans != null ? this.beans.get(position).getViewType() : super.getItemViewType(position);
    }

    public SimpleRecyclerViewHolder createItem(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(this.context);
        View convertView;
        switch (viewType) {
            case 1:
                MonitorDiagnoseBinding monitorDiagnoseBinding = DataBindingUtil.inflate(inflater,
                        R.layout.layout_monitor_diagnose_ani, parent, false);
                // The model is bound once, when the holder is created, not on each bind; that is
                // enough because every header shares the same model.
                monitorDiagnoseBinding.setMonitorDiagnose(this.model);
                convertView = monitorDiagnoseBinding.getRoot();
                break;
            case 2:
                convertView = inflater.inflate(R.layout.layout_monitor_diagnose_item, parent, false);
                break;
            case 3:
                DiagnoseButtonBinding diagnoseButtonBinding = DataBindingUtil.inflate(inflater,
                        R.layout.layout_monitor_diagnose_func, parent, false);
                // As with the header, the button row is bound to the shared model once, at
                // creation.
                diagnoseButtonBinding.setModel(this.model);
                convertView = diagnoseButtonBinding.getRoot();
                break;
            default:
                return null;
        }
        return new SimpleRecyclerViewHolder(convertView);
    }

    public void bindItem(@NonNull SimpleRecyclerViewHolder holder, int position) {
        MonitorDiagnoseBean bean = this.beans.get(position);
        if (bean.getViewType() == 2) {
            // The cast relies on every type 2 bean being a MonitorDiagnoseItem.
            MonitorDiagnoseItem item = (MonitorDiagnoseItem) bean;
            ImageView iv_monitor_diagnose_item_icon = holder.itemView.findViewById(R.id.iv_monitor_diagnose_item_icon);
            TextView tv_monitor_diagnose_item_name = holder.itemView.findViewById(R.id.tv_monitor_diagnose_item_name);
            TextView tv_monitor_diagnose_item_state = holder.itemView.findViewById(R.id.tv_monitor_diagnose_item_state);
            iv_monitor_diagnose_item_icon.setImageResource(item.getItemIcon());
            tv_monitor_diagnose_item_name.setText(item.getItemName());
            tv_monitor_diagnose_item_state.setText(item.getStateText());
            // Grey for normal and red for abnormal, set on every bind so a recycled row drops the
            // previous colour.
            tv_monitor_diagnose_item_state.setTextColor(Color.parseColor(
                    item.isItemNormal() ? "#666666" : "#fd574f"));
        }
    }
}
