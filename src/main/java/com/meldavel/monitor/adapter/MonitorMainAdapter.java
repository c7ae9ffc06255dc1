/*
 * Builds the main monitor list from models of two kinds. View type 1 inflates a grid tile; any
 * other type inflates a row with an icon, two texts and a button. bindItem fills views according
 * to the model's type and casts it to the grid or item model. It wires clicks only if a listener
 * was set by bind time. It also keeps the icon of the tile at position 0 for getGridIconView.
 * setItems swaps the list and redraws everything.
 */
package com.meldavel.monitor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.meldavel.monitor.R;
import com.meldavel.monitor.model.MonitorMainGridModel;
import com.meldavel.monitor.model.MonitorMainItemModel;
import com.meldavel.monitor.model.MonitorMainModel;

import java.util.List;

public class MonitorMainAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<MonitorMainModel> items;
    private View.OnClickListener clickListener;
    /**
     * Icon view of the grid tile at position 0, set during binding and null until that tile is
     * first bound.
     */
    private View gridIconView;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((MainViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItem(parent, viewType);
    }

    public View getGridIconView() {
        return gridIconView;
    }

    public MonitorMainAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<MonitorMainModel> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setItemClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The bounds check sends positions outside the list to the base class type.
        if (this.items != null && position < this.items.size())
            return this.items.get(position).getViewType();
        return super.getItemViewType(position);
    }

    public MainViewHolder createItem(ViewGroup parent, int viewType) {
        View convertView = null;
        // Any type other than 1, including 2, inflates the item layout.
        switch (viewType) {
            case 1:
                convertView = LayoutInflater.from(this.context)
                        .inflate(R.layout.layout_monitor_main_grid, parent, false);
                break;
            default:
                convertView = LayoutInflater.from(this.context)
                        .inflate(R.layout.layout_monitor_main_item, parent, false);
                break;
        }
        return new MainViewHolder(convertView);
    }

    public void bindItem(MainViewHolder holder, final int position) {
        MonitorMainModel model = items.get(position);
        switch (model.getViewType()) {
            case 2:
                MonitorMainItemModel item_model = (MonitorMainItemModel) model;
                ImageView item_icon = holder.itemView.findViewById(R.id.iv_item_icon);
                TextView item_text = holder.itemView.findViewById(R.id.tv_item_text);
                TextView item_sub_text = holder.itemView.findViewById(R.id.tv_item_subtext);
                Button item_remind = holder.itemView.findViewById(R.id.btn_item_remind);
                // The button is kept as a tag on the row. Its id is changed below, so on a
                // recycled row findViewById with the layout id finds nothing and the tag supplies
                // the button instead.
                if (item_remind != null)
                    holder.itemView.setTag(R.id.btn_item_remind, item_remind);
                else
                    item_remind = (Button) holder.itemView.getTag(R.id.btn_item_remind);
                item_icon.setImageResource(item_model.getViewIcon());
                item_text.setText(item_model.getViewText());
                item_sub_text.setText(item_model.getViewSubText());
                // The button takes the model's id, so clicks can be told apart by view id.
                item_remind.setId(item_model.getBtnId());
                item_remind.setText(item_model.getBtnText());
                // The listener is checked at bind time; rows bound before setItemClickListener get
                // no handler until they are bound again.
                if (this.clickListener != null)
                    item_remind.setOnClickListener(view -> onClick(view));
                break;
            case 1:
                // Set on every bind of position 0, so it points at whichever holder last showed
                // that tile.
                if (position == 0)
                    gridIconView = (View) holder.itemView.findViewById(R.id.iv_grid_icon);
                MonitorMainGridModel grid_model = (MonitorMainGridModel) model;
                holder.itemView.setId(grid_model.getViewId());
                ImageView grid_icon = holder.itemView.findViewById(R.id.iv_grid_icon);
                TextView grid_text = holder.itemView.findViewById(R.id.tv_grid_text);
                TextView grid_badge = holder.itemView.findViewById(R.id.iv_grid_badge);
                grid_icon.setImageResource(grid_model.getViewIcon());
                grid_text.setText(grid_model.getViewText());
                // A null or empty badge hides the badge view, which also resets it for recycled
                // tiles.
                if (!TextUtils.isEmpty(grid_model.getViewBadge())) {
                    grid_badge.setVisibility(View.VISIBLE);
                    grid_badge.setText(grid_model.getViewBadge());
                } else
                    grid_badge.setVisibility(View.GONE);
                if (this.clickListener != null)
                    holder.itemView.setOnClickListener(view -> onClick(view));
                break;
        }
    }

    private void onClick(View view) {
        if (this.clickListener != null)
            this.clickListener.onClick(view);
    }

    class MainViewHolder extends RecyclerView.ViewHolder {

        public MainViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
