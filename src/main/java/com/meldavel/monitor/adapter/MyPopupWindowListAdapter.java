/*
 * Feeds a popup list with one row per user plus a final row for adding a user. Each row layout
 * holds both a switch part and an add part, and getView shows one and hides the other by position.
 * The user at the selected position, the first by default, shows a visible check icon.
 * setCurrentSlectedItem moves that selection and redraws.
 */
package com.meldavel.monitor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldavel.library.bean.MonitorUser;
import com.meldavel.monitor.R;

import java.util.ArrayList;

public class MyPopupWindowListAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<MonitorUser> mUsers;
	
	private int mSelectedItemPosition = 0;
	
	public MyPopupWindowListAdapter(Context context,
			ArrayList<MonitorUser> users) {
		super();
		this.mContext = context;
		this.mUsers = users;
	}

	static class PopupItemViewHolder {
		TextView textView;
		ImageView iconView;
		LinearLayout addLayout;
		LinearLayout switchLayout;
	}

	@Override
	public int getCount() {
		// The extra row is the add entry: with 3 users the count is 4 and position 3 is the add
		// row.
		return mUsers.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PopupItemViewHolder holder;
		
		if (convertView != null) {
			holder = (PopupItemViewHolder) convertView.getTag();
		} else {
			holder = new PopupItemViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.lv_switch_item, null);
			holder.textView = (TextView) convertView
					.findViewById(R.id.tv_pop_item_type);
			holder.iconView = (ImageView) convertView
					.findViewById(R.id.iv_pop_item_type_selected);
			holder.addLayout = (LinearLayout) convertView.findViewById(R.id.llyt_monitor_user_add);
			holder.switchLayout = (LinearLayout) convertView.findViewById(R.id.llyt_monitor_user_switch);
			convertView.setTag(holder);
		}

		// Both parts are set on every bind because rows are recycled between user and add
		// positions.
		if (position < mUsers.size()) {
			holder.addLayout.setVisibility(View.GONE);
			holder.switchLayout.setVisibility(View.VISIBLE);
			holder.textView.setText(mUsers.get(position).getUserName());
			
			if(position != mSelectedItemPosition) {
				holder.iconView.setVisibility(View.INVISIBLE);
			}else {
				holder.iconView.setVisibility(View.VISIBLE);
			}
		} else if (position == mUsers.size()) {
			holder.addLayout.setVisibility(View.VISIBLE);
			holder.switchLayout.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	public void setCurrentSlectedItem(int position) {
		// Passing the add row's position leaves the current selection unchanged.
		if (position != mUsers.size()) {
			mSelectedItemPosition = position;
			notifyDataSetChanged();
		}
	}
	
	/**
	 * After this call, getView cannot inflate new rows because it inflates with mContext.
	 */
	public void fini() {
		mContext = null;
	}

}
