/*
 * A ListView for grouped rows that turns off the platform divider and selector, then paints a
 * pressed background and adjusts each row's own top separator line as touches land and leave.
 * Separator and colour settings are read from XML attributes once, in the constructor, and the
 * adapter reads them back through the getters. Row clicks go through an internal listener that
 * ignores anything but type-0 ListItems, calls the item's operation, then forwards to the
 * GroupItemClickListener given to setItemClickListenerAdapter. Every visible data row is expected
 * to carry an ItemViewHolder as its view tag.
 */
package com.meldavel.framework.view.grouplistview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.meldavel.framework.R;

/**
 * 分组ListView
 */
public class GroupListView extends ListView {
	
	/**
	 * Forwarding listener handed out by getOnCustomItemClickListener; operations report value taps
	 * through it, and both callbacks reach the GroupItemClickListener only when one has been set.
	 */
	private OnCustomItemClickListener mOnCustomItemClickListener = new OnCustomItemClickListener() {

		@Override
		public void onItemValueClick(View view, ListItem item, int position) {
			if (mGroupListViewItemClickListenerAdapter != null) {
				mGroupListViewItemClickListenerAdapter.onItemValueClick(view, item, position);
			}
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, ListItem item, int position,
				long id) {
			if (mGroupListViewItemClickListenerAdapter != null) {
				mGroupListViewItemClickListenerAdapter.onItemClick(parent, view, item, position, id);
			}
		}
	};
	private GroupItemClickListener mGroupListViewItemClickListenerAdapter;
	/**
	 * Only attributes present in the XML are read, so an unset flag stays false and an unset
	 * colour or margin stays 0.
	 */
	private boolean mFirstLineShow, mLastLineShow;
	private int mItemTopLineMarginLeft;
	private int mItemBgColorForNormal, mItemBgColorForPressed;
	/**
	 * List position of the row pressed by the last ACTION_DOWN, or -1 before any; pointToPosition
	 * also gives -1 when a touch misses every row, which down and up reject.
	 */
	private int mCurrentPosition = -1;

	public GroupListView(Context context) {
		this(context, null);
	}

