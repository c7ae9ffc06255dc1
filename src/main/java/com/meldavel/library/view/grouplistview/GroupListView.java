/*
 * A ListView of GroupListItem rows with no divider, selector or scrollbar. It draws its own press
 * feedback on touch: down() recolours the touched row and sets its top line and the next row's to
 * full width, and up() restores the colours and the insets. mCurrentPosition carries the pressed
 * position from down() to the later move, up and cancel events. Clicks on normal (type 0) items go
 * first to the item's factory and then to an internal dispatcher. The dispatcher calls the item's
 * own listener first, then the adapter set through setItemClickListenerAdapter.
 */
package com.meldavel.library.view.grouplistview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.meldavel.library.R;

/**
 * 对外接口ListView
 */
public class GroupListView extends ListView {

    private boolean mFirstLineShow;
    private boolean mLastLineShow;
    private int mItemBgColorForNormal;
    private int mItemBgColorForPressed;
    private int mItemTopLineMarginLeft;
    private GroupListViewItemClickListenerAdapter mGroupListViewItemClickListenerAdapter;

    /**
     * 当前手指按住的item
     */
    private int mCurrentPosition = -1;

    public GroupListView(Context context) {
        this(context, null, 0);
    }

    public GroupListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GroupListView);
        int count = typedArray.getIndexCount();
        // Only attributes present in the XML are visited, so the defaults passed below never
        // apply. A missing attribute leaves its field at false or 0; for example, without
        // firstLineShow a group's first top line is hidden.
        for (int i=0; i<count; i++) {
            int attr = typedArray.getIndex(i);
            if (attr == R.styleable.GroupListView_firstLineShow) {
                mFirstLineShow = typedArray.getBoolean(attr, true);
            } else if (attr == R.styleable.GroupListView_lastLineShow) {
                mLastLineShow = typedArray.getBoolean(attr, true);
            } else if (attr == R.styleable.GroupListView_itemBgColorForNormal) {
                mItemBgColorForNormal = typedArray.getColor(attr, android.R.color.white);
            } else if (attr == R.styleable.GroupListView_itemBgColorForPressed) {
                mItemBgColorForPressed = typedArray.getColor(attr, android.R.color.black);
            } else if (attr == R.styleable.GroupListView_itemTopLineMarginLeft) {
                mItemTopLineMarginLeft = typedArray.getDimensionPixelSize(attr, 0);
            }
        }
        typedArray.recycle();

        // 设置分割线
        setDivider(null);

        // 设置选择器
        setSelector(android.R.color.transparent);

        // 设置滚动条的显示
        setVerticalScrollBarEnabled(false);

        // item点击事件
        setOnItemClickListener(mOnItemClickListener);
    }

    /**
     * Returns the internal dispatcher rather than a user listener, so item code can route value
     * clicks through the same chain as row clicks.
     */
    public OnCustomItemClickListener getOnCustomItemClickListener() {
        return mOnCustomItemClickListener;
    }

    public void setItemClickListenerAdapter(GroupListViewItemClickListenerAdapter groupListViewItemClickListenerAdapter) {
        mGroupListViewItemClickListenerAdapter = groupListViewItemClickListenerAdapter;
    }

    /**
     * item的点击事件
     */
    private OnItemClickListener mOnItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Log.v("", "------------------>ListView OnItemClick position: " + position);
            // The cast requires that every adapter item, including headers and footers reaching
            // this point, is a GroupListItem or null.
            GroupListItem item = (GroupListItem)getAdapter().getItem(position);
            if (item != null && item.getType() == 0) {// item为空或item的type不是普通item，则不响应事件
                // groupListViewItem的点击效果
                item.getItemFactory().onItemClick(GroupListView.this, position, id);
                // 点击事件延续
                if (mOnCustomItemClickListener != null) {
                    mOnCustomItemClickListener.onItemClick(parent, view, item, position, id);
                }
            }
        }
    };

    public int getTopLineMarginLeft() {
        return mItemTopLineMarginLeft;
    }

    public boolean getFirstLineShow() {
        return mFirstLineShow;
    }

    public boolean getLastLineShow() {
        return mLastLineShow;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                down(this, ev);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                //event.getY();事件发生位置相对于自身左上角的y，而不是整个屏幕左上角的y，event.getRawY();是相对于整个屏幕左上角的y
                int position = pointToPosition((int)ev.getX(), (int)ev.getY());
                if (position != mCurrentPosition) {
                    // mCurrentPosition is kept, so each further move off the row calls up() again
                    // for the same row; repeating the restore gives the same result.
                    up(this, mCurrentPosition);
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE: {
                up(this, mCurrentPosition);
                break;
            }
            case MotionEvent.ACTION_UP:{
                up(this, mCurrentPosition);
                break;
            }
            default:
                break;
        }

        // The list's own scrolling and click handling still run after the colour changes.
        return super.onTouchEvent(ev);
    }

    /**
     * touch事件，按下改变颜色
     * @param groupListView
     * @param ev
     */
    private void down(ListView groupListView, MotionEvent ev) {
        if (groupListView.getAdapter() == null) {
            return;
        }
        mCurrentPosition = groupListView.pointToPosition((int)ev.getX(), (int)ev.getY());
        int currentPosition = mCurrentPosition;
        int headerViewsCount = groupListView.getHeaderViewsCount();
        // The adapter count includes headers and footers. For example, 10 entries with 1 footer
        // give maxPos 8, and with 1 header the valid range is 1 to 8.
        int maxPos = groupListView.getAdapter().getCount() - groupListView.getFooterViewsCount() - 1;
        int firstVisibleItem = groupListView.getFirstVisiblePosition();
        int lastVisibleItem = groupListView.getLastVisiblePosition();
        // 入参校验
        if (currentPosition < headerViewsCount || currentPosition > maxPos) {
            return;
        }

        // The child index is relative to the first visible row: position 7 with the first visible
        // at 5 gives child 2. A row that is off screen gives null.
        View view = groupListView.getChildAt(currentPosition - firstVisibleItem);
        if (view == null) {
            return;
        }
        // The tag must be a GroupListViewHolder, or the cast fails.
        GroupListViewHolder holder = (GroupListViewHolder)view.getTag();
        // 入参校验（0为普通item）
        if (holder.getViewType() != 0) {
            return;
        }
        boolean firstPos = hasFirstPosition(currentPosition, firstVisibleItem);
        // A margin of 0 stretches the pressed row's top line to full width. If the row is first in
        // its group and mFirstLineShow is false, the line is hidden instead.
        setLine(holder.getView(R.id.v_grouplistview_topline), firstPos, 0);
        holder.getView(R.id.llyt_grouplistview_holder).setBackgroundColor(mItemBgColorForPressed);

        // 处理下一个item的顶部分割线
        if (++currentPosition <= maxPos && currentPosition<=lastVisibleItem) {
            view = groupListView.getChildAt(currentPosition - firstVisibleItem);
            holder = (GroupListViewHolder)view.getTag();
            if (holder.getViewType() == 0) {
                // The next row's top line is the pressed row's bottom edge, so it too is drawn at
                // full width.
                setLine(holder.getView(R.id.v_grouplistview_topline), false, 0);
            }
        }

    }

    /**
     * touch事件，松开颜色恢复
     * @param groupListView
     */
    private void up(ListView groupListView, final int currentPosition) {
        if (groupListView.getAdapter() == null) {
            return;
        }
        int headerViewsCount = groupListView.getHeaderViewsCount();
        int maxPos = groupListView.getAdapter().getCount() - groupListView.getFooterViewsCount() - 1;
        int firstVisibleItem = groupListView.getFirstVisiblePosition();
        int lastVisibleItem = groupListView.getLastVisiblePosition();
        // 入参校验
        if (currentPosition < headerViewsCount || currentPosition > maxPos) {
            return;
        }
        View view = groupListView.getChildAt(currentPosition - firstVisibleItem);
        // 入参校验
        if (view == null) {
            return;
        }
        GroupListViewHolder holder = (GroupListViewHolder)view.getTag();
        // 入参校验（0为普通item）
        if (holder.getViewType() != 0) {
            return;
        }
        boolean firstPos = hasFirstPosition(currentPosition, firstVisibleItem);
        // First rows of a group get a full-width line, and the others the inset from
        // itemTopLineMarginLeft.
        int marginLeft = (firstPos ? 0 : mItemTopLineMarginLeft);
        setLine(holder.getView(R.id.v_grouplistview_topline), firstPos, marginLeft);
        holder.getView(R.id.llyt_grouplistview_holder).setBackgroundColor(mItemBgColorForNormal);

        // 处理下一个item的顶部分割线
        if (currentPosition + 1 <= maxPos && currentPosition + 1 <= lastVisibleItem) {
            view = groupListView.getChildAt(currentPosition + 1 - firstVisibleItem);
            holder = (GroupListViewHolder)view.getTag();
            if (holder.getViewType() == 0) {
                // Gives the line below the released row its inset again.
                setLine(holder.getView(R.id.v_grouplistview_topline), false, mItemTopLineMarginLeft);
            }
        }

    }

    private boolean hasFirstPosition(int currentPosition, int firstVisibleItem) {
        boolean firstPos = false;
        // The first row after the headers always starts a group.
        if (currentPosition == getHeaderViewsCount()) {
            firstPos = true;
        } else {
            // The previous row's child index is -1 when this row is the top visible one.
            // getChildAt then returns null, so the row is not treated as first.
            View headerView = getChildAt(currentPosition - firstVisibleItem - 1);
            if (headerView != null) {
                GroupListViewHolder holder = (GroupListViewHolder)headerView.getTag();
                // 上一个item为分组标题（type为1）
                firstPos = (holder.getViewType() == 1);
            }
        }
        return firstPos;
    }

    private void setLine(View lineView, boolean firstPosition, int marginLeft) {
        // Only the first-in-group line can be hidden. Every other call shows the line with the
        // given left margin.
        if (firstPosition && !mFirstLineShow) {// 首位置时，如果设置了不显示首位置上线，则隐藏；
            lineView.setVisibility(GONE);
        } else {
            // The line's layout params must be MarginLayoutParams, or this cast fails.
            MarginLayoutParams mlp = (MarginLayoutParams)lineView.getLayoutParams();
            mlp.leftMargin = marginLeft;
            lineView.setLayoutParams(mlp);
            lineView.setVisibility(VISIBLE);
        }
    }

    /**
     * 内部扩展自定义item的点击事件
     */
    private OnCustomItemClickListener mOnCustomItemClickListener = new OnCustomItemClickListener() {

        // The item's own listener runs before the list-wide adapter. Either may be null and is
        // then skipped.
        @Override
        public void onItemValueClick(View valueView, GroupListItem groupListItem, int position) {
            if (groupListItem.getOnCustomItemClickListener() != null) {
                groupListItem.getOnCustomItemClickListener().onItemValueClick(valueView, groupListItem, position);
            }
            if (mGroupListViewItemClickListenerAdapter != null) {
                mGroupListViewItemClickListenerAdapter.onItemValueClick(valueView, groupListItem, position);
            }
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, GroupListItem groupListItem, int position, long id) {
            if (groupListItem.getOnCustomItemClickListener() != null) {
                groupListItem.getOnCustomItemClickListener().onItemClick(parent, view, groupListItem, position, id);
            }
            if (mGroupListViewItemClickListenerAdapter != null) {
                mGroupListViewItemClickListenerAdapter.onItemClick(parent, view, groupListItem, position, id);
            }
        }

    };

    /**
     * 自定义item的点击事件接口
     */
    public interface OnCustomItemClickListener {
        /**
         * item点击事件延续
         * @param view 被点击的view
         * @param groupListItem item数据model
         * @param position index
         */
        void onItemValueClick(View view, GroupListItem groupListItem, int position);

        /**
         * item点击事件延续
         * @param parent ListView
         * @param view item的view
         * @param groupListItem item数据model
         * @param position index
         * @param id item的id
         */
        void onItemClick(AdapterView<?> parent, View view, GroupListItem groupListItem, int position, long id);
    }
}
