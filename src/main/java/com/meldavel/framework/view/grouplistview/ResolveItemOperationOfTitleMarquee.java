/*
 * Binds a grouped-list row on its own layout whose title is shown in a MarqueeView, with optional
 * left and right icons and a value text; clicks are ignored.
 */
package com.meldavel.framework.view.grouplistview;

import android.view.View;

import com.meldavel.framework.R;
import com.meldavel.framework.view.MarqueeView;

/**
 * 带跑马灯的标题
 */
public class ResolveItemOperationOfTitleMarquee extends ItemOperation {

    @Override
    public int getLayoutId(int viewType) {
        // Returned for every viewType.
        return R.layout.lv_grouplistview_item_title_marquee;
    }

    @Override
    void registerViews(ItemViewHolder holder, ListItem item) {
        // The title id is not registered; bind reaches it through findView and casts it to
        // MarqueeView, so the layout must hold a MarqueeView under that id.
        holder.registerView(R.id.iv_grouplistview_lefticon).registerView(R.id.tv_grouplistview_value).registerView(
                R.id.iv_grouplistview_righticon);
    }

    /**
     * An icon with no drawable is set to GONE, so it takes no space in the row.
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
        holder.setImage(R.id.iv_grouplistview_lefticon, item.getLeftIcon())
                .setText(R.id.tv_grouplistview_value, item.getValueText())
                .setImage(R.id.iv_grouplistview_righticon, item.getRightIcon());
        ((MarqueeView)holder.findView(R.id.tv_grouplistview_title)).setText(item.getTitle());
    }

    @Override
    public void onItemClick(GroupListView listView, int position, long itemID) {
    }
}
