/*
 * Shows a list of reason strings whose row views carry a selected state, and joins the selected
 * ones into one string. Selection lives on the row views. mSelected keeps it by data index when a
 * row leaves the window, so convert can restore it when the row is bound again.
 */
package com.meldavel.module_device_activate.adapter;

import android.util.SparseBooleanArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meldavel.module_device_activate.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ReasonAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * Keyed by data index, which is the layout position minus the header count. An index that was
     * never stored reads as false.
     */
    private final SparseBooleanArray mSelected = new SparseBooleanArray();

    public ReasonAdapter(@Nullable List<String> data) {
        super(R.layout.layout_reason_item, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, String item) {
        convertReason(helper, item);
        View tv = helper.getView(R.id.tv);
        if (tv != null)
            tv.setSelected(mSelected.get(helper.getLayoutPosition() - getHeaderLayoutCount()));
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        int index = holder.getLayoutPosition() - getHeaderLayoutCount();
        View tv = holder.getView(R.id.tv);
        // The bounds check skips header and footer rows, whose index falls outside the data list.
        if (tv != null && index >= 0 && index < mData.size())
            mSelected.put(index, tv.isSelected());
    }

    protected void convertReason(@NonNull BaseViewHolder helper, String item) {
        // Registers the text view for the adapter's child click callback.
        helper.setText(R.id.tv, item)
                .addOnClickListener(new int[]{R.id.tv});
    }

    /**
     * 获取所有选中的原因并以逗号分隔
     */
    public String getSelectedReasons() {
        // Selection is read from the row views, or from the saved state for rows out of view.
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < mData.size(); i++) {
            View tv = getViewByPosition(i, R.id.tv);
            if (tv != null ? tv.isSelected() : mSelected.get(i)) {
                builder.append(mData.get(i));
                builder.append(",");
            }
        }
        // For data ["A","B","C"] with B and C selected, the loop builds "B,C," and this drops the
        // trailing comma to give "B,C". When nothing is selected, the result is an empty string.
        if (builder.length() > 0)
            builder.deleteCharAt(builder.length() - 1);
        return builder.toString();
    }
}
