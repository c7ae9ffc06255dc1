package com.meldavel.library.view.grouplistview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.meldavel.library.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of a GroupListView: each row is drawn by its item's operation. The top line of the
 * first row of a group spans the whole width (or is hidden when the list says so), the others are
 * inset; the last row of a group gets a bottom line when the list asks for it.
 */
public class GroupListViewAdapter extends BaseAdapter {
    private final Context mContext;
    private final GroupListView mListView;
    private final List<GroupListItem> mDatas;

    public GroupListViewAdapter(Context context, GroupListView listView, List<GroupListItem> datas) {
        mContext = context;
        mListView = listView;
        mDatas = datas == null ? new ArrayList<>() : datas;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public GroupListItem getItem(int position) {
        return position < 0 || position >= mDatas.size() ? null : mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        return mDatas.get(position).getType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupListItem item = mDatas.get(position);
        ItemOperation operation = item.getItemOperation();
        // Rows carry views of their own operation, so a row view is made for each display.
        GroupListViewHolder holder = new GroupListViewHolder(mContext, item.getType());
        holder.setOperationName(operation.getClass().getName());
        operation.initHolder(holder, item);
        if (item.getType() == GroupListItem.TYPE_NORMAL) {
            setLines(holder, position);
        }
        operation.bind(mListView, holder, item, position);
        return holder.getItemView();
    }

    private void setLines(GroupListViewHolder holder, int position) {
        boolean firstOfGroup = position == 0 || mDatas.get(position - 1).getType() != GroupListItem.TYPE_NORMAL;
        boolean lastOfGroup = position == mDatas.size() - 1 || mDatas.get(position + 1).getType() != GroupListItem.TYPE_NORMAL;
        View topLine = holder.getView(R.id.v_grouplistview_topline);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) topLine.getLayoutParams();
        if (firstOfGroup) {
            params.leftMargin = 0;
            topLine.setVisibility(mListView.getFirstLineShow() ? View.VISIBLE : View.GONE);
        } else {
            params.leftMargin = mListView.getTopLineMarginLeft();
            topLine.setVisibility(View.VISIBLE);
        }
        topLine.setLayoutParams(params);
        holder.getView(R.id.v_grouplistview_bottomline).setVisibility(
                lastOfGroup && mListView.getLastLineShow() ? View.VISIBLE : View.GONE);
    }

    public void setData(List<GroupListItem> items) {
        List<GroupListItem> newItems = items == null ? null : new ArrayList<>(items);
        mDatas.clear();
        if (newItems != null) {
            mDatas.addAll(newItems);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        mDatas.clear();
        notifyDataSetChanged();
    }
}
