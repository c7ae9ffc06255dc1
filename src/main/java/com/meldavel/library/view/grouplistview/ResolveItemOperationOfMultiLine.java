package com.meldavel.library.view.grouplistview;

import android.view.Gravity;
import android.widget.TextView;

import com.meldavel.library.R;

/**
 * Row whose value may take several lines (doctor advice): the value wraps and aligns left.
 */
public class ResolveItemOperationOfMultiLine extends ItemOperation {

    @Override
    protected void bindView(GroupListView listView, GroupListViewHolder holder, GroupListItem item, int position) {
        super.bindView(listView, holder, item, position);
        TextView value = holder.getView(R.id.tv_grouplistview_value);
        value.setSingleLine(false);
        value.setGravity(Gravity.START);
        value.setMaxWidth(holder.dp(240));
    }
}
