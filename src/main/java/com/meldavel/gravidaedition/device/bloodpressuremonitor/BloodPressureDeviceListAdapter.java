/*
 * Feeds a ListView from the list of scanned devices passed in at construction, showing each
 * device's name and state string. The list is held by reference, so the owner's in-place changes
 * show up after notifyDataSetChanged. getView inflates a row only when there is no view to
 * recycle, and keeps its two TextViews in a ViewHolder stored as the view's tag.
 */
package com.meldavel.gravidaedition.device.bloodpressuremonitor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meldavel.gravidaedition.R;
import com.meldavel.gravidaedition.device.ScannedDevice;

import java.util.List;

public class BloodPressureDeviceListAdapter extends BaseAdapter{
	public static class ViewHolder {
		TextView deviceName;
        TextView state;
	}
	private Context mContext;
	private List<ScannedDevice> mList;
	public BloodPressureDeviceListAdapter(Context context,List<ScannedDevice> list){
		mContext = context;
		mList = list;
	}
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the wrapped device from getDevice, not the ScannedDevice entry itself.
		return mList.get(position).getDevice();
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled row already carries its ViewHolder, so findViewById runs only for freshly
		// inflated rows.
		if (null == convertView) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.lv_item_blood_pressure, parent, false);
			holder = new ViewHolder();
			holder.deviceName = (TextView) convertView.findViewById(R.id.tv_deviceName);
            holder.state = (TextView) convertView.findViewById(R.id.tv_deviceState);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ScannedDevice device = mList.get(position);
		holder.deviceName.setText(device.getDevice().getName());
		device.getState();
		holder.state.setText(device.getState());
		return convertView;
	}

}
