/*
 * Shows a row whose value is a round image, with optional left and right icons and a title. When
 * the item has a value drawable, bindView sizes the image from the item, installs it, routes taps
 * on it to onClick and hands the view to an optional setting listener. onClick reports the tap to
 * the GroupListView's custom listener, and setDrawableValue swaps the image in both the item and
 * the view.
 */
package com.meldavel.framework.view.grouplistview;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.RelativeLayout;

import com.meldavel.framework.R;
import com.meldavel.framework.view.CircleImageView;

/**
 * 圆形图片分组和列表Item的操作员
 * 
 */
public class ResolveItemOperationOfCircleImage extends ItemOperation implements View.OnClickListener{


	private OnCirlcleImageSettingListener settingListener;
	
	@Override
	public int getLayoutId(int itemType) {
		return R.layout.lv_grouplistview_item_circle_image;
	}

	@Override
	public void registerViews(ItemViewHolder holder, ListItem item) {
		holder.registerView(R.id.iv_grouplistview_lefticon).registerView(
				R.id.tv_grouplistview_title)
				.registerView(R.id.iv_grouplistview_value)
				.registerView(R.id.iv_grouplistview_righticon);
	}

	@Override
	public void bindView(GroupListView lv, ItemViewHolder holder, ListItem item,
			int position) {
		CircleImageItem obj = (CircleImageItem) item;
		holder.getView(R.id.iv_grouplistview_lefticon)
				.setVisibility(
						obj.getLeftIcon() == null ? View.GONE : View.VISIBLE);
		holder.getView(R.id.iv_grouplistview_righticon)
				.setVisibility(
						obj.getRightIcon() == null ? View.GONE : View.VISIBLE);
		holder
				.setImage(R.id.iv_grouplistview_lefticon,
						obj.getLeftIcon())
				.setText(R.id.tv_grouplistview_title,
						obj.getTitle())
				.setImage(R.id.iv_grouplistview_righticon,
						obj.getRightIcon());

		CircleImageView circleImageView = (CircleImageView) holder.getView(R.id.iv_grouplistview_value);
		// Size, image, tap listener and setting callback are all applied only when the item has a
		// value drawable.
		if (item.getValueDrawable() != null) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) circleImageView
					.getLayoutParams();
			layoutParams.width = obj.getImageWidth();
			layoutParams.height = obj.getImageHeight();
			circleImageView.setImageDrawable(item.getValueDrawable());
			circleImageView.setOnClickListener(this);
			if (settingListener != null) {
				settingListener.setView(circleImageView);
			}
		}
		
	}

	/**
	 * Row clicks do nothing here; only a tap on the image reaches the custom listener.
	 */
	@Override
	public void onItemClick(GroupListView lv, int position, long id) {
	}
	
	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.iv_grouplistview_value) {
			if (listView != null) {
				GroupListView.OnCustomItemClickListener customItemClickListener = listView.getOnCustomItemClickListener();
				if (customItemClickListener != null) {
					// Adding the header count turns the stored position into a list position: with
					// 2 headers and position 3 the item at list position 5 is reported.
					int index = position + listView.getHeaderViewsCount();
					ListItem item = (ListItem) listView.getAdapter().getItem(index);
					customItemClickListener.onItemValueClick(view, item, index);
				}
			}
		}
	}

	public void setOnCirlcleImageSettingListener(OnCirlcleImageSettingListener settingListener) {
		this.settingListener = settingListener;
	}
	
	public interface OnCirlcleImageSettingListener {
		void setView(CircleImageView civ);
	}
	
	public void setDrawableValue(Drawable drawable) {
		// Does nothing until the operation has a list view, a holder and a position of 0 or more.
		if (listView != null && holder != null && position > -1) {
			ListItem item = (ListItem) listView.getAdapter().getItem(position + listView.getHeaderViewsCount());
			item.setValueDrawable(drawable);
			CircleImageView civ = (CircleImageView) holder.findView(R.id.iv_grouplistview_value);
			civ.setImageDrawable(drawable);
		}
	}
}
