/*
 * Shows scanned devices in a list view, one row per ScannedDevice with its name and connection
 * state text. Recycled rows are reused through a ViewHolder kept in the view tag.
 */
package com.meldavel.gravidaedition.device.bloodsugarmonitor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meldavel.gravidaedition.R;
import com.meldavel.gravidaedition.device.ScannedDevice;

import java.util.List;

public class BloodSugarDeviceListAdapter extends BaseAdapter {

    private Context mContext;
    private List<ScannedDevice> mList;

    public BloodSugarDeviceListAdapter(Context mContext, List<ScannedDevice> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        // The list is held by reference, so after changing it the caller must call
        // notifyDataSetChanged.
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the wrapped BluetoothDevice, not the ScannedDevice itself.
        return mList.get(position).getDevice();
    }

    @Override
    public long getItemId(int position) {
        // Every row has the id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.lv_item_blood_pressure, parent, false);
            mHolder = new ViewHolder();
            mHolder.deviceName = (TextView) convertView.findViewById(R.id.tv_deviceName);
            mHolder.deviceState = (TextView) convertView.findViewById(R.id.tv_deviceState);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        ScannedDevice scannedDevice = mList.get(position);
        // Binding a row also switches that device into BLE mode, so drawing the list changes the
        // model objects.
        scannedDevice.setBleMode(true);
        mHolder.deviceName.setText(scannedDevice.getDevice().getName());
        scannedDevice.getState();
        //连接状态
        mHolder.deviceState.setText(scannedDevice.getState());
        return convertView;
    }


    public static class ViewHolder {
        TextView deviceName;
        TextView deviceState;
    }
}
