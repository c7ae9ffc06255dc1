/*
 * Shows Device entries in a list, with one row per entry giving the wrapped device's name and the
 * entry's state. Row views are reused through a ViewHolder kept in the view's tag.
 */
package com.meldavel.monitor.device.bloodsugarmonitor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meldavel.fetalmonitor.aidl.Device;
import com.meldavel.monitor.R;

import java.util.List;

/**
 * 血糖设备列表显示Adapter
 */
public class BloodSugarDeviceListAdapter extends BaseAdapter {
    public static class ViewHolder {
        TextView nameText;
        TextView stateText;
    }

    private Context mContext;
    private List<Device> mList;

    public BloodSugarDeviceListAdapter(Context context, List<Device> list) {
        mContext = context;
        // The list is kept by reference, so changes to it need notifyDataSetChanged to show.
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the entry's getDevice value, not the Device wrapper.
        return mList.get(position).getDevice();
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.lv_item_blood_pressure, parent, false);
            holder = new ViewHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_deviceName);
            holder.stateText = (TextView) convertView.findViewById(R.id.tv_deviceState);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        Device device = mList.get(position);
        // Each time a row is bound, its entry is switched to BLE mode.
        device.setBleMode(true);
        holder.nameText.setText(device.getDevice().getName());
        holder.stateText.setText(device.getState());
        return convertView;
    }

}
