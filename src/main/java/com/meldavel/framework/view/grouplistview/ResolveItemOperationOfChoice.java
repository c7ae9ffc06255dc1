/*
 * Makes rows single-choice options within a group, meaning a run of adjacent CheckableItems
 * sharing a group key. A click unchecks the other members of the run, checks the clicked one,
 * refreshes the value views of group rows on screen and records the clicked row's offset in the
 * group. Binding shows the value only for the checked row.
 */
package com.meldavel.framework.view.grouplistview;

import android.text.TextUtils;
import android.view.View;

import com.meldavel.framework.R;

/**
 *
 * 可选择的ListItem操作员，同一组内单选。
 * <p>
 * Item点击时， 需要更新自己和重绘被重用item。留意：现在的选择逻辑都是跟着item位置绑定在一起。
 *
 */
public class ResolveItemOperationOfChoice extends ItemOperation  {



	/**
	 * Offset of the last clicked row from its group's first row; -1 before any click.
	 */
	private int	selectedOffset	= -1;

	@Override
	void registerViews(ItemViewHolder holder, ListItem item) {
		holder.registerView(R.id.iv_grouplistview_lefticon).registerView(
				R.id.tv_grouplistview_title).registerView(R.id.iv_grouplistview_value)
				.registerView(R.id.tv_grouplistview_value).registerView(R.id.iv_grouplistview_righticon);
	}

	/**
	 * The item is cast to CheckableItem, so every item using this operation must be one.
	 */
	@Override
	public void bindView(GroupListView lv, ItemViewHolder holder, ListItem obj, int position) {
		// 影响视图大小的视图
		holder.getView(R.id.iv_grouplistview_lefticon).setVisibility(
				obj.getLeftIcon() == null ? View.GONE : View.VISIBLE);
		holder.getView(R.id.iv_grouplistview_righticon)
				.setVisibility(
						obj.getRightIcon() == null ? View.GONE : View.VISIBLE);
		holder
				.setImage(R.id.iv_grouplistview_lefticon,
						obj.getLeftIcon())
				.setText(R.id.tv_grouplistview_title,
						obj.getTitle())
				.setImage(R.id.iv_grouplistview_value,
						obj.getValueDrawable())
				.setText(R.id.tv_grouplistview_value,
						obj.getValueText())
				.setImage(R.id.iv_grouplistview_righticon,
						obj.getRightIcon());
		
		// ckeckableItem的值视图显示判断
		updateValueVisibility((CheckableItem)obj, holder);
	}

	/**
	 * 选择指定项目，并更新
	 * <p>
	 * 同一组内的其他项目全部取消选择
	 * @param lv     被点击的ListView
	 * @param position  当前点击的这个Item在ListView自子项中的位置,子项的位置从0开始
	 * @param id
	 */
	@Override
	public void onItemClick(GroupListView lv, int position, long id) {
		CheckableItem item = (CheckableItem) lv.getAdapter().getItem(position);
		
		int temp = -1;
		int count = lv.getAdapter().getCount();
		int first, last;//需要改变的视图中第一个项目和最后一个的下标
		int groupFirst, groupLast;

		groupFirst = groupLast = position;
		// The scan stops at the header views, at a row that is not type 0 or whose class is not
		// exactly CheckableItem, and at a different group key, so a group is one contiguous run
		// and a CheckableItem subclass also ends it.
		for (int i = position - 1; i >= lv.getHeaderViewsCount(); i--) {
			ListItem temp2 = ((ListItem) lv.getAdapter().getItem(i));
			if (temp2.getItemType() == 0 && temp2.getClass().getName().equals(CheckableItem.class.getName())){
				CheckableItem bitem = (CheckableItem) temp2;
				if (item.getGroupKey().equals(bitem.getGroupKey())) {
					groupFirst = i;
					bitem.setChecked(false);
				} else {
					break;
				}
			} else {
				break;
			}
		}
		for (int i = position + 1; i < count - lv.getFooterViewsCount(); i++) {
			ListItem temp2 = ((ListItem) lv.getAdapter().getItem(i));
			if (temp2.getItemType() == 0 && temp2.getClass().getName().equals(CheckableItem.class.getName())){
				CheckableItem bitem = (CheckableItem) temp2;
				if (item.getGroupKey().equals(bitem.getGroupKey())) {
					groupLast = i;
					bitem.setChecked(false);
				} else {
					break;
				}
			} else {
				break;
			}
		}

		// 处理当前项
		item.setChecked(true);

		// 可见视图更新
		first = lv.getFirstVisiblePosition();
		// Only the overlap of the group with the visible rows is refreshed: group 5 to 12 with
		// rows 3 to 8 on screen gives 5 to 8.
		first = groupFirst <= first ? first : groupFirst;

		last = lv.getLastVisiblePosition();
		last = groupLast >= last ? last : groupLast;

		for (int i = first; i <= last; i++) {
			temp = i - lv.getFirstVisiblePosition();
			ItemViewHolder holder = (ItemViewHolder) lv.getChildAt(temp)
					.getTag();

			updateValueVisibility((CheckableItem)lv
					.getAdapter().getItem(i), holder);
		}

		// Clicking position 7 in a group starting at 5 stores offset 2.
		selectedOffset = position - groupFirst;

	}

	private void updateValueVisibility(CheckableItem item, ItemViewHolder holder) {
		// A checked row shows its value drawable if it has one, else its value text if not empty,
		// else nothing; an unchecked row shows neither.
		if (item.isChecked()) {
			if (item.getValueDrawable() != null) {
				holder.getView(
						R.id.iv_grouplistview_value).setVisibility(View.VISIBLE);
				holder.getView(
						R.id.tv_grouplistview_value).setVisibility(View.GONE);
			} else {
				if (!TextUtils.isEmpty(item.getValueText())) {
					holder.getView(
							R.id.iv_grouplistview_value).setVisibility(View.GONE);
					holder.getView(
							R.id.tv_grouplistview_value).setVisibility(View.VISIBLE);
				} else {
					holder.getView(
							R.id.iv_grouplistview_value).setVisibility(View.GONE);
					holder.getView(
							R.id.tv_grouplistview_value).setVisibility(View.GONE);
				}
			}
		} else {
			holder.getView(R.id.iv_grouplistview_value).setVisibility(
					View.GONE);
			holder.getView(R.id.tv_grouplistview_value).setVisibility(View.GONE);
		}
	}

	/**
	 * 设置一个group中选择的对象
	 * @param offset	在一个group中的偏移
	 */
	public void setSelected(int offset) {
		// The offset counts from the first row after the header views, so with one header offset 2
		// clicks list position 3, and the offset is also passed as the id.
		int position = listView.getHeaderViewsCount() + offset;
		onItemClick(listView, position, offset);
	}

	/**
	 * @return 返回一个组中 被选定项的偏移量
	 */
	public int getSelectedOffset() {
		return selectedOffset;
	}
}
