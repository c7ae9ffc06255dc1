/*
 * A row operation for an empty group row: it supplies only its own layout, registers and binds no
 * views, and does nothing when the row is clicked.
 */
package com.meldavel.framework.view.grouplistview;

import com.meldavel.framework.R;

/**
 * 定义空分组ResolveItemOperation
 * 
 */
public class ResolveItemOperationOfEmptyGroup extends ItemOperation{


	@Override
	public int getLayoutId(int itemType) {
		return R.layout.lv_grouplistview_item_group_empty;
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
