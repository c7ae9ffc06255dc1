/*
 * Default operation: initHolder makes both value views call onClick, which passes the tapped view
 * and the row to the list's custom listener.
 */
package com.meldavel.library.view.grouplistview;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.meldavel.library.R;

/**
 * Default row: a tap on the value (text or icon) reaches the list's and the row's
 * onItemValueClick; setValue / setDrawableValue change the value shown.
 */
public class ResolveItemOperationOfCommon extends ItemOperation implements View.OnClickListener {

    @Override
    public void initHolder(GroupListViewHolder holder, GroupListItem item) {
        // Group titles and dividers have no value views, so they get no listener.
        if (item.getType() == GroupListItem.TYPE_NORMAL) {
            holder.getView(R.id.tv_grouplistview_value).setOnClickListener(this);
            holder.getView(R.id.iv_grouplistview_value).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        // Both are null until the first bind.
        if (listView == null || item == null) {
            return;
        }
        GroupListView.OnCustomItemClickListener listener = listView.getOnCustomItemClickListener();
        if (listener != null) {
            // Converts the adapter position to a list position; with two header views, row 3 is
            // reported as 5.
            listener.onItemValueClick(view, item, position + listView.getHeaderViewsCount());
        }
    }

    public void setValue(String value) {
        if (item != null) {
            item.setValueText(value);
            item.setValueDrawable(null);
            refresh();
        }
    }

    /**
     * Keeps the value text; the picture hides it while set.
     */
    public void setDrawableValue(Drawable drawable) {
        if (item != null) {
            item.setValueDrawable(drawable);
            refresh();
        }
    }
}
