/*
 * RecyclerView adapter for the found main screen's mixed list of section titles and grid entries.
 * setItems replaces the list and redraws it. getItemViewType reads each bean's view type,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder casts the bean to the
 * title or grid bean that goes with that type. Each grid row takes its bean's item id as its view
 * id and passes clicks to the listener from setOnItemClickListener, so the listener tells entries
 * apart by View.getId.
 */
package com.meldavel.found.adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meldavel.found.R;
import com.meldavel.found.bean.FoundMainBean;
import com.meldavel.found.bean.FoundMainGridBean;
import com.meldavel.found.bean.FoundMainTitleBean;

import java.util.List;

public class FoundMainAdapter extends RecyclerView.Adapter<FoundMainAdapter.ItemHolder> {

    private Context context;

    /**
     * Null until setItems is called, and getItemCount reports 0 while it is null.
     */
    private List<FoundMainBean> items;
    private View.OnClickListener clickListener;

    public FoundMainAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list reference and redraws every row.
     */
    public void setItems(List<FoundMainBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (items != null) {
            return items.get(position).getViewType();
        }
        // Reached only while items is null, when the count is 0, so no row is created for it.
        return super.getItemViewType(position);
    }


    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        // view type 1 is a section title, 2 is a grid entry
        switch (viewType) {
            case 1:
                itemView = LayoutInflater.from(context).inflate(R.layout.layout_found_main_item_title, parent, false);
                break;
            case 2:
                itemView = LayoutInflater.from(context).inflate(R.layout.layout_found_main_item_grid, parent, false);
                break;
            default:
                // An unknown view type gets an empty LinearLayout, which onBindViewHolder leaves
                // blank because no case matches.
                itemView = new LinearLayout(context);
                break;
        }

        return new ItemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        // setDefaultFocusHighlightEnabled exists only from API 26, so older devices skip the call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            holder.itemView.setDefaultFocusHighlightEnabled(false);
        }
        FoundMainBean item = items.get(position);
        int viewType = item.getViewType();
        switch (viewType) {
            case 1:
                // A bean with view type 1 must be a FoundMainTitleBean, and one with type 2 a
                // FoundMainGridBean; any other class throws ClassCastException here.
                FoundMainTitleBean titleBean = (FoundMainTitleBean) item;
                TextView titleTV = holder.itemView.findViewById(R.id.tv_title);
                titleTV.setText(titleBean.getTitleName());
                break;
            case 2:
                FoundMainGridBean gridBean = (FoundMainGridBean) item;
                // The click listener only receives the view, so the view id is what identifies
                // which grid entry was tapped.
                holder.itemView.setId(gridBean.getItemId());
                ImageView itemIcon = holder.itemView.findViewById(R.id.iv_item_icon);
                itemIcon.setImageResource(gridBean.getItemIcon());
                TextView itemName = holder.itemView.findViewById(R.id.tv_item_name);
                itemName.setText(gridBean.getItemName());
                // The listener field is read at click time, so a listener set after binding still
                // gets clicks, and while it is null, clicks are ignored.
                holder.itemView.setOnClickListener(view -> onClick(view));
                break;
        }
    }

    private void onClick(View view) {
        if (clickListener != null) {
            clickListener.onClick(view);
        }
    }

    class ItemHolder extends RecyclerView.ViewHolder {
        ItemHolder(View itemView) {
            super(itemView);
        }
    }
}
