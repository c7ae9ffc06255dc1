/*
 * Builds the rows of a GroupListView from a list of ListItems, letting each item's operation
 * choose the layout, prepare the holder and bind data. getView reuses a recycled view when its
 * holder matches the item's type and operation class, otherwise getHolderView makes a new one,
 * then each type-0 row's top and bottom separators are set from its neighbours. Separator settings
 * are copied from the GroupListView once, in the constructor.
 */
package com.meldavel.framework.view.grouplistview;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.meldavel.framework.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 分组ListView适配器<br>
 * <BR>
 * 处理Section切换绘制时的分割线显示问题<br>
 * 分割线在ListView重复加载时的显示逻辑<br>
 * 通过缓存列表视图Item数据构建ListView的Item视图机制提高分组列表ListView的效率<br>
 * 
 */
public class GroupListViewAdapter extends BaseAdapter{

	private GroupListView mListView;
	private Context mContext;
	private List<ListItem> mDatas;
	private boolean mFirstLineShow, mLastLineShow;
	private int mTopLineMarginLeft;

	public GroupListViewAdapter(Context context, GroupListView lv) {
		this(context, lv, null);
	}

	public GroupListViewAdapter(Context context, GroupListView lv,
			List<ListItem> datas) {
		mContext = context;
		mListView = lv;
		// The caller's list is kept by reference, not copied; a null list becomes an empty one, so
		// mDatas is never null.
		mDatas = datas;
		if (mDatas == null) {
			mDatas = new ArrayList<ListItem>();
		}
		mFirstLineShow = lv.getFirstLineShow();
		mLastLineShow = lv.getLastLineShow();
		mTopLineMarginLeft = lv.getTopLineMarginLeft();
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public ListItem getItem(int position) {
		return (position < 0 || mDatas.get(position) == null) ? null : mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.v("", "------------------>ListView position: " + position  + ", convertView: " + ((convertView == null) ? "Null" : convertView.toString()));
		ItemViewHolder holder;
		ListItem item = mDatas.get(position);
		
		// With no recycled view, a holder already kept on the item's operation supplies the row
		// view, and getHolderView reuses it if type and operation class still match.
		if (convertView == null && item != null && item.getOperation() != null
				&& item.getOperation().holder != null){
			convertView = item.getOperation().holder.getItemView();
		} 
		int itemType = item.getItemType();
		holder = getHolderView(mContext, convertView, parent, item, item
				.getOperation().getLayoutId(itemType), position, itemType);

		// 普通Item（类型0）才需要处理分割线
		if (itemType == 0) {
			// 判断当前Item是否是组的开头Item
			boolean isFirstOfGroup = ((position == 0) ? true
					: (position - 1 >= 0) && mDatas.get(position - 1).getItemType() == 1);
			// Positions here exclude header views; a row starts a group at position 0 or right
			// after a type-1 title, so data [title, a, b, title, c] makes a and c first rows.
			View topLineView = holder.findView(R.id.v_grouplistview_topline);
			View bottomLineView = holder.findView(R.id.v_grouplistview_bottomline);
			ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) topLineView
					.getLayoutParams();
			// Both lines are reset on every pass because a recycled view still carries the
			// previous row's settings.
			topLineView.setVisibility(View.VISIBLE);
			bottomLineView.setVisibility(View.GONE);
			if (isFirstOfGroup) {
				// Item处于一个组列表中的第一个Item，则根据用户的设置来显示分割线
				if (mFirstLineShow) {
					layoutParams.leftMargin = 0;
				} else {
					topLineView.setVisibility(View.GONE);
				}
			} else { // 当前Item不是一个组列表的第一个，则根据分组布局的底部分割线设置来显示或者隐藏
				// This branch runs when the row is neither followed by a title nor the list's
				// last; both branches use the inset margin, and only a group's last row, b or c
				// above, can get the bottom line, when mLastLineShow is set.
				if (!((mDatas != null && ((position + 1 <= mDatas.size() - 1) && mDatas
						.get(position + 1).getItemType() == 1) || position == mDatas
						.size() - 1))) {
					layoutParams.leftMargin = mTopLineMarginLeft;
				} else {
					layoutParams.leftMargin = mTopLineMarginLeft;
					if (mLastLineShow) {
						bottomLineView.setVisibility(View.VISIBLE);
					}
				}
			}
		}
		item.getOperation().bind(mListView, holder, item, position);
		return holder.getItemView();
	}

	/**
	 * A new holder is made when there is no recycled view, when its type differs, or when the type
	 * matches but another operation class built it, such as a choice row recycled for a common
	 * row; each new holder is prepared by initHolder.
	 */
	public ItemViewHolder getHolderView(Context context, View convertView,
			ViewGroup parent, ListItem item, int layoutId, int position,
			int itemType) {
		ItemViewHolder holder;
		if ((convertView == null) ? true : (convertView != null
				&& ((ItemViewHolder)convertView.getTag()).getItemType() != itemType)) {
			holder = new ItemViewHolder(context, parent, layoutId, position, itemType);
			holder.setOperationName(item.getOperation().getClass().getName());
			item.getOperation().initHolder(holder, mDatas.get(position), position);
		} else {
			holder = (ItemViewHolder)convertView.getTag();
			boolean typeAndResolveChanged = convertView != null
					&& ((ItemViewHolder)convertView.getTag()).getItemType() == itemType
					&& !(((ItemViewHolder)convertView.getTag()).getOperationName().equals(item
							.getOperation().getClass().getName()));
			if (typeAndResolveChanged) {
				holder = new ItemViewHolder(context, parent, layoutId, position, itemType);
				holder.setOperationName(item.getOperation().getClass().getName());
				item.getOperation().initHolder(holder, mDatas.get(position), position);
			}
			return holder;
		}
		return holder;
	}

	public void clear() {
		mDatas.clear();
		this.notifyDataSetChanged();
	}

	public void setData(List<ListItem> listitem) {
		// The input is copied before mDatas is cleared, so passing the adapter's own list refills
		// it instead of emptying it; null leaves the list empty.
		listitem = listitem == null ? null : new ArrayList<ListItem>(listitem);
		mDatas.clear();
		if (listitem != null) {
			int count = listitem.size();
			for (int i = 0; i < count; i++) {
				mDatas.add(listitem.get(i));
			}
		}
		this.notifyDataSetChanged();
	}

}