	public GroupListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GroupListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray at = context
				.obtainStyledAttributes(attrs, R.styleable.GroupListView);
		int count = at.getIndexCount();
		for (int i = 0; i < count; i++) {
			int attr = at.getIndex(i);
			if (attr == R.styleable.GroupListView_firstLineShow) {
				mFirstLineShow = at.getBoolean(attr, true);
			} else if (attr == R.styleable.GroupListView_lastLineShow) {
				mLastLineShow = at.getBoolean(attr, true);
			} else if (attr == R.styleable.GroupListView_itemBgColorForNormal) {
				mItemBgColorForNormal = at.getColor(attr,
						android.R.color.white);
			} else if (attr == R.styleable.GroupListView_itemBgColorForPressed) {
				mItemBgColorForPressed = at.getColor(attr,
						android.R.color.black);
			} else if (attr == R.styleable.GroupListView_itemTopLineMarginLeft) {
				mItemTopLineMarginLeft = at.getDimensionPixelSize(attr, 0);
			}
		}
		at.recycle();
		// Divider and selector are cleared because rows draw their own separator lines and down()
		// paints the pressed colour itself.
		setDivider(null);
		setSelector(android.R.color.transparent);
		setVerticalScrollBarEnabled(false);
		// mOnItemClickListener is declared below, but field initializers run before this
		// constructor body, so it is already assigned here.
		setOnItemClickListener(mOnItemClickListener);
	}

	private OnItemClickListener mOnItemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Log.v("", "------------------>ListView OnItemClick position: "
					+ position);
			// Position counts header views; with headers or footers getAdapter returns the
			// wrapping adapter, whose entries for those views are not ListItems and are dropped
			// here.
			Object data = getAdapter().getItem(position);
			if (!(data instanceof ListItem)) {
				return;
			}
			ListItem item = (ListItem) data;
			// 只处理普通Item（类型0）的点击
			if (item.getItemType() == 0) {
				// The operation runs first, so for choice rows the checked flags are already
				// updated when the custom listener is reached.
				item.getOperation().onItemClick(GroupListView.this, position, id);
				if (mOnCustomItemClickListener != null) {
					mOnCustomItemClickListener.onItemClick(parent, view, item,
							position, id);
				}
			}
		}
	};

	
	public void setItemClickListenerAdapter(GroupItemClickListener listener){
		mGroupListViewItemClickListenerAdapter = listener;
	}

	/**
	 * 获取setOnCustomItemClickListener
	 * 
	 * @return the setOnCustomItemClickListener
	 */
	public OnCustomItemClickListener getOnCustomItemClickListener() {
		return mOnCustomItemClickListener;
	}

	/**
	 * 获取GroupListView每个Item的头上分布线的左边距
	 * 
	 * @return the mItemTopLineMarginLeft
	 */
	public int getTopLineMarginLeft() {
		return mItemTopLineMarginLeft;
	}

	/**
	 * 判断Item的头上分布线设置是否是显示的
	 * 
	 * @return true:显示，false:不显示
	 */
	public boolean getFirstLineShow() {
		return mFirstLineShow;
	}

	/**
	 * 判断Item的底部分布线设置是否是显示的
	 * 
	 * @return true:显示，false:不显示
	 */
	public boolean getLastLineShow() {
		return mLastLineShow;
	}

	@Override
	public boolean onTouchEvent(android.view.MotionEvent ev) {
		// super.onTouchEvent always runs last, so scrolling and click detection still work; the
		// switch only repaints rows.
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			down(this, ev);
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_OUTSIDE:
			up(this, mCurrentPosition);
			break;
		case MotionEvent.ACTION_MOVE:
			// Dragging onto another row, or off all rows, restores the pressed row; only
			// ACTION_DOWN changes mCurrentPosition.
			int currentPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
			if (currentPosition != mCurrentPosition){
				up(this, mCurrentPosition);
			}
		default:
			break;
		}
		return super.onTouchEvent(ev);
	};

	/**
	 * Marks the row under the touch as pressed: stores its position, skips header, footer and
	 * non-type-0 rows, sets its top line to zero left margin and its background to the pressed
	 * colour, and makes the next visible data row's top line full width.
	 */
	private void down(ListView lv, MotionEvent ev) {
		if (lv.getAdapter() == null) {
			return;
		}
		int position = lv.pointToPosition((int) ev.getX(), (int) ev.getY());
		mCurrentPosition = position;
		int headerViewCount = lv.getHeaderViewsCount();
		int count = lv.getAdapter().getCount();
		int footerViewCount = lv.getFooterViewsCount();
		// 是否是列表的头部View或者是尾部View，列表的头部View和尾部View不需要处理点击效果
		int firstVisiblePosition = lv.getFirstVisiblePosition();
		int lastVisiblePositon = lv.getLastVisiblePosition();
		// Data positions run from the header count to count minus footers minus one: with 1
		// header, 5 items and 1 footer the wrapped count is 7, so 1 to 5 pass and -1 fails.
		if (position < headerViewCount || position > count - footerViewCount - 1) {
			return;
		}
		// Child index is list position minus first visible position; position 6 with first visible
		// 4 is child 2.
		View view = lv.getChildAt(position - firstVisiblePosition);
		if (view == null) {
			return;
		}
		ItemViewHolder holder = (ItemViewHolder) view.getTag();
		if (holder.getItemType() != 0) {
			return;
		}
		boolean isFirstLine = hasFirstPosition(position, firstVisiblePosition);
		setLine(holder.findView(R.id.v_grouplistview_topline),
				isFirstLine, 0);
		holder.findView(R.id.llyt_grouplistview_holder).setBackgroundColor(
				mItemBgColorForPressed);
		// 将下一个Item的头部分割线显示出来，并把左边距置为0
		int nextPosition = position + 1;
		// The next row is touched only if it is a data row and on screen, where getChildAt can
		// find it.
		if (nextPosition <= count - footerViewCount - 1
				&& nextPosition <= lastVisiblePositon) {
			view = lv.getChildAt(nextPosition - firstVisiblePosition);
			holder = (ItemViewHolder) view.getTag();
			if (holder.getItemType() != 0) {
				return;
			}
			setLine(holder.findView(R.id.v_grouplistview_topline),
					false, 0);
		}
	}

	/**
	 * Undoes down() for the given position: the top line gets zero margin when the row starts a
	 * group and the configured margin otherwise, the background returns to the normal colour, and
	 * the next visible data row's top line is shown again with the configured margin.
	 */
	private void up(ListView lv, int position) {

		if (lv.getAdapter() == null) {
			return;
		}
		int headerViewCount = lv.getHeaderViewsCount();
		int count = lv.getAdapter().getCount();
		int footerViewCount = lv.getFooterViewsCount();
		// 是否是列表的头部View或者是尾部View，列表的头部View和尾部View不需要处理点击效果
		int firstVisiblePosition = lv.getFirstVisiblePosition();
		int lastVisiblePositon = lv.getLastVisiblePosition();
		if (position < headerViewCount || position > count - footerViewCount - 1) {
			return;
		}
		View view = lv.getChildAt(position - firstVisiblePosition);
		if (view == null) {
			return;
		}
		ItemViewHolder holder = (ItemViewHolder) view.getTag();
		if (holder.getItemType() != 0) {
			return;
		}
		boolean isFirstLine = hasFirstPosition(position, firstVisiblePosition);
		int currentTopLineMarginLeft = (isFirstLine) ? 0
				: mItemTopLineMarginLeft;
		setLine(holder.findView(R.id.v_grouplistview_topline),
				isFirstLine, currentTopLineMarginLeft);
		holder.findView(R.id.llyt_grouplistview_holder).setBackgroundColor(
				mItemBgColorForNormal);
		// 如果下面Item有头部分割线隐藏的话，将下一个Item的头部分割线显示恢复到默认的配置
		int nextPosition = position + 1;
		if (nextPosition <= count - footerViewCount - 1
				&& nextPosition <= lastVisiblePositon) {
			view = lv.getChildAt(nextPosition - firstVisiblePosition);
			holder = (ItemViewHolder) view.getTag();
			if (holder.getItemType() != 0) {
				return;
			}
			setLine(holder.findView(R.id.v_grouplistview_topline),
					false, mItemTopLineMarginLeft);
		}
	}

	/**
	 * 判断该位置的Item是否是第一个显示的Item<br>
	 * 包括：1)在整个ListView中的第一个Item，2)在两个Section中的第一个Item
	 * 
	 * @param position
	 * @param firstVisiblePosition
	 *            ListView中可见的第一个节点
	 * @return
	 */
	private boolean hasFirstPosition(int position, int firstVisiblePosition) {
		boolean isFirstPosition;
		if (position == getHeaderViewsCount()) {
			isFirstPosition = true;
		} else {
			// 获取上一个位置的Item,如果是GroupItemChild，那么，isFirstPosition才会为false
			View preView = getChildAt(position - firstVisiblePosition - 1);
			// Past the first data row, a row counts as first only if the row directly above is on
			// screen and is a type-1 group title; a row above that is off screen gives false.
			if (preView != null
					&& ((ItemViewHolder) preView.getTag()).getItemType() == 1) {
				isFirstPosition = true;
			} else {
				isFirstPosition = false;
			}
		}
		return isFirstPosition;
	}

	private void setLine(View view, boolean isFirstLine, int currentTopLineMarginLeft) {
		// The line is hidden only for a group's first row when first lines are turned off; every
		// other call shows it with the given left margin.
		if (isFirstLine && !mFirstLineShow) {
			view.setVisibility(View.GONE);
		} else {
			MarginLayoutParams layoutParams = (MarginLayoutParams) view
					.getLayoutParams();
			layoutParams.leftMargin = currentTopLineMarginLeft;
			view.setLayoutParams(layoutParams);
			view.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Click callbacks for ListItem rows; the instance held by GroupListView only forwards each
	 * call to its GroupItemClickListener.
	 */
	public interface OnCustomItemClickListener {
		/**
		 * Item的Value值点击回调函数<br/>
		 * 请避免执行过多耗时操作
		 * 
		 * @param view
		 *            Item的Value视图
		 * @param item
		 *            Item业务数据
		 * @param position
		 *            Item函数的位置
		 */
		void onItemValueClick(View view, ListItem item, int position);

		/**
		 * Item点击回调函数<br/>
		 * 请避免执行过多耗时操作
		 */
		void  onItemClick(AdapterView<?> parent, View view, ListItem item, int position,
				long id);
	}
}
