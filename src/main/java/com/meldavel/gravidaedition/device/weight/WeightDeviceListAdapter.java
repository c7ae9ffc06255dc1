/*
 * Feeds a ListView with one row per ScannedDevice, showing the device's name and its state text.
 * The list object is held by reference, so the owner changes the rows by editing that same list
 * and then calling notifyDataSetChanged.
 */
package com.meldavel.gravidaedition.device.weight;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meldavel.gravidaedition.R;
import com.meldavel.gravidaedition.device.ScannedDevice;

import java.util.List;

public class WeightDeviceListAdapter extends BaseAdapter {
	private Context mContext;
	private List<ScannedDevice> mList;

	public WeightDeviceListAdapter(Context context, List<ScannedDevice> list) {
		mContext = context;
		mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the wrapped Bluetooth device, not the ScannedDevice row object.
		return mList.get(position).getDevice();
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so the fragment's click handler works from position instead.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder2 holder = null;
		// The view is inflated and its two TextViews looked up only for a new row; a recycled row
		// reuses the holder stored in its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.lv_item_blood_pressure, parent, false);
			holder = new ViewHolder2();
			holder.nameView = (TextView) convertView
					.findViewById(R.id.tv_deviceName);
			holder.stateView = (TextView) convertView
					.findViewById(R.id.tv_deviceState);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder2) convertView.getTag();
		}
		ScannedDevice device = mList.get(position);
		holder.nameView.setText(device.getDevice().getName());

		device.getState();
		holder.stateView.setText(device.getState());

		return convertView;
	}

	public static class ViewHolder2 {
		TextView nameView;
		TextView stateView;
	}

}
