/*
 * Shows Bluetooth devices in a list, one row per Device with its name and state text. The adapter
 * holds the list it was given rather than a copy. As a result, clear and refrshDeviceList change
 * the caller's list as well, and each of them redraws the list through notifyDataSetChanged.
 */
package com.meldavel.monitor.device.heartrate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meldavel.fetalmonitor.aidl.Device;
import com.meldavel.monitor.R;

import java.util.List;

public class HeartDeviceListAdapter extends BaseAdapter {

    private Context mContext;

    private List<Device> mList;

    public HeartDeviceListAdapter(Context context, List<Device> mList) {
        this.mContext =context;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the object from Device.getDevice rather than the Device wrapper itself.
        return mList.get(position).getDevice();
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // Inflates a row only when no recycled view is offered and caches its two text views in a
        // ViewHolder tag, so recycled rows skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.lv_item_blood_pressure,parent,false);
            holder = new ViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_deviceName);
            holder.stateView = (TextView) convertView.findViewById(R.id.tv_deviceState);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Device device = mList.get(position);
        holder.nameView.setText(device.getDevice().getName());
        holder.stateView.setText(device.getState());

        return convertView;
    }

    public static class ViewHolder {
        TextView nameView;
        TextView stateView;
    }

    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }

    /**
     * Copies the new items into the held list after clearing it; passing that same list object
     * would empty it before the copy.
     */
    public void refrshDeviceList(List<Device> mLists) {
        mList.clear();
        mList.addAll(mLists);
        notifyDataSetChanged();
    }
}
