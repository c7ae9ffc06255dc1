/*
 * Binds fetal monitor devices to a single row layout that shows the name and state text. A device
 * whose connect state is CONNECTED gets the highlight colour. Helpers replace or clear the list
 * and read the Bluetooth address of a row.
 */
package com.meldavel.fetalmonitor.adapter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.meldavel.fetalmonitor.R;
import com.meldavel.fetalmonitor.aidl.Device;
import com.meldavel.framework.baseadapters.SingleLayoutAdapter;
import com.meldavel.framework.baseadapters.base.CommonViewHolder;
import com.meldavel.library.dataprovider.device.ConnectedDevice;

import java.util.ArrayList;
import java.util.Collection;

public class FetalMonitorDeviceListAdapter extends SingleLayoutAdapter<Device> {
	public FetalMonitorDeviceListAdapter(Context context, int layoutRest) {
		// Passes an empty ArrayList as the starting list, which setDevices later clears and
		// refills.
		super(context, layoutRest, new ArrayList<>());
	}

	@Override
	protected void onItemViewCreated(CommonViewHolder commonViewHolder, View view) {
	}

	@Override
	protected void convertItem(CommonViewHolder viewHolder, Device device, final int position) {
		TextView tv_device_item_name = viewHolder.getView(
				R.id.tv_device_item_name);
		TextView tv_device_item_state = viewHolder.getView(
				R.id.tv_device_item_state);
		tv_device_item_name.setText(device.getName());
		tv_device_item_state.setText(device.getState());
		// 2: connected
		if(device.getConnectState()==ConnectedDevice.CONNECTED){
			tv_device_item_name.setTextColor(context.getResources().getColor(R.color.bluetooth_manager_device_item_selected_textcolor));
			tv_device_item_state.setTextColor(context.getResources().getColor(R.color.bluetooth_manager_device_item_selected_textcolor));
		}else{
			tv_device_item_name.setTextColor(context.getResources().getColor(R.color.text_color));
			tv_device_item_state.setTextColor(context.getResources().getColor(R.color.text_color));
		}
	}

	/**
	 * Replaces the whole list. A null or empty collection just clears it. Nothing is cleared or
	 * notified when items is null.
	 */
	public void setDevices(Collection< Device > devices) {
		if (items != null) {
			if (items.size() > 0) {
				items.clear();
			}
			if (devices != null && devices.size() > 0) {
				items.addAll(devices);
			}
			notifyDataSetChanged();
		}
	}

	/**
	 * Unlike setDevices, this notifies even when items is null or already empty.
	 */
	public void clearDevices() {
		if (items != null && items.size() > 0) {
			items.clear();
		}
		notifyDataSetChanged();
	}

	/**
	 * Returns an empty string for an out-of-range position, an empty list, or a device with no
	 * BluetoothDevice; for example, position 3 in a list of 3 gives "".
	 */
	public String getDeviceAddress(int itemPosition) {
		String address = "";
		if (items != null && items.size() > 0 && itemPosition > -1 &&
				itemPosition < items.size()) {
			BluetoothDevice device = items.get(itemPosition).getDevice();
			if (device != null) {
				address = device.getAddress();
			}
		}
		return address;
	}

}
