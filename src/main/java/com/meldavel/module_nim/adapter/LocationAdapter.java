/*
 * Lists map POI search results and tracks one selected row by adapter position. convert highlights
 * the row whose position equals selectPosition, and select redraws the whole list so the previous
 * choice loses its highlight.
 */
package com.meldavel.module_nim.adapter;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amap.api.services.core.PoiItem;
import com.meldavel.module_nim.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class LocationAdapter extends BaseQuickAdapter<PoiItem, BaseViewHolder> {

    /**
     * Starts at 0, so the first result is selected by default; getSelect reads mData at this
     * index, so it needs a non-empty list with the index in range.
     */
    private int selectPosition = 0;

    public LocationAdapter(@Nullable List<PoiItem> data) {
        super(R.layout.layout_location_item, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, PoiItem item) {

        String title = item.getTitle();

        // For example, distance 120 with an empty snippet and title Park gives "120m内 | Park".
        String address = item.getDistance() + "m内 | " + (TextUtils.isEmpty(item.getSnippet()) ? title : item.getSnippet());

        helper
                .setText(R.id.tv_address, title)
                .setText(R.id.tv_address_info, address)
                .setImageResource(R.id.iv_location, selectPosition == helper.getAdapterPosition() ? R.drawable.ic_location_s : R.drawable.ic_location_n)
                .setTextColor(R.id.tv_address, selectPosition == helper.getAdapterPosition() ? 0xFFFE4D55 : 0xFF999999)
                .setTextColor(R.id.tv_address_info, selectPosition == helper.getAdapterPosition() ? 0xFFFE4D55 : 0xFF999999)
                .setVisible(R.id.iv_select_position, selectPosition == helper.getAdapterPosition());
    }


    public void select(int position) {
        selectPosition = position;
        // A full refresh is used because both the old and the new selected rows must rebind.
        notifyDataSetChanged();
    }

    public PoiItem getSelect() {
        return mData.get(selectPosition);
    }
}
