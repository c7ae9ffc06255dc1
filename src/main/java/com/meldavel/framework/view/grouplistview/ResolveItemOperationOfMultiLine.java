/*
 * Binds a grouped-list row on its own layout, showing the left and right icons like the other row
 * types but handing title and value to MyMultiLineTextView widgets; clicks are ignored.
 */
package com.meldavel.framework.view.grouplistview;

import android.view.View;

import com.meldavel.framework.R;
import com.meldavel.framework.view.MyMultiLineTextView;

/**
 * 多行标题（多行文本）item
 */
public class ResolveItemOperationOfMultiLine extends ItemOperation {

    @Override
    public int getLayoutId(int viewType) {
        // The same layout is returned for every viewType.
        return R.layout.lv_grouplistview_item_multiline;
    }

    @Override
    void registerViews(ItemViewHolder holder, ListItem item) {
        // Registers four views; there is no value-image id here, and bind never sets a value
        // image.
        holder.registerView(R.id.iv_grouplistview_lefticon).registerView(R.id.tv_grouplistview_title)
                .registerView(R.id.tv_grouplistview_value).registerView(R.id.iv_grouplistview_righticon);
    }

    /**
     * Title and value are set on the MyMultiLineTextView widgets found through findView, not
     * through the holder's setText; the value is passed as getValueText().toString(), so the value
     * text must not be null for this row.
     */
    @Override
    public void bind(GroupListView listView, ItemViewHolder holder, ListItem item, int position) {
        // 左侧图标
        holder.getView(R.id.iv_grouplistview_lefticon).setVisibility(
                item.getLeftIcon() == null ? View.GONE : View.VISIBLE);
        // 右侧图标
        holder.getView(R.id.iv_grouplistview_righticon).setVisibility(
                item.getRightIcon() == null ? View.GONE : View.VISIBLE);
        // 设置内容
        holder.setImage(R.id.iv_grouplistview_lefticon, item.getLeftIcon()).setImage(R.id.iv_grouplistview_righticon,
                item.getRightIcon());
        ((MyMultiLineTextView) holder.findView(R.id.tv_grouplistview_title)).setText(item.getTitle());
        ((MyMultiLineTextView) holder.findView(R.id.tv_grouplistview_value)).setText(item.getValueText().toString());
    }

    @Override
    public void onItemClick(GroupListView listView, int position, long itemID) {
        // 无动作
    }

}
