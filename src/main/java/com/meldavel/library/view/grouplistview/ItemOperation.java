package com.meldavel.library.view.grouplistview;

import android.text.TextUtils;
import android.view.View;

import com.meldavel.library.R;

/**
 * What a GroupListView row shows and how it reacts. The adapter calls initHolder once for a new
 * row view (add views here) and bind for every display; a row click reaches onItemClick.
 * The operation remembers the list, holder and position of its last bind.
 */
public abstract class ItemOperation {
    protected GroupListView listView;
    protected GroupListViewHolder holder;
    protected GroupListItem item;
    protected int position = -1;

    /**
     * Called once for a new row view.
     */
    public void initHolder(GroupListViewHolder holder, GroupListItem item) {
    }

    public void bind(GroupListView listView, GroupListViewHolder holder, GroupListItem item, int position) {
        this.listView = listView;
        this.holder = holder;
        this.item = item;
        this.position = position;
        bindView(listView, holder, item, position);
    }

    /**
     * Plain binding of a type 0 row: icons, title, and the value as icon or else text.
     */
    protected void bindView(GroupListView listView, GroupListViewHolder holder, GroupListItem item, int position) {
        if (item.getType() == GroupListItem.TYPE_GROUP_TITLE) {
            holder.setText(R.id.tv_grouplistview_group_title, item.getTitle());
            return;
        }
        if (item.getType() != GroupListItem.TYPE_NORMAL) {
            return;
        }
        holder.setImage(R.id.iv_grouplistview_lefticon, item.getLeftIcon())
                .setText(R.id.tv_grouplistview_title, item.getTitle())
                .setImage(R.id.iv_grouplistview_righticon, item.getRightIcon())
                .setText(R.id.tv_grouplistview_value, item.getValueText());
        showValue(holder, item);
    }

    protected void showValue(GroupListViewHolder holder, GroupListItem item) {
        if (item.getValueDrawable() != null) {
            holder.setImage(R.id.iv_grouplistview_value, item.getValueDrawable());
            holder.getView(R.id.tv_grouplistview_value).setVisibility(View.GONE);
        } else {
            holder.setImage(R.id.iv_grouplistview_value, null);
            holder.getView(R.id.tv_grouplistview_value).setVisibility(
                    TextUtils.isEmpty(item.getValueText()) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Redraws the list after a change of the items (its adapter is wrapped once it has a header or
     * footer, so the rows are rebuilt through the list).
     */
    protected void refresh() {
        if (listView != null) {
            listView.invalidateViews();
        }
    }

    public void onItemClick(GroupListView listView, int position, long id) {
    }
}
