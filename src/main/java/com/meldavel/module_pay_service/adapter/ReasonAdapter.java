/*
 * Shows a list of reason strings whose selection is the selected flag of each row's text view;
 * clicks on that view go to the adapter's child-click listener. Recycled rows lose that flag, so
 * it is saved by layout position when a row detaches and restored on the next bind.
 * getSelectedReasons then joins the chosen strings.
 */
package com.meldavel.module_pay_service.adapter;

import android.util.SparseBooleanArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.meldavel.module_pay_service.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ReasonAdapter extends BaseQuickAdapter {
    private final SparseBooleanArray mSelectedStates = new SparseBooleanArray();

    public ReasonAdapter(@Nullable List data) {
        super(R.layout.layout_reason_item, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Object item) {
        renderReason(helper, (String) item);
        // Restores the flag saved for this position. A position that was never saved reads false.
        helper.getView(R.id.tv).setSelected(mSelectedStates.get(helper.getLayoutPosition()));
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        View tv = holder.itemView.findViewById(R.id.tv);
        if (tv != null) {
            // The flag is saved on detach because this view will be reused for another position.
            mSelectedStates.put(holder.getLayoutPosition(), tv.isSelected());
        }
    }

    protected void renderReason(@NonNull BaseViewHolder helper, String item) {
        helper.setText(R.id.tv, item)
                .addOnClickListener(R.id.tv);
    }

    /**
     * Selection lives in each visible row view's selected state and is kept per position for rows
     * that have left the screen, so it is read back from the views or the kept state, not from mData.
     */
    public String getSelectedReasons() {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < mData.size(); i++) {
            View view = getViewByPosition(i, R.id.tv);
            // For example, selecting the first and third of "A", "B", "C" appends "A，" and "C，".
            if (view != null ? view.isSelected() : mSelectedStates.get(i)) {
                stringBuilder.append(mData.get(i));
                stringBuilder.append("，");
            }
        }

        // Drops the trailing separator, giving "A，C". With nothing selected the result is an empty
        // string.
        if (stringBuilder.length() > 0) {
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        }
        return stringBuilder.toString();
    }
}
