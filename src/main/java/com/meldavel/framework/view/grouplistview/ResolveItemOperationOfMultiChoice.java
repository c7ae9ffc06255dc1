/*
 * Shows a grouped-list row as a checkable entry whose checked state flips on each click. bind
 * fills the icons, title and value views from the item, then updateValueViews picks which value
 * view stays visible from the checked state. onItemClick toggles the item and reuses
 * updateValueViews on the row's existing holder instead of rebinding it. A click touches only the
 * clicked item, so any number of rows can be checked at once.
 */
package com.meldavel.framework.view.grouplistview;

import android.text.TextUtils;
import android.view.View;

import com.meldavel.framework.R;

/**
 * CheckableItem操作
 */
public class ResolveItemOperationOfMultiChoice extends ItemOperation {

    @Override
    void registerViews(ItemViewHolder holder, ListItem item) {
        // Registers five views; bind and updateValueViews later reach them by these same ids
        // through the holder.
        holder.registerView(R.id.iv_grouplistview_lefticon).registerView(R.id.tv_grouplistview_title)
                .registerView(R.id.iv_grouplistview_value).registerView(R.id.tv_grouplistview_value)
                .registerView(R.id.iv_grouplistview_righticon);
    }

    @Override
    public void bind(GroupListView listView, ItemViewHolder holder, ListItem item, int position) {
        // 左侧图标
        holder.getView(R.id.iv_grouplistview_lefticon).setVisibility(
                item.getLeftIcon() == null ? View.GONE : View.VISIBLE);
        // 右侧图标
        holder.getView(R.id.iv_grouplistview_righticon).setVisibility(
                item.getRightIcon() == null ? View.GONE : View.VISIBLE);
        // 设置内容
        holder.setImage(R.id.iv_grouplistview_lefticon, item.getLeftIcon())
                .setText(R.id.tv_grouplistview_title, item.getTitle())
                .setImage(R.id.iv_grouplistview_value, item.getValueIcon())
                .setText(R.id.tv_grouplistview_value, item.getValueText())
                .setImage(R.id.iv_grouplistview_righticon, item.getRightIcon());

        // Must run after the setters above, which fill both value views whatever the state; the
        // item must be a CheckableItem or the cast throws ClassCastException.
        updateValueViews((CheckableItem) item, holder);
    }

    // 改变item时，更新该item中值视图（Image和TextView分别处理）的显示状态
    private void updateValueViews(CheckableItem citem, ItemViewHolder holder) {
        // At most one value view is shown: a checked row with an icon shows the icon even if it
        // also has text, text is used only when there is no icon, and an unchecked row shows
        // neither.
        if (citem.isChecked()) { // 该item处于选中状态
            if (citem.getValueIcon() != null) { // 图标非空
                holder.getView(R.id.iv_grouplistview_value).setVisibility(View.VISIBLE);
                holder.getView(R.id.tv_grouplistview_value).setVisibility(View.GONE);
            } else if (!TextUtils.isEmpty(citem.getValueText())) { // 文字非空
                holder.getView(R.id.iv_grouplistview_value).setVisibility(View.GONE);
                holder.getView(R.id.tv_grouplistview_value).setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.id.iv_grouplistview_value).setVisibility(View.GONE);
                holder.getView(R.id.tv_grouplistview_value).setVisibility(View.GONE);
            }
        } else {
            holder.getView(R.id.iv_grouplistview_value).setVisibility(View.GONE);
            holder.getView(R.id.tv_grouplistview_value).setVisibility(View.GONE);
        }

    }

    @Override
    public void onItemClick(GroupListView listView, int position, long itemID) {
        // 取反当前状态
        CheckableItem citem = (CheckableItem) listView.getAdapter().getItem(position);
        // Flips the state, then refreshes the row through the holder kept in its view tag, found
        // at child index position minus first visible position (position 7 with first visible 5 is
        // child 2).
        citem.setChecked(!citem.isChecked());
        // 取得该item对应的ItemViewHolder
        ItemViewHolder holder = (ItemViewHolder) listView.getChildAt(
                position - listView.getFirstVisiblePosition()).getTag();
        // 刷新数据
        updateValueViews(citem, holder);
    }

}
