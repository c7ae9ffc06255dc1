/*
 * Shows editable grid entries whose look depends on edit mode and on a column count fixed at
 * construction. setEditMode flips the mode and redraws all rows. bindItem gives each row its
 * model's view id, so the listener from setItemClickListener can tell rows apart. In edit mode
 * rows get a delete badge (one column) or an add badge (two columns) and lose their click handler.
 * Outside edit mode, badge and row backgrounds are cleared, and every row except dotted-background
 * entries forwards clicks.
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
import androidx.recyclerview.widget.RecyclerView;

import com.meldavel.monitor.R;
import com.meldavel.monitor.model.MonitorEditModel;

import java.util.List;

public class MonitorEditAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<MonitorEditModel> models;
    private View.OnClickListener clickListener;
    private boolean editMode = false;
    private int columns;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((EditViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItem(parent, viewType);
    }

    public MonitorEditAdapter(Context context, List<MonitorEditModel> models, int columns) {
        this.context = context;
        this.models = models;
        this.columns = columns;
    }

    public void setItemClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.models != null ? models.size() : 0;
    }

    public EditViewHolder createItem(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(this.context)
                .inflate(R.layout.layout_monitor_edit_item, parent, false);
        return new EditViewHolder(convertView);
    }

    public void bindItem(EditViewHolder holder, final int position) {
        MonitorEditModel model = models.get(position);
        // The row's id becomes the model's id, so a listener reading view.getId() knows which
        // entry was tapped.
        holder.itemView.setId(model.getViewId());
        ImageView grid_icon = holder.itemView.findViewById(R.id.iv_grid_icon);
        TextView grid_text = holder.itemView.findViewById(R.id.tv_grid_text);
        ImageView grid_badge = holder.itemView.findViewById(R.id.iv_grid_badge);
        grid_icon.setImageResource(model.getItemResId());
        grid_text.setText(model.getItemText());

        if (editMode) {
            if (this.columns == 1) {
                grid_badge.setBackgroundResource(R.drawable.icon_delete);
                // The last row's badge background is then replaced by transparent, so it shows no
                // delete icon.
                if (position == models.size() - 1)
                    grid_badge.setBackgroundColor(Color.TRANSPARENT);

                // With fewer than 8 entries each row shows its model's background; at 8 or more
                // the background is cleared.
                if (models.size() < 8)
                    holder.itemView.setBackgroundResource(model.getBgResId());
                else
                    holder.itemView.setBackgroundColor(Color.TRANSPARENT);
            } else if (this.columns == 2) {
                grid_badge.setBackgroundResource(R.drawable.icon_add);
                holder.itemView.setBackgroundResource(model.getBgResId());
            }
            holder.itemView.setOnClickListener(null);
        } else {
            grid_badge.setBackgroundColor(Color.TRANSPARENT);
            // Dotted-background entries never respond to taps outside edit mode.
            if (model.isDottedBg()) {
                holder.itemView.setOnClickListener(null);
            } else {
                // Clicks go through onClick, so the listener in place at tap time is used, and
                // with none set a tap does nothing.
                holder.itemView.setOnClickListener(view -> onClick(view));
            }
            holder.itemView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    private void onClick(View view) {
        if (this.clickListener != null)
            this.clickListener.onClick(view);
    }

    class EditViewHolder extends RecyclerView.ViewHolder {

        public EditViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
