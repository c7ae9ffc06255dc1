/*
 * Backs a popup list with one row per monitored user plus a trailing "添加" row. getView fills in
 * either the user name or the add label. It shows the check icon only on the row whose index
 * matches the stored selection, and setCurrentSlectedItem moves that selection and redraws the
 * list.
 */
package com.meldavel.gravidaedition.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldavel.gravidaedition.R;
import com.meldavel.gravidaedition.entity.MonitorUser;

import java.util.ArrayList;

/**
 * 弹出窗口中用户列表ListView的适配器，最后一项为"添加"。
 */
public class MyPopupWindowListAdapter extends BaseAdapter {

	static class PopupItemHolder {
		ImageView selectedIcon;
		TextView typeText;
	}

	private Context mContext;
	private ArrayList<MonitorUser> mUsers;
	/**
	 * Index of the row showing the check icon; it starts on the first user.
	 */
	private int mSelectedItemPosition = 0;

	public MyPopupWindowListAdapter(Context context, ArrayList<MonitorUser> list) {
		this.mContext = context;
		this.mUsers = list;
	}

	public int getCount() {
		// The extra slot is the add row: with three users, rows 0 to 2 are users and row 3 is
		// "添加".
		return mUsers.size() + 1;
	}

	public Object getItem(int position) {
		// Returns null for every row, so callers map a position to a user through the list passed
		// to the constructor.
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		PopupItemHolder holder;
		if (convertView != null) {
			holder = (PopupItemHolder) convertView.getTag();
		} else {
			holder = new PopupItemHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.lv_switch_item, null);
			holder.typeText = (TextView) convertView.findViewById(R.id.tv_pop_item_type);
			holder.selectedIcon = (ImageView) convertView.findViewById(R.id.iv_pop_item_type_selected);
			convertView.setTag(holder);
		}
		if (position < mUsers.size()) {
			holder.typeText.setText(mUsers.get(position).getUserName());
		} else if (position == mUsers.size()) {
			holder.typeText.setText("添加");
		}
		
		// A recycled row keeps its old icon state, so visibility is set in both branches to clear
		// a check left over from another position.
		if (position != mSelectedItemPosition) {
			holder.selectedIcon.setVisibility(View.INVISIBLE);
		} else {
			holder.selectedIcon.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	public void setCurrentSlectedItem(int position) {
		// the trailing "add" entry cannot become the selected item
		if(position != mUsers.size()){
			mSelectedItemPosition = position;
			notifyDataSetChanged();
		}
	}

}
