/*
 * A row operation for a bottom blank row: it supplies only its layout, registers and binds no
 * views, and ignores clicks on the row.
 */
package com.meldavel.framework.view.grouplistview;

import com.meldavel.framework.R;

/**
 * 定义底部空白栏
 * 
 */
public class ResolveItemOperationOfBottomBlank extends ItemOperation{


	@Override
	public int getLayoutId(int itemType) {
		return R.layout.lv_grouplistview_item_group_bottom_blank;
	}
	
	@Override
	void registerViews(ItemViewHolder holder, ListItem item) {
	}
	
	@Override
	public void bindView(GroupListView lv, ItemViewHolder holder, ListItem item, int position) {
	}
	
	@Override
	public void onItemClick(GroupListView lv, int position, long id){}
}
