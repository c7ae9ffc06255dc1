/*
 * List adapter that shows each ScannedDevice as a row with its Bluetooth name and state text. It
 * keeps the caller's list by reference, so clear and refrshDeviceList change the caller's list as
 * well.
 */
package com.meldavel.gravidaedition.device.heart;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meldavel.gravidaedition.R;
import com.meldavel.gravidaedition.device.ScannedDevice;

import java.util.List;

public class HeartDeviceListAdapter extends BaseAdapter {

	private Context mContext;
	private List<ScannedDevice> mList;

	public HeartDeviceListAdapter(Context mContext, List<ScannedDevice> list) {
		super();
		this.mContext = mContext;
		// The list is stored, not copied, and HeartDeviceListFragment passes in mDeviceBaseList.
		this.mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the wrapped BluetoothDevice rather than the ScannedDevice itself.
		return mList.get(position).getDevice();
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so the id passed to item clicks carries no information.
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder2 holder = null;
		// A row view is inflated only when no recycled view is offered. The holder caches the two
		// TextView lookups on the view's tag.
		if (view == null) {
			LayoutInflater inflater = LayoutInflater.from(mContext);
			view = inflater.inflate(R.layout.lv_item_blood_pressure, parent, false);
			holder = new ViewHolder2();
			holder.nameView = (TextView) view.findViewById(R.id.tv_deviceName);
			holder.stateView = (TextView) view.findViewById(R.id.tv_deviceState);
			view.setTag(holder);
		} else {
			holder = (ViewHolder2) view.getTag();
		}
		ScannedDevice item = mList.get(position);
		String deviceName = item.getDevice().getName();
		holder.nameView.setText(item.getDevice().getName());
		holder.stateView.setText(item.getState());

		return view;
	}

	public static class ViewHolder2 {
		TextView nameView;
		TextView stateView;
	}

	public void clear() {
		this.mList.clear();
		this.notifyDataSetChanged();
	};

	public void refrshDeviceList(List<ScannedDevice> devices) {
		this.mList.clear();
		// Clearing first means the list ends up holding exactly the given devices, with no
		// duplicates from the previous scan.
		this.mList.addAll(devices);
		this.notifyDataSetChanged();
	}

}
