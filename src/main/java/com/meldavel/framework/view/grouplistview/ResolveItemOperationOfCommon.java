/*
 * Default operation for both group titles (type 1) and ordinary rows. Title rows register and fill
 * only the group title text; ordinary rows get optional left and right icons, a title and a value
 * shown as a drawable or as text. onClick reports taps on either value view to the GroupListView's
 * custom listener, and setValue and setDrawableValue change the value at the operation's stored
 * position in both the item and the view.
 */
package com.meldavel.framework.view.grouplistview;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldavel.framework.R;

/**
 * 默认通用分组和项目的操作员
 * 
 */
public class ResolveItemOperationOfCommon extends ItemOperation implements View.OnClickListener{

	@Override
	void registerViews(ItemViewHolder holder, ListItem item) {
		// 类型1为分组标题
		if (item.getItemType() == 1){
			holder.registerView(R.id.tv_grouplistview_group_title);
			return;
		}
		holder.registerView(R.id.iv_grouplistview_lefticon).registerView(
				R.id.tv_grouplistview_title).registerView(R.id.iv_grouplistview_value)
				.registerView(R.id.tv_grouplistview_value).registerView(R.id.iv_grouplistview_righticon);
	}

	@Override
	public void bindView(GroupListView lv, ItemViewHolder holder, ListItem item,
			int position) {
		if (item.getItemType() == 1){
			holder.setText(R.id.tv_grouplistview_group_title, item.getTitle());
			return;
		}
		// 影响视图大小的视图
		holder.getView(R.id.iv_grouplistview_lefticon)
				.setVisibility(
						item.getLeftIcon() == null ? View.GONE : View.VISIBLE);
		holder.getView(R.id.iv_grouplistview_righticon)
				.setVisibility(
						item.getRightIcon() == null ? View.GONE : View.VISIBLE);
		holder
				.setImage(R.id.iv_grouplistview_lefticon,
						item.getLeftIcon())
				.setText(R.id.tv_grouplistview_title,
						item.getTitle())
				.setImage(R.id.iv_grouplistview_value,
						item.getValueDrawable())
				.setImage(R.id.iv_grouplistview_righticon,
						item.getRightIcon());
		// NORMAL text goes through plain setText; any other buffer type is passed on to
		// setTextWithBufferType.
		if (item.getBufferType() == TextView.BufferType.NORMAL) {
			holder.setText(
					R.id.tv_grouplistview_value, item.getValueText());
		} else {
			holder.setTextWithBufferType(
					R.id.tv_grouplistview_value, item.getValueText(),item.getBufferType());
		}
		
		// The drawable wins over text: with both set only the image shows, and with neither both
		// value views are hidden.
		if (item.getValueDrawable() != null) {
			holder.getView(R.id.iv_grouplistview_value).setVisibility(
					View.VISIBLE);
			holder.getView(R.id.tv_grouplistview_value).setVisibility(View.GONE);
		} else {
			if (!TextUtils.isEmpty(item.getValueText())) {
				holder.getView(R.id.iv_grouplistview_value).setVisibility(
						View.GONE);
				holder.getView(R.id.tv_grouplistview_value).setVisibility(View.VISIBLE);
			} else {
				holder.getView(R.id.iv_grouplistview_value).setVisibility(
						View.GONE);
				holder.getView(R.id.tv_grouplistview_value).setVisibility(View.GONE);
			}
		}
		
	}

	@Override
	public void onItemClick(GroupListView lv, int position, long id) {
		
	}
	
	@Override
	public void onClick(View view) {
		// Either value view leads to the same callback, given the list position, which is the
		// stored position plus the header count.
		if (view.getId() == R.id.iv_grouplistview_value || view.getId() == R.id.tv_grouplistview_value) {
			if (listView != null) {
				GroupListView.OnCustomItemClickListener customItemClickListener = listView.getOnCustomItemClickListener();
				if (customItemClickListener != null) {
					int index = position + listView.getHeaderViewsCount();
					ListItem item = (ListItem) listView.getAdapter().getItem(index);
					customItemClickListener.onItemValueClick(view, item, index);
				}
			}
		}
	}
	
	public void setValue(String value) {
		// Nothing happens until the operation has a list view, a holder and a position of 0 or
		// more; the item is found at the stored position plus the header views.
		if (listView != null && holder != null && position > -1) {
			ListItem item = (ListItem) listView.getAdapter().getItem(position + listView.getHeaderViewsCount());
			// The text replaces any drawable on screen: the image view is hidden even if the item
			// still holds a value drawable.
			item.setValueText(value);
			holder.getView(R.id.iv_grouplistview_value).setVisibility(
					View.GONE);
			holder.getView(R.id.tv_grouplistview_value).setVisibility(
					View.VISIBLE);
			TextView tv = (TextView)holder.findView(R.id.tv_grouplistview_value);
			tv.setText(value);
		}
	}
	
	public void setDrawableValue(Drawable drawable) {
		if (listView != null && holder != null && position > -1) {
			ListItem item = (ListItem) listView.getAdapter().getItem(position + listView.getHeaderViewsCount());
			// Likewise the drawable hides the text view while the item keeps its value text.
			item.setValueDrawable(drawable);
			holder.getView(R.id.iv_grouplistview_value).setVisibility(
					View.VISIBLE);
			holder.getView(R.id.tv_grouplistview_value).setVisibility(View.GONE);
			ImageView iv = (ImageView) holder.findView(R.id.iv_grouplistview_value);
			iv.setImageDrawable(drawable);
		}
	}
}
